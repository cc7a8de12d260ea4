/*
 * A small working replacement for kobakei's RateThisApp (not served). onCreate counts the app's
 * launches and stores the date of the first one; showRateDialogIfNeeded shows the rate dialog once
 * there have been at least 10 launches AND 10 days since that date (the library's default numbers),
 * unless the user chose "never" or rated. "Later" starts the counting again.
 * State: SharedPreferences "RateThisApp", keys rta_install_date (ms), rta_launch_times (int),
 * rta_opt_out (boolean).
 */
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";
    private static final int LAUNCH_TIMES = 10;
    private static final long INSTALL_DAYS_MS = 10L * 24 * 60 * 60 * 1000;

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the rate dialog (in the theme themeId) when it is due; returns whether it showed. */
    public static boolean showRateDialogIfNeeded(final Context context, int themeId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES
                || System.currentTimeMillis() - installDate < INSTALL_DAYS_MS) {
            return false;
        }
        new AlertDialog.Builder(context, themeId)
                .setTitle("给这个应用评分")
                .setMessage("如果您喜欢这个应用，请花一点时间给它评分。感谢您的支持！")
                .setPositiveButton("现在评分", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    String id = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + id)));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                    }
                })
                .setNeutralButton("稍后再说", (dialog, which) -> prefs.edit()
                        .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                        .putInt(KEY_LAUNCH_TIMES, 0)
                        .apply())
                .setNegativeButton("不再提醒", (dialog, which) ->
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply())
                .show();
        return true;
    }
}
