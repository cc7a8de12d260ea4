/*
 * Drives ActionPageActivity under Robolectric against a freshly reset database. Each test records
 * actions through SentenceDao, starts the screen with the reveal bounds extra, and advances the
 * main looper by hand. It then reads the card titles that the practice, favourite and wrong
 * fragments' RecyclerViews have bound. Expected rows come from the row helper, so they are built
 * the same way as the card title text. The tests cover tab titles and ordering, the header icon
 * per page, the row dialog and its quiz button, the reload on result code 1000, and the delayed
 * finish on Back.
 */
package sr.daiv.alls.activity.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.activity.test.TestActivity;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.views.message.CircularReveal;

/** Statistics screen: action records per tab, newest first; row dialog; reload on result 1000. */
@RunWith(RobolectricTestRunner.class)
public class ActionPageActivityTest {
    private Application app;
    private SentenceDao dao;
    /**
     * All sentences of the reset database; tests pick their fixtures by position in this list, so
     * it must be read after the reset.
     */
    private List<Sentence> s;

    @Before
    public void setUp() {
        // Resetting before the DAO is opened gives each test the same seeded sentences and no
        // action records, which the exact row lists below depend on.
        TestSupport.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        dao = BaseActitivy.openSentenceDao(app);
        s = dao.getAllSentences();
    }

    /** Started as the drawer and the wave dialog start it: with the reveal's source bounds. */
    private ActivityController<ActionPageActivity> start() {
        Intent intent = new Intent(app, ActionPageActivity.class)
                .putExtra(CircularReveal.class.getSimpleName(), new Rect(0, 0, 100, 100));
        ActivityController<ActionPageActivity> controller =
                Robolectric.buildActivity(ActionPageActivity.class, intent).setup();
        // One second of looper time lets the start-up work run before any rows are read.
        idle(1000);
        return controller;
    }

    /**
     * Advances the paused main looper by the given virtual time, running posted and delayed tasks
     * as they fall due.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the card title of each child the RecyclerView has laid out, in layout order, so only
     * attached rows are seen.
     */
    private static List<String> rows(ActionPageFragment tab) {
        RecyclerView list = tab.recyclerView_actionpage;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.card_title)).getText().toString());
        }
        return rows;
    }

    /**
     * Expected card title: the Chinese text, a newline, then the English text.
     */
    private String row(Sentence sentence) {
        return sentence.getZh() + "\n" + sentence.getEn();
    }

    @Test
    public void tabsListTheirRecordsNewestFirst() {
        // Six records of six types over four sentences. Practice should list the two practice
        // records, favourites both the like and the unlike of s[1], and wrong only the TEST_WRONG;
        // TEST_RIGHT belongs to no tab.
        dao.recordAction(ActivityType.PRACTICE_RIGHT, s.get(0));
        dao.recordAction(ActivityType.LIKE_SEN, s.get(1));
        dao.recordAction(ActivityType.TEST_WRONG, s.get(2));
        dao.recordAction(ActivityType.TEST_RIGHT, s.get(3));
        dao.recordAction(ActivityType.PRACTICE_WRONG, s.get(3));
        dao.recordAction(ActivityType.UNLIKE_SEN, s.get(1));
        ActivityController<ActionPageActivity> controller = start();
        ActionPageActivity activity = controller.get();
        // TestSupport.turn must hand back the same activity instance, so the lists checked next
        // belong to the live screen.
        assertSame(activity, TestSupport.turn(controller));

        androidx.viewpager.widget.PagerAdapter pager = activity.actionViewPager.getViewPager().getAdapter();
        assertEquals("练习 喜欢 错题集", pager.getPageTitle(0) + " " + pager.getPageTitle(1) + " " + pager.getPageTitle(2));
        // Newest first: the PRACTICE_WRONG on s[3] was recorded after the PRACTICE_RIGHT on s[0],
        // so s[3] leads.
        assertEquals(List.of(row(s.get(3)), row(s.get(0))), rows(activity.practiceFragment));
        assertEquals(List.of(row(s.get(1)), row(s.get(1))), rows(activity.favoriteFragment));
        assertEquals(List.of(row(s.get(2))), rows(activity.wrongFragment));
        TextView time = activity.wrongFragment.recyclerView_actionpage.getChildAt(0).findViewById(R.id.card_requests);
        // The time column must show the stored act time of the record with activity code 6
        // unchanged, in a year-month-day form with seconds.
        assertEquals(dao.getActionRecords("where activity = 6").get(0).getActTime(), time.getText().toString());
        assertTrue(time.getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void headerIconFollowsTheTab() {
        ActionPageActivity activity = start().get();
        // Counting down means page 0 is checked last, after a real switch from page 1, not only in
        // its start state.
        for (int page = 2; page >= 0; page--) {
            activity.actionViewPager.getViewPager().setCurrentItem(page);
            idle(1000);
            assertEquals(page, AppConfig.currentPage);
            // Compares by the resource id the shadow remembers the drawable was created from,
            // against the AppConfig.pageIcons entry for that page.
            assertEquals(AppConfig.pageIcons[page], shadowOf(activity.view_icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingARowOpensTheScratchCardWhoseButtonStartsTheQuiz() {
        dao.recordAction(ActivityType.TEST_WRONG, s.get(2));
        ActionPageActivity activity = start().get();
        // Clicks the only row of the wrong tab; the dialog it opens is looked up below by its
        // fragment tag.
        activity.wrongFragment.recyclerView_actionpage.getChildAt(0).performClick();
        idle(100);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("单句子页面");
        assertNotNull(dialog);
        TextView scratch = dialog.getDialog().findViewById(R.id.card_text);
        TextView subtitle = dialog.getDialog().findViewById(R.id.card_sos);
        assertEquals(s.get(2).getEn(), scratch.getText().toString());
        assertEquals(s.get(2).getZh(), subtitle.getText().toString());

        // The quiz button must start TestActivity with the sentence id under sid and dismiss the
        // dialog.
        dialog.getDialog().findViewById(R.id.bt_card_test).performClick();
        idle(100);
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(s.get(2).getId(), quiz.getIntExtra("sid", -1));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void result1000ReloadsTheListsThatGrew() {
        dao.recordAction(ActivityType.PRACTICE_RIGHT, s.get(0));
        ActivityController<ActionPageActivity> controller = start();
        // rebuilt by the system, as after a process restore
        ActionPageActivity activity = controller.recreate().get();
        idle(1000);

        dao.recordAction(ActivityType.LIKE_SEN, s.get(1));
        // An ordinary RESULT_OK must not reload: the like recorded after start stays absent from
        // the favourites tab.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        idle(100);
        assertEquals(0, rows(activity.favoriteFragment).size());

        // Code 1000 reloads: favourites now show the new like, and the practice tab still shows
        // its earlier record.
        activity.onActivityResult(1, 1000, null);
        idle(100);
        assertEquals(List.of(row(s.get(1))), rows(activity.favoriteFragment));
        assertEquals(List.of(row(s.get(0))), rows(activity.practiceFragment));
    }

    @Test
    public void backLeavesWithTheReveal() {
        ActionPageActivity activity = start().get();
        // Back does not finish at once; the finish comes only after a second of looper time has
        // run.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
    }
}
