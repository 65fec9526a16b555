/*
 * Static helpers over an Android Context: screen width in pixels, the app's version with fallbacks
 * when the package lookup fails, money formatting, and creating, showing and dismissing dialogs
 * and toasts.
 */
package com.tortelix.taxcalc.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Locale;

public class AppUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with no extra flags; a NameNotFoundException is printed and
     * turned into null, which the version getters map to 0 or an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * money with two decimals
     */
    public static String formatMoney(double money) {
        // Locale.US keeps a dot as the decimal separator on any device, and %.2f pads or rounds to
        // two places, so 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", money);
    }

    public static Dialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // The dialog cannot be cancelled by the user and is already shown on return, so callers
        // only need to pass it to dismissDialog later.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog, Activity activity) {
        // A null dialog is ignored before the activity is checked, but a showing dialog with a
        // null activity throws a NullPointerException.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
