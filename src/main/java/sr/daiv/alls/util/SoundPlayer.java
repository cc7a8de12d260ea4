package sr.daiv.alls.util;

import android.content.Context;

/**
 * Plays a sentence's clip for one screen through the app's one player (PlaybackController) and
 * tells its CompletionListener when that clip ends.
 */
public class SoundPlayer {

    public interface CompletionListener {
        void onCompleted(int sentenceId);
    }

    private PlaybackController controller;
    private CompletionListener completionListener;

    private SoundPlayer(Context context) {
        controller = PlaybackController.getInstance(context);
    }

    public static SoundPlayer create(Context context) {
        return new SoundPlayer(context);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void playClip(int sentenceId) {
        controller.play(sentenceId, this);
    }

    void onClipCompleted(int sentenceId) {
        if (completionListener != null) {
            completionListener.onCompleted(sentenceId);
        }
    }
}
