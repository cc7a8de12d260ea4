package sr.daiv.alls.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The app's one player: plays the clip of a sentence, the raw resource clip_<sentenceId>.
 * Starting a clip stops the one playing; SoundPlayer plays through this same player.
 */
public class PlaybackController {

    private static PlaybackController instance;

    private Context context;
    private MediaPlayer player;

    private PlaybackController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PlaybackController getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackController(context);
        }
        return instance;
    }

    public void play(int sentenceId) {
        play(sentenceId, null);
    }

    /**
     * A sentence without a clip plays nothing; the one playing is stopped all the same.
     * soundPlayer, when given, is told with the sentence id once the clip ends.
     */
    void play(final int sentenceId, final SoundPlayer soundPlayer) {
        stop();
        int resId = context.getResources().getIdentifier("clip_" + sentenceId, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
        player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (player == mp) {
                    player = null;
                }
                if (soundPlayer != null) {
                    soundPlayer.onClipCompleted(sentenceId);
                }
            }
        });
        player.start();
    }

    /**
     * Stops and releases the clip that plays, if any.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
