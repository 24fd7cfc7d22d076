/*
 * Gives the notification icon's drawable resource id a path outside the generated R class.
 */
package resources;

import com.talritia.tj2015.google.R;

public final class Drawables {
    public static final int notificationIcon = R.drawable.notification_icon;
}
