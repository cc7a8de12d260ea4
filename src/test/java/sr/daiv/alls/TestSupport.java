package sr.daiv.alls;

import android.app.Activity;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sr.daiv.alls.repository.SentenceDao;

/**
 * Helpers shared by the tests.
 */
public class TestSupport {

    /**
     * Drops SentenceDao's static database handle, so the next SentenceDao copies and opens the
     * bundled database afresh (in the test's own data directory).
     */
    public static void resetDatabase() {
        try {
            Field field = SentenceDao.class.getDeclaredField("database");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the phone to landscape, as a device does, and returns the activity shown then. */
    public static <T extends Activity> T turn(ActivityController<T> controller) {
        RuntimeEnvironment.setQualifiers("+land");
        return controller.configurationChange().get();
    }

    /**
     * Registers every clip_* raw resource with ShadowMediaPlayer as a 300 ms clip, under the data
     * source MediaPlayer.create(context, resId) uses, as a device would supply it. Call it in each
     * test before playing (Robolectric clears the registrations between tests).
     */
    public static void registerClips() {
        try {
            for (Field field : R.raw.class.getFields()) {
                if (field.getName().startsWith("clip_")) {
                    ShadowMediaPlayer.addMediaInfo(
                            DataSource.toDataSource("android.resource://sr.daiv.alls/" + field.getInt(null)),
                            new ShadowMediaPlayer.MediaInfo(300, 0));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
