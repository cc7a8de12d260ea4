/*
 * Stateless helpers: compare a date text with now, check for a connected network, check whether a
 * package is installed, and offer text to share through the system chooser.
 */
package sr.daiv.alls.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * True when the date ("yyyy-MM-dd HH:mm:ss") is before now.
     */
    public static boolean isBeforeNow(String date) {
        try {
            // A new formatter is made on each call, since SimpleDateFormat keeps parse state and
            // is not thread-safe.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
            return d.before(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed counts as not before now.
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareApp(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser lets the user pick the target app and is titled with title.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
