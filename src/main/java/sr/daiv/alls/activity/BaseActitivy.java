/*
 * Shared base for the app's screens. onCreate stores the application object, the default
 * preferences, one editor for them and the audio service, so subclasses must call super.onCreate
 * before they touch prefs, prefsEditor or checkVolume. The helpers open the sentence database, set
 * up a toolbar whose back icon closes the screen, and show styled snackbars. isAdRemoved reads the
 * "hasRemoved" preference, which PromotionAppActivity writes.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import sr.daiv.alls.AppConfig2;
import sr.daiv.alls.MyApplication;
import sr.daiv.alls.R;
import sr.daiv.alls.repository.SentenceDao;

public class BaseActitivy extends AppCompatActivity {
    protected static String logTag = AppConfig2.appName +":LOG";
    protected MyApplication myApplication;
    protected SharedPreferences prefs ;
    protected SharedPreferences.Editor prefsEditor;
    private AudioManager audioManager;
    protected SentenceDao appHelper;
    protected Toolbar toolbar;

    /**
     * Static so any screen can use it without an instance. It sets the snackbar's background, then
     * finds the message view by the Material library's own id and recolours the text.
     */
    public static void styleSnackbar(Snackbar snackbar, int textColor, int bgColor) {
        View snackbarView = snackbar.getView();
        if (snackbarView != null) {
            snackbarView.setBackgroundColor(bgColor);
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(textColor);
        }
    }

    /**
     * Reads the flag that PromotionAppActivity sets once both promotion steps are done. It is
     * false until then, and it needs onCreate to have filled prefs.
     */
    protected boolean isAdRemoved(){
        return prefs.getBoolean("hasRemoved", false);
    }
    /**
     * The app's sentence database, as every screen, page and adapter opens it.
     */
    public static SentenceDao openSentenceDao(Context context) {
        // The last argument joins the directory and the file name with a slash. For example,
        // directory "db" and file "s.db" give "db/s.db".
        return new SentenceDao(context, AppConfig2.dbName, AppConfig2.dbFileName, AppConfig2.dbDir,AppConfig2.dbResId,AppConfig2.dbDir+"/"+AppConfig2.dbFileName);
    }
    protected SentenceDao createHelper() {
        // Keeps the handle in appHelper as well as returning it, so subclasses can reach it later.
        // Each call opens a new handle and replaces the field.
        appHelper = openSentenceDao(this);
        return appHelper;
    }
    protected void setupToolbar(final int toolbarId) {
        setupToolbar((Toolbar)findViewById(toolbarId));
    }
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar once setSupportActionBar has run, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar .setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    protected void showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
                .setAction("Ok", null);
        styleSnackbar(snackbar,getResources().getColor(R.color.ani_text), getResources().getColor(R.color.tab_bg_color));
        snackbar.show();

    }
    protected void setActivityTitle(String title) {
        setTitle(title);
    }
    /**
     * Warns only when media volume is low, and needs audioManager from onCreate. A volume of 0 or
     * 1 counts as muted and gets a long snackbar. Above that, the limit is a twentieth of the
     * maximum with a wired headset and a fifth without. For example, a maximum of 15 gives a
     * speaker limit of 3: volume 3 warns, volume 4 returns silently.
     */
    protected void checkVolume(View view) {

        int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        boolean isExternalHeadsetOn = audioManager.isWiredHeadsetOn();
        String message = "";
        int duration = Snackbar.LENGTH_SHORT;
        if (nowVolume <= 1 ) {
            message = ("当前静音,请开启音量");
            duration = Snackbar.LENGTH_LONG;
        } else {
            if ((isExternalHeadsetOn && nowVolume <= maxVolume / 20) || (!isExternalHeadsetOn && nowVolume <= maxVolume / 5)) {
                message = ("音量太小,可能导致音频无法听清");
            } else {
                // Volume is loud enough, so no snackbar is shown.
                return;
            }
        }
        Snackbar.make(view, message, duration)
                .show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        audioManager = (AudioManager)  getSystemService(AUDIO_SERVICE);

    }
}
