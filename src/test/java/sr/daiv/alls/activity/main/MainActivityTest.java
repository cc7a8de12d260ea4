/*
 * Tests MainActivity under Robolectric after resetting the database, clearing PlaybackController's
 * static instance by reflection, and restoring AppConfig's page and ad flags. The privacy and main
 * tips are turned off in the default preferences. Each start builds a fresh activity through
 * controller, which tests then use for pause, resume, recreate and TestSupport.turn; the main
 * looper moves only when idle is called. Dialogs are driven by finding a TextView with a given
 * text in their decor view and clicking it. Screens that were started are read from the shadow's
 * next started intent. The tests cover the privacy prompt, the random sentence under the logo,
 * Back, volume warnings, category and drawer navigation, and the launch-count reminders.
 */
package sr.daiv.alls.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.daiv.alls.activity.SplashActivityTest.texts;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.activity.PromotionAppActivity;
import sr.daiv.alls.activity.action.ActionPageActivity;
import sr.daiv.alls.activity.detail.DetailActivity;
import sr.daiv.alls.activity.search.SearchActivity;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.util.PlaybackController;

/** The main screen's jobs, started as the splash starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private SentenceDao dao;
    /**
     * Controller of the latest start, kept for lifecycle calls and TestSupport.turn.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        // PlaybackController keeps a static instance field; nulling it keeps one test's player
        // from carrying into the next.
        Field playback = PlaybackController.class.getDeclaredField("instance");
        playback.setAccessible(true);
        playback.set(null, null);
        // These statics outlive a test, so page 0 and shown ads are restored.
        AppConfig.currentPage = 0;
        AppConfig.hideAds = false;
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With both tips off, a plain start shows neither the privacy prompt nor the main tip;
        // tests that need them switch them back on.
        prefs.edit().putBoolean("tip_privacy", false).putBoolean("tip_main", false).commit();
        dao = BaseActitivy.openSentenceDao(app);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // idleFor of zero runs only tasks already due, without moving the clock.
        idle(0);
        return controller.get();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null if none matches, so a click on a missing text fails with a NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle(0);
    }

    private Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Page type of a pager page from R.array.page_types, passed to the category and sentence
     * queries.
     */
    private int type(int page) {
        return app.getResources().getIntArray(R.array.page_types)[page];
    }

    @Test
    public void agreeingStoresConsentAndTheTipFollowsInsteadOfThePrompt() {
        // Both prompts are on, so this start shows the privacy dialog first.
        prefs.edit().putBoolean("tip_privacy", true).putBoolean("tip_main", true).commit();
        start();
        click(ShadowDialog.getLatestDialog(), "同意并继续");
        assertTrue(prefs.getBoolean("agree_privacy", false));

        MainActivity again = start();
        // Over the whole test only one dialog has been shown, the first prompt; the second start
        // shows the tip overlay instead.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(again.showcaseView.isShowing());
        // Hiding the tip records it and shows a sentence at once.
        find(again.getWindow().getDecorView(), "知道了").performClick();
        idle(2000);
        assertFalse(prefs.getBoolean("tip_main", true));
        assertEquals(View.VISIBLE, again.rand_shimmer_text.getVisibility());
    }

    @Test
    public void refusingLeavesAndViewingOpensThePolicyAndStopsThePrompt() {
        // Only the privacy prompt is on here.
        prefs.edit().putBoolean("tip_privacy", true).commit();
        MainActivity main = start();
        click(ShadowDialog.getLatestDialog(), "拒绝并退出");
        // Refusing finishes the screen and stores agree_privacy as false.
        assertTrue(main.isFinishing());
        assertFalse(prefs.getBoolean("agree_privacy", true));

        main = start();
        // Two dialogs in all: the prompt appears again on the second start.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        click(ShadowDialog.getLatestDialog(), "查看");
        // Viewing opens the policy URL in an ACTION_VIEW intent and turns tip_privacy off, while
        // consent stays false.
        Intent policy = next(main);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("privacy?mark=allsja"));
        assertFalse(prefs.getBoolean("tip_privacy", true));
        assertFalse(prefs.getBoolean("agree_privacy", true));
    }

    @Test
    public void logoShowsARandomSentenceOfTheCurrentPageAndPlaysItsClip() {
        MainActivity main = start();
        // Page 2 sets the header icon to that page's icon, compared by constant state because the
        // two drawables are separate objects.
        main.mViewPager.getViewPager().setCurrentItem(2);
        assertEquals(app.getResources().getDrawable(AppConfig.pageIcons[2]).getConstantState(),
                main.view_icon.getDrawable().getConstantState());
        main.logo_contrainer.performClick();
        // The shown text must be the English, a newline, then the Chinese of a sentence from the
        // subcategories of page 2's type; the failure message names the shown text.
        String shown = main.rand_shimmer_text.getText().toString();
        Sentence sentence = null;
        for (Sentence s : dao.getSentencesInSubcategories(type(2))) {
            if (shown.equals(s.getEn() + "\n" + s.getZh())) {
                sentence = s;
            }
        }
        assertTrue(shown, sentence != null);
        assertEquals(View.VISIBLE, main.rand_shimmer_text.getVisibility());

        // The clip is the raw resource named clip_ plus the sentence id; registering 60 s of media
        // info for its android.resource URI lets the shadow player accept that source.
        int clip = app.getResources().getIdentifier("clip_" + sentence.getId(), "raw", app.getPackageName());
        DataSource source = DataSource.toDataSource("android.resource://sr.daiv.alls/" + clip);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // The listener is set after the tap, so the player must be created during the following
        // 100 ms of looper time, not at the tap itself.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        idle(100);
        assertEquals(source, shadowOf(created[0]).getDataSource());
        assertTrue(created[0].isPlaying());

        // Faded out after 5 s, it no longer takes taps or Back; the next sentence shows whole.
        idle(7500);
        assertEquals(View.GONE, main.rand_shimmer_text.getVisibility());
        main.logo_contrainer.performClick();
        assertEquals(View.VISIBLE, main.rand_shimmer_text.getVisibility());
        // Alpha 1 shows the new sentence is not left at the faded value.
        assertEquals(1f, main.rand_shimmer_text.getAlpha(), 0f);
        idle(100);
        // A tap on the shown sentence hides it.
        main.rand_shimmer_text.performClick();
        assertEquals(View.GONE, main.rand_shimmer_text.getVisibility());

        assertSame(main, TestSupport.turn(controller));
        // After TestSupport.turn the same activity still shows page 2.
        assertEquals(2, main.mViewPager.getViewPager().getCurrentItem());
    }

    @Test
    public void backHidesTheSentenceFirstThenClosesTheDrawer() {
        MainActivity main = start();
        main.logo_contrainer.performClick();
        main.layout.openDrawer(GravityCompat.START, false);
        // The same ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first Back is taken by hiding the sentence and leaves the drawer open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, main.rand_shimmer_text.getVisibility());
        assertTrue(main.layout.isDrawerOpen(GravityCompat.START));

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The second Back closes the drawer. computeScroll is pumped 60 times with 16 ms idles,
        // about one second, so the drawer's settle animation completes.
        for (int i = 0; i < 60; i++) {
            main.layout.computeScroll();
            idle(16);
        }
        assertFalse(main.layout.isDrawerOpen(GravityCompat.START));
        // Neither Back finishes the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void resumeWarnsOnlyWhenTheMusicVolumeIsLow() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // A maximum of 15 fixes the volume thresholds used by the cases below.
        shadowOf(audio).setStreamMaxVolume(15);
        MainActivity main = start();
        View content = main.findViewById(android.R.id.content);
        // max 15: muted at 1 or less, too low up to 15/5 without headset, 15/20 with one
        Object[][] cases = {{1, false, "当前静音"}, {3, false, "音量太小"}, {4, false, ""}, {2, true, ""}};
        for (Object[] c : cases) {
            // Each case sets the volume and headset, then pauses and resumes to run the check. It
            // reads every text under the content view after 500 ms, then waits 5 s before the next
            // case.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, (Integer) c[0], 0);
            audio.setWiredHeadsetOn((Boolean) c[1]);
            controller.pause().resume();
            idle(500);
            String shown = texts(content);
            // The shown texts are reduced to one of the two warnings or none, and the message
            // prints them in full on failure.
            assertEquals(shown, c[2], shown.contains("当前静音") ? "当前静音" : shown.contains("音量太小") ? "音量太小" : "");
            idle(5000);
        }
    }

    @Test
    public void categoryOpensItsDetailAndItsWaveOpensTheStatistics() {
        // One right practice on the first sentence of the first category gives that row progress,
        // while the second category has none.
        Category category = dao.getCategories(type(0)).get(0);
        List<Sentence> sentences = dao.getSentencesByCategory(category.getId());
        dao.recordAction(ActivityType.PRACTICE_RIGHT, sentences.get(0));
        start();
        // rebuilt by the system, as after a process restore
        MainActivity main = controller.recreate().get();
        idle(0);
        // Pager fragments are found by the tag FragmentPagerAdapter gives them: android:switcher:,
        // the pager id, a colon and the position.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + main.mViewPager.getViewPager().getId() + ":0")
                .getView().findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        // A category with no records hides its ratio.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.classify_study_ratio).getVisibility());

        // Tapping the row opens DetailActivity with the category id and its Chinese name.
        row.findViewById(R.id.classify_layout).performClick();
        Intent detail = next(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(category.getId(), detail.getIntExtra("classifyID", -1));
        assertEquals(category.getZh(), detail.getStringExtra("classifyZh"));

        // Tapping the ratio shows the wave dialog through the framework fragment manager. percent
        // is 100 / n in integer division, so 1 right answer of 20 sentences gives 5.
        row.findViewById(R.id.classify_study_ratio).performClick();
        idle(0);
        WaveDialogFragment wave = (WaveDialogFragment) main.getFragmentManager().findFragmentByTag("分类掌握数据");
        assertEquals(100 / sentences.size(), wave.getArguments().getInt("percent"));
        // The dialog's button opens the statistics screen.
        wave.getDialog().findViewById(R.id.btn_to_statics).performClick();
        assertEquals(ActionPageActivity.class.getName(), next(main).getComponent().getClassName());

        // A category of the second page opens its detail under that page's title.
        main.mViewPager.getViewPager().setCurrentItem(1);
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + main.mViewPager.getViewPager().getId()
                + ":1").getView().findViewById(R.id.classify_layout).performClick();
        // The intent is really started here, to read the detail screen's title; it must be page
        // 1's entry in AppConfig.pageTitles.
        assertEquals(AppConfig.pageTitles[1],
                Robolectric.buildActivity(DetailActivity.class, next(main)).setup().get().getTitle().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndPages() {
        MainActivity main = start();
        // as the privacy prompt says: 关于->用户协议, 关于->隐私政策
        android.view.MenuItem about = main.nav_view.getMenu().findItem(R.id.nav_group_about);
        assertEquals("关于 用户协议 隐私政策", about.getTitle() + " " + about.getSubMenu().findItem(R.id.nav_agreement)
                .getTitle() + " " + about.getSubMenu().findItem(R.id.nav_privacy).getTitle());
        // Each item is matched on the end of the started intent's component class name, or its
        // data URI when it has no component.
        Object[][] items = {
                {R.id.nav_agreement, AppConfig.termsUrl}, {R.id.nav_privacy, "privacy?mark=allsja"},
                {R.id.nav_judge, "market://details?id=sr.daiv.alls"},
                {R.id.nav_cancel_ad, PromotionAppActivity.class.getName()},
                {R.id.nav_statics, ActionPageActivity.class.getName()},
                {R.id.nav_search, SearchActivity.class.getName()}};
        for (Object[] item : items) {
            // performIdentifierAction runs the item as if it had been chosen from the drawer.
            main.nav_view.getMenu().performIdentifierAction((Integer) item[0], 0);
            Intent intent = next(main);
            String target = intent.getComponent() != null
                    ? intent.getComponent().getClassName() : intent.getDataString();
            assertTrue(target, target.endsWith((String) item[1]));
        }
        main.nav_view.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does, and
        // that intent holds the app name as its text.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));

        main.nav_view.getMenu().performIdentifierAction(R.id.nav_lang, 0);
        // The language item shows a list; entry 3 opens the market page of the package with the
        // .es suffix.
        ListView editions = findList(main.getWindow().getDecorView());
        editions.performItemClick(null, 3, 0);
        assertEquals("market://details?id=sr.daiv.alls.es", next(main).getDataString());

        // No market app: the rate item only says so.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing handles throws, and the rate
        // item shows this toast instead.
        main.nav_view.getMenu().performIdentifierAction(R.id.nav_judge, 0);
        assertEquals("oops,您的手机上未安装市场.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first ListView in a view tree, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void removeAdsReminderFromTheFourthCountedLaunchUntilDeclined() {
        // With startTime at 2, this start counts as launch 3, which shows no reminder.
        prefs.edit().putInt("startTime", 2).commit();
        MainActivity main = start();
        assertEquals(3, AppConfig.launchTimes);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Launch 4 shows the reminder, and its go button opens PromotionAppActivity.
        main = start();
        assertEquals(4, AppConfig.launchTimes);
        click(ShadowDialog.getLatestDialog(), "前往");
        assertEquals(PromotionAppActivity.class.getName(), next(main).getComponent().getClassName());

        start();
        // Declining stores noTipRemoveAD; after that a start adds no dialog, leaving two in all,
        // from launches 4 and 5.
        click(ShadowDialog.getLatestDialog(), "不再提醒");
        assertTrue(prefs.getBoolean("noTipRemoveAD", false));
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Ads removed: no reminder; ads hidden: no item and no counting.
        prefs.edit().putBoolean("noTipRemoveAD", false).putBoolean("hasRemoved", true).commit();
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // With hideAds on, the remove-ads item is hidden and the start is not counted. startTime
        // stays at 7, the count reached by the five earlier starts that began from 2.
        AppConfig.hideAds = true;
        main = start();
        assertFalse(main.nav_view.getMenu().findItem(R.id.nav_cancel_ad).isVisible());
        assertEquals(7, prefs.getInt("startTime", 0));
    }

    @Test
    public void rateDialogComesOnceEnoughLaunchesAndDaysHavePassed() {
        // A first start has too few launches and days behind it for the rate dialog.
        start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Storing 7 launches and a first launch eight days back in the rate_prompt preferences
        // makes the next start show the dialog.
        app.getSharedPreferences("rate_prompt", 0).edit().putInt("launches", 7)
                .putLong("first_launch", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        start();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评分"));
    }
}
