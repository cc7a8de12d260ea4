/*
 * A small working replacement for kobakei's RateThisApp (not served). onCreate counts the app's
 * launches and stores the date of the first one; showRateDialogIfNeeded shows the rate dialog once
 * there have been at least 8 launches AND 7 days since that date, unless the user chose "never"
 * or rated. "Later" starts the counting again.
 * State: SharedPreferences "rate_prompt", keys first_launch (ms), launches (int), done (boolean).
 */
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class RateThisApp {
    private static final String PREFS = "rate_prompt";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_DONE = "done";
    private static final int MIN_LAUNCHES = 8;
    private static final long MIN_DAYS_MS = 7L * 24 * 60 * 60 * 1000;

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        editor.apply();
    }

    /** Shows the rate dialog (in the theme themeId) when it is due; returns whether it showed. */
    public static boolean showRateDialogIfNeeded(final Context context, int themeId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        if (prefs.getBoolean(KEY_DONE, false)
                || prefs.getInt(KEY_LAUNCHES, 0) < MIN_LAUNCHES
                || System.currentTimeMillis() - firstLaunch < MIN_DAYS_MS) {
            return false;
        }
        new AlertDialog.Builder(context, themeId)
                .setTitle("给这个应用评分")
                .setMessage("如果您喜欢这个应用，请花一点时间给它评分。感谢您的支持！")
                .setPositiveButton("现在评分", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "oops,您的手机上未安装市场.", Toast.LENGTH_LONG).show();
                    }
                })
                .setNeutralButton("稍后再说", (dialog, which) -> prefs.edit()
                        .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                        .putInt(KEY_LAUNCHES, 0)
                        .apply())
                .setNegativeButton("不再提醒", (dialog, which) ->
                        prefs.edit().putBoolean(KEY_DONE, true).apply())
                .show();
        return true;
    }
}
