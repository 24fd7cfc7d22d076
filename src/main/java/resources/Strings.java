/*
 * Holds the resource ids of the notification's title and text strings for code outside the app
 * package.
 */
package resources;

import com.talritia.tj2015.google.R;

public final class Strings {
    public static final int notificationTitle = R.string.notification_title;
    public static final int notificationText = R.string.notification_text;
}
