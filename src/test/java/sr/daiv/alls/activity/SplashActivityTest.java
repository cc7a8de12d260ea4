/*
 * Tests the launch path from SplashActivity to MainActivity under Robolectric. Without stored
 * privacy consent, the splash hands off during setup. MainActivity then shows a privacy dialog and
 * lists the first page's categories from SentenceDao. With consent, the hand-off waits for the ad
 * SDK's answer, which either the main looper or a replaced AdManager instance delivers. texts
 * collects visible texts so the tests can search them.
 */
package sr.daiv.alls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.bytedance.sdk.openadsdk.TTAdNative;

import sr.daiv.alls.AdManager;
import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.main.MainActivity;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.repository.SentenceDao;

/** The launcher path: the splash hands off to the main screen, with or without privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Static state keeps its value between tests in the same JVM, so the database handle and
        // the current page are reset for each test.
        TestSupport.resetDatabase();
        AppConfig.currentPage = 0;
    }

    /** Texts of the visible TextViews under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is INVISIBLE or GONE is skipped with its subtree. Ancestors and screen
        // bounds are not checked, and an empty text still adds an empty line.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void withoutConsentGoesToMainWhichAsksForPrivacyAndListsTheFirstPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without agree_privacy stored, the splash finishes within setup.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy prompt is taken as the most recently shown dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        String prompted = texts(prompt.getWindow().getDecorView());
        assertTrue(prompted, prompted.contains("隐私政策提醒") && prompted.contains("同意并继续"));

        // Pager fragments are tagged "android:switcher:" + the pager id + ":" + the position. The
        // inner pager's id is read through the id shown inside materialViewPager.
        Fragment first = main.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + main.findViewById(R.id.materialViewPager)
                        .findViewById(0x00fe0001).getId() + ":0");
        String shown = texts(first.getView());
        SentenceDao dao = BaseActitivy.openSentenceDao(main);
        int firstType = main.getResources().getIntArray(R.array.page_types)[0];
        // Makes sure the loop below checks at least one category.
        assertFalse(dao.getCategories(firstType).isEmpty());
        for (Category category : dao.getCategories(firstType)) {
            assertTrue(shown, shown.contains(category.getZh()));
        }
    }

    @Test
    public void withConsentWaitsForTheSplashAdAndGoesOnWhenTheSdkAnswers() {
        // commit writes synchronously, so the splash sees the consent when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("agree_privacy", true).commit();
        // Only create runs, so the state can be checked before queued looper work.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertFalse(splash.isFinishing());
        // Nothing has started yet, because the hand-off waits for the ad answer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Running the queued main-looper work lets the splash go on to MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadWithoutAnAdGoesOnToMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("agree_privacy", true).commit();
        // Replaces AdManager's static instance with one whose loader calls onSplashAdLoad(null) at
        // once, inside the load call.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", new AdManager() {
            @Override
            public TTAdNative createAdNative(android.app.Activity activity) {
                return (slot, listener, timeout) -> listener.onSplashAdLoad(null);
            }
        });
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            // No idle is needed here, because the answer arrives synchronously during create.
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Clearing the field in finally keeps the replacement from reaching other tests, even
            // when an assertion fails.
            ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        }
    }
}
