/*
 * Checks, under Robolectric, that starting a clip on any SoundPlayer silences the clip already
 * playing without reporting its end, and that PlaybackController's stop ends playback with no
 * report either. Each test starts from a reset database with clips registered, and reads the
 * stored sentences. Every completion is logged as the player's label followed by the sentence id.
 * Time moves only when advance idles the main looper.
 */
package sr.daiv.alls.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.Sentence;

/** Clips play through the app's one player and report their end with the sentence id. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    private Application app;
    private List<Sentence> sentences;
    /**
     * Shared by every player of a test. An entry for sentence 12 ended by player "b" is "b12", so
     * the list prints as "[b12]".
     */
    private final List<String> ended = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.resetDatabase();
        TestSupport.registerClips();
        app = RuntimeEnvironment.getApplication();
        sentences = BaseActitivy.openSentenceDao(app).getAllSentences();
    }

    /**
     * A new player each call; the name only tags its log entries so the assertions can tell the
     * players apart.
     */
    private SoundPlayer player(final String name) {
        SoundPlayer player = SoundPlayer.create(app);
        player.setCompletionListener(new SoundPlayer.CompletionListener() {
            @Override
            public void onCompleted(int sentenceId) {
                ended.add(name + sentenceId);
            }
        });
        return player;
    }

    private void advance(int ms) {
        // Runs the main-looper tasks due within ms of virtual time, so completion callbacks posted
        // there fire only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aNewClipStopsTheOnePlayingAndStopEndsAll() {
        int first = sentences.get(0).getId();
        int second = sentences.get(1).getId();
        player("a").playClip(first);
        // A short wait keeps the first clip mid-play when "b" starts.
        advance(100);
        player("b").playClip(second);
        advance(1000);
        // No "a" entry: the clip that was cut off never reported its end.
        assertEquals("[b" + second + "]", ended.toString());

        player("c").playClip(first);
        // Stops before any looper time passes, so "c" never reaches its end.
        PlaybackController.getInstance(app).stop();
        advance(1000);
        assertEquals("[b" + second + "]", ended.toString());
    }
}
