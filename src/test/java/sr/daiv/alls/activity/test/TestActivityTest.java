/*
 * Drives TestActivity, the quiz for one sentence, under Robolectric with a fixed 360x640 dp screen
 * so layout and tap positions come out the same each run. setUp resets the database, registers the
 * clips and picks the sixth sentence; start launches the activity with its id and the reveal
 * bounds, and open first writes the tip_test preference that decides whether the first-visit
 * tutorial runs. Tests tap rows with real touch events and read results back from the view tree,
 * the separate practice database and the action records, advancing the main looper clock so
 * delayed work such as playback and the tutorial runs.
 */
package sr.daiv.alls.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.AppConfig2;
import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.PracticeDao;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.views.message.CircularReveal;

/** Quiz for one sentence: choices, right/wrong, practice set, clip, favourite, tips, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TestActivityTest {
    private Application app;
    private SentenceDao dao;
    private Sentence sentence;
    /**
     * Kept so a test can recreate the activity or turn it through TestSupport.turn.
     */
    private ActivityController<TestActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetDatabase();
        TestSupport.registerClips();
        app = RuntimeEnvironment.getApplication();
        dao = BaseActitivy.openSentenceDao(app);
        sentence = dao.getAllSentences().get(5);
    }

    /** As the card / dialog buttons start it: "sid" and the reveal's source bounds. */
    private TestActivity start() {
        Intent intent = new Intent(app, TestActivity.class).putExtra("sid", sentence.getId())
                .putExtra(CircularReveal.class.getSimpleName(), new Rect(0, 0, 100, 100));
        // setup() takes the activity through create to visible.
        controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
        return controller.get();
    }

    private TestActivity open(boolean firstVisit) {
        // apply() updates the in-memory preferences at once, so the activity sees the flag when it
        // is created; true makes it run the tutorial.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tip_test", firstVisit).apply();
        TestActivity activity = start();
        idle(100);
        return activity;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView list(TestActivity activity) {
        return activity.findViewById(R.id.list);
    }

    private static String en(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.primary_text)).getText().toString();
    }

    /**
     * The right choice's place among the rows varies, so tests find it by its English text instead
     * of assuming it.
     */
    private int rightRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (en(list, i).equals(sentence.getEn())) return i;
        }
        throw new AssertionError("right choice not shown");
    }

    /** A finger tap on a row, as ItemClickTouchListener reads it. */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // Down and up at the row's centre, 50 ms apart with no movement, make a short press with
        // no drag; the 500 ms idle lets the answer feedback appear.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private int practiceRows() {
        // Opens the separate practice database file directly with flags 0, read-write, and counts
        // rows whose _id is the sentence id.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("wrongsentence.db").getPath(), null, 0);
        int n = db.rawQuery("select * from practice where _id=?", new String[]{String.valueOf(sentence.getId())}).getCount();
        db.close();
        return n;
    }

    private int testWrongRecords() {
        // Counts action records with activity code 6 for this sentence, through the dao's raw
        // where clause.
        return dao.getActionRecords("where activity = 6 and sid = " + sentence.getId()).size();
    }

    @Test
    public void showsFourChoicesOfTheCategoryWithTheRightOneAtItsPosition() {
        TestActivity activity = open(false);
        RecyclerView list = list(activity);
        // Four rows are laid out, each an English sentence from the sentence's own category.
        assertEquals(4, list.getChildCount());
        List<String> category = new ArrayList<>();
        for (Sentence s : dao.getSentencesByCategory(sentence.getCid())) category.add(s.getEn());
        for (int i = 0; i < 4; i++) assertTrue(category.contains(en(list, i)));
        // rebuilt by the system, as after a process restore
        activity = controller.recreate().get();
        idle(100);
        list = list(activity);
        assertEquals(4, list.getChildCount());
        // TestSupport.turn must hand back the same instance, so the activity is not rebuilt for
        // that change, and the four rows remain.
        assertSame(activity, TestSupport.turn(controller));
        assertEquals(4, list.getChildCount());
        int right = rightRow(list);
        tap(list, right);
        assertTrue(shows(activity.getWindow().getDecorView(), "答题正确"));
        // Ten seconds let the right-answer tip go, so the checks after the wrong tap see only the
        // new tip.
        idle(10000);
        // (right + 1) % 4 picks a wrong row, wrapping row 3 to row 0.
        tap(list, (right + 1) % 4);
        View decor = activity.getWindow().getDecorView();
        assertTrue(shows(decor, "答题错误"));
        assertFalse(shows(decor, "答题正确"));
    }

    @Test
    public void aCategoryOfTwoSentencesGivesTwoChoices() {
        // Edits the copied main database directly: every sentence of the category except the
        // quizzed one and one other is deleted, leaving a category of two.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig2.dbDir + "/" + AppConfig2.dbFileName, null, 0);
        Sentence other = dao.getSentencesByCategory(sentence.getCid()).get(0);
        // If the first sentence of the category is the quizzed one, the second is taken so the two
        // kept ids differ.
        if (other.getId() == sentence.getId()) other = dao.getSentencesByCategory(sentence.getCid()).get(1);
        db.execSQL("delete from records where cid = ? and _id not in (?, ?)",
                new Object[] {sentence.getCid(), sentence.getId(), other.getId()});
        db.close();
        TestActivity activity = open(false);
        RecyclerView list = list(activity);
        // With only two sentences in the category, the quiz shows two choices, not four.
        assertEquals(2, list.getChildCount());
        tap(list, rightRow(list));
        assertTrue(shows(activity.getWindow().getDecorView(), "答题正确"));
    }

    @Test
    public void wrongAddsToPracticeOnceAndRecordsEachTimeRightRemoves() {
        TestActivity activity = open(false);
        RecyclerView list = list(activity);
        // (right + 1) % 4 is a wrong row whatever the right one is.
        int wrong = (rightRow(list) + 1) % 4;
        tap(list, wrong);
        tap(list, wrong);
        // Two wrong taps add the sentence to practice once but write two wrong records.
        assertEquals(1, practiceRows());
        assertEquals(2, testWrongRecords());
        tap(list, rightRow(list));
        // A right tap then removes it from practice and writes no further wrong record, so the
        // count stays at two.
        assertFalse(new PracticeDao(app).isPracticed(sentence.getId()));
        assertEquals(2, testWrongRecords());
    }

    @Test
    public void playsTheClipAfterOpeningAndOnThePlayButton() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every media player shadow Robolectric creates, to count players and check what
        // each plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        TestActivity activity = open(false);
        // No player exists right after opening; playback starts from delayed work within the next
        // 500 ms.
        assertEquals(0, players.size());
        idle(500);
        assertEquals(1, players.size());
        activity.findViewById(R.id.fab_play).performClick();
        // Each press of play creates a new player, which is started.
        assertEquals(2, players.size());
        // Clips are raw resources named clip_ followed by the sentence id.
        int clip = app.getResources().getIdentifier("clip_" + sentence.getId(), "raw", app.getPackageName());
        for (ShadowMediaPlayer player : players) assertEquals(clip, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // The create listener is static, so it is cleared to stop it collecting players in later
        // tests.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void favouriteButtonTogglesStoredStateIconAndMessage() {
        boolean before = dao.isFavorite(sentence);
        TestActivity activity = open(false);
        View fab = activity.findViewById(R.id.fab_fav);
        // Index 0 is the outline icon for not favourite, index 1 the red one for favourite.
        int[] icons = {R.drawable.ic_favorite_outline_white_24dp, R.drawable.ic_favorite_red_500_24dp};
        // Two presses: the first flips the stored state away from before, the second brings it
        // back, each checked against the store, the icon's resource and the tip.
        for (boolean now : new boolean[] {!before, before}) {
            fab.performClick();
            idle(500);
            assertEquals(now, dao.isFavorite(sentence));
            assertEquals(icons[now ? 1 : 0],
                    shadowOf(((android.widget.ImageView) fab).getDrawable()).getCreatedFromResId());
            assertTrue(shows(activity.getWindow().getDecorView(), now ? "收藏成功" : "取消收藏"));
            // Lets the tip go before the next press so the next check cannot match a stale one.
            idle(10000);
        }
    }

    @Test
    public void firstVisitShowsPlayTipThenChoicesTipOnce() {
        TestActivity activity = open(true);
        // tutorial is the showcase the activity holds at the moment.
        ShowcaseView first = activity.tutorial;
        assertTrue(first.isShowing());
        // The first showcase centres on the play button, the second on the choices container.
        assertEquals(new ViewTarget(R.id.fab_play, activity).getPoint(),
                new Point(first.getShowcaseX(), first.getShowcaseY()));
        first.hide();
        idle(2000);
        ShowcaseView second = activity.tutorial;
        // Hiding the first makes the activity build a new showcase.
        assertNotSame(first, second);
        assertEquals(new ViewTarget(R.id.fragment_container, activity).getPoint(),
                new Point(second.getShowcaseX(), second.getShowcaseY()));
        second.hide();
        idle(2000);
        // Hiding the second builds no third one: the field still holds the second.
        assertEquals(second, activity.tutorial);
        // A later launch without resetting tip_test shows no tutorial, so the activity stored the
        // flag and the tutorial runs once.
        assertNull(start().tutorial);
    }

    @Test
    public void backLeavesWithTheRevealAndTheToolbarArrowFinishes() {
        TestActivity activity = open(false);
        // Back starts the leaving reveal rather than finishing at once; after the animation time
        // the activity is finishing and the reveal view invisible.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reveal_test).getVisibility());

        activity = open(false);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_test);
        // Clicks each ImageButton child of the toolbar, which is how the navigation arrow is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The toolbar arrow finishes at once, with no idle needed, unlike back.
        assertTrue(activity.isFinishing());
    }
}
