package sr.daiv.alls;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jaychang.st.SimpleText;

public class DialogHelper {
    /**
     * Shows the privacy prompt: the message with its coloured parts and three buttons (agree,
     * refuse, view the policy). It cannot be cancelled, so one of the buttons must answer it.
     */
    public static void showPrivacyDialog(Activity activity, String title, SimpleText message,
                                         DialogInterface.OnClickListener agreeListener, String agreeText,
                                         DialogInterface.OnClickListener refuseListener, String refuseText,
                                         DialogInterface.OnClickListener viewListener, String viewText) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message.resolveColors(activity))
                .setCancelable(false)
                .setPositiveButton(agreeText, agreeListener)
                .setNegativeButton(refuseText, refuseListener)
                .setNeutralButton(viewText, viewListener)
                .show();
    }
}
