// Stand-in for the StatusBarCompat library (com.githang:status-bar-compat), which no registry here serves:
// only the call that BaseActivity makes.
package com.githang.statusbar;

import android.app.Activity;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
