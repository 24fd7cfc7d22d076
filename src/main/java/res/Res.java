/*
 * Exposes the app-name string resource id outside the generated R class.
 */
package res;

import com.talritia.tj2015.google.R;

public final class Res {
    public static final int appName = R.string.app_name;
}
