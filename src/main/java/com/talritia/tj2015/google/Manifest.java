/*
 * Holds the package-scoped name of the cloud-to-device messaging permission.
 */
package com.talritia.tj2015.google;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String C2D_MESSAGE = "com.talritia.tj2015.google.permission.C2D_MESSAGE";
    }
}
