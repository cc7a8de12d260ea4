/*
 * Exercises DetailActivity, the card pager for one category, under Robolectric with a reset
 * database, registered clips and butterknife's click debouncing switched on. Each test builds the
 * intent the category list builds (category id, Chinese name, reveal bounds), starts the screen,
 * and clicks or touches views, advancing the main looper by hand. The practice panel is driven
 * through activity.practiceWords and practiceAdapter. submit overwrites that list with a chosen
 * order, presses submit and returns the SweetAlert title as the verdict, while rightOrder rebuilds
 * the correct order from the sentence. Results are checked through SentenceDao's action records,
 * favourites and progress.
 */
package sr.daiv.alls.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.activity.test.TestActivity;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.views.message.CircularReveal;

/** The category detail screen, started as the main screen's category list starts it. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private Application app;
    private SentenceDao dao;
    private Category category;
    private List<Sentence> sentences;
    private DetailActivity activity;
    /**
     * Set by start and replaced on every call, so helpers such as card, shownPieces and pressBack
     * act on the most recently started screen.
     */
    private ActivityController<DetailActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetDatabase();
        TestSupport.registerClips();
        // DebouncingOnClickListener drops clicks while its static enabled flag is off; forcing it
        // on makes the first click of each test count.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppConfig.classifyIndex = 0;
        app = RuntimeEnvironment.getApplication();
        dao = BaseActitivy.openSentenceDao(app);
        // The first category of group 1 and its sentences, in the order the pager is expected to
        // show them.
        category = dao.getCategories(1).get(0);
        sentences = dao.getSentencesByCategory(category.getId());
    }

    /** The intent ClassifyRecyclerViewAdapter builds, with the bounds startRevealActivity adds. */
    private Intent listIntent(int classifyId) {
        return new Intent(app, DetailActivity.class)
                .putExtra("classifyID", classifyId)
                .putExtra("classifyZh", category.getZh())
                .putExtra(CircularReveal.class.getSimpleName(), new Rect(0, 0, 100, 100));
    }

    private DetailActivity start(Intent intent) {
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        activity = controller.get();
        // 600 ms of looper time lets start-up work settle before the test touches the cards.
        idle(600);
        return activity;
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks, then runs 600 ms of posted work; this also gives the debouncer time to re-enable
     * clicks before the next press.
     */
    private void click(View view) {
        view.performClick();
        idle(600);
    }

    /**
     * Sends a full down and up Back pair as a hardware key would, then gives a second for whatever
     * the screen does on Back.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /**
     * Returns the CardFragment that the screen's CardPagerAdapter gives for a position; tests use
     * its views as the ones shown.
     */
    private CardFragment card(int position) {
        return (CardFragment) ((CardPagerAdapter) activity.mViewPager.getAdapter()).getItem(position);
    }

    /**
     * Collects the view with the given id from each child of the practice container drag_pra, in
     * child order.
     */
    private List<TextView> shownPieces(int id) {
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < activity.drag_pra.getChildCount(); i++) {
            views.add((TextView) activity.drag_pra.getChildAt(i).findViewById(id));
        }
        return views;
    }

    /** Puts the adapter's pieces in the order that spells the sentence (longest match first). */
    private List<String> rightOrder(String sentence) {
        List<String> left = new ArrayList<>(activity.practiceWords);
        List<String> order = new ArrayList<>();
        // Whitespace is dropped because pieces are matched against the sentence with its spaces
        // removed.
        String rest = sentence.replaceAll("\\s+", "");
        while (!left.isEmpty()) {
            String best = null;
            for (String piece : left) {
                // Taking the longest matching piece stops a shorter prefix piece from being used
                // too early. For example, with pieces "a" and "ab" left and rest "abc", "ab" is
                // chosen.
                if (rest.startsWith(piece) && (best == null || piece.length() > best.length())) best = piece;
            }
            // If no piece matches, best stays null and best.length() throws, failing the test.
            order.add(best);
            left.remove(best);
            rest = rest.substring(best.length());
        }
        return order;
    }

    /**
     * Replaces the adapter's list in place, so the screen reads the same list object on submit. It
     * then rebinds, presses submit and returns the title of the newest dialog.
     */
    private String submit(List<String> order) {
        activity.practiceWords.clear();
        activity.practiceWords.addAll(order);
        activity.practiceAdapter.notifyDataSetChanged();
        idle(600);
        click(activity.btn_pra_submit);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /**
     * Counts action records whose activity column holds the type's code.
     */
    private int records(ActivityType type) {
        return dao.getActionRecords("where activity = " + type.getCode()).size();
    }

    @Test
    public void showsOneCardPerSentenceAndFlipsOnTap() {
        start(listIntent(category.getId()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_home).getVisibility());
        assertEquals(app.getResources().getStringArray(R.array.alls)[0], activity.getTitle().toString());
        assertEquals(category.getZh(), activity.classify_text.getText().toString());
        assertEquals(sentences.size(), activity.mViewPager.getAdapter().getCount());
        CardFragment first = card(0);
        assertEquals("1", first.sen_index.getText().toString());
        assertEquals(sentences.get(0).getEn(), first.sen_for.getText().toString());
        assertEquals(sentences.get(0).getZh(), first.sen_zh.getText().toString());
        // The current card is shown enlarged, at a scale of 1.1.
        assertEquals(1.1f, first.mCardView.getScaleX(), 0.001f);

        first.mCardView.performClick();
        // a press on practice in a later frame, while the card still turns, is let go
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        first.practice_button.performClick();
        idle(1000);
        // With the card turned, the back face is the one shown and the practice panel stays
        // hidden.
        assertEquals(View.GONE, first.front_card.getVisibility());
        assertEquals(View.VISIBLE, first.back_card.getVisibility());
        assertEquals(View.INVISIBLE, activity.target_practice.getVisibility());
    }

    @Test
    public void audioSwitchPlaysTheClipAndResetsWhenItEnds() {
        // Captures each MediaPlayer the screen creates, so the test can count players and check
        // that the first one is playing.
        final List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                created.add(player);
            }
        });
        start(listIntent(category.getId()));
        CardFragment first = card(0);
        // Checking the switch creates and starts one player at once, before any looper time runs.
        first.switch_player.performClick();
        assertEquals(1, created.size());
        assertTrue(created.get(0).isPlaying());
        idle(600);
        // After 600 ms the clip is over and the switch's private checked field is false again.
        assertFalse((Boolean) ReflectionHelpers.getField(first.switch_player, "checked"));
        // A second press creates a new player instead of reusing the first.
        first.switch_player.performClick();
        assertEquals(2, created.size());
    }

    @Test
    public void likeMarksTheFavouriteRecordsItAndCounts() {
        start(listIntent(category.getId()));
        Sentence sentence = sentences.get(1);
        // Liking sentence 1 stores the favourite and writes one LIKE_SEN record. The count then
        // reads liked, a backslash, then the number of sentences, e.g. "1\20" for twenty
        // sentences.
        click(card(1).like_the_sen);
        assertTrue(dao.isFavorite(sentence));
        assertEquals(1, records(ActivityType.LIKE_SEN));
        assertEquals(View.VISIBLE, activity.like_statics_text.getVisibility());
        assertEquals("1\\" + sentences.size(), activity.like_statics_text.getText().toString());

        // Unliking clears the favourite, adds an UNLIKE_SEN record and hides the count again.
        click(card(1).like_the_sen);
        assertFalse(dao.isFavorite(sentence));
        assertEquals(1, records(ActivityType.UNLIKE_SEN));
        assertEquals(View.GONE, activity.like_statics_text.getVisibility());
    }

    @Test
    public void testButtonOpensTheQuizForTheSentence() {
        start(listIntent(category.getId()));
        // The test button of card 2 must start TestActivity with that sentence's id in the sid
        // extra.
        click(card(2).getView().findViewById(R.id.sen_test));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sentences.get(2).getId(), next.getIntExtra("sid", -1));
    }

    @Test
    public void sliderJumpsToACardAndFollowsSwipes() {
        start(listIntent(category.getId()));
        View slider = activity.range_slider;
        long now = SystemClock.uptimeMillis();
        // A touch at the slider's right edge, width minus 1, selects the last index, so the pager
        // moves to the last card.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 5, 0));
        idle(600);
        assertEquals(sentences.size() - 1, activity.mViewPager.getCurrentItem());

        // Moving the pager without animation must update the slider's private currentIndex to
        // match.
        activity.mViewPager.setCurrentItem(1, false);
        assertEquals(1, (int) (Integer) ReflectionHelpers.getField(slider, "currentIndex"));
    }

    @Test
    public void practiceShowsTheShuffledPiecesWithHintNumbersThatAreRemembered() {
        // a short sentence with a repeated character, opened as the screen opens for one sentence
        Sentence repeated = null;
        for (Sentence s : dao.getAllSentences()) {
            String en = s.getEn();
            // Keeps the last sentence of at most 8 characters with no space and at least one
            // repeated character; "aba", for example, has 2 distinct characters out of 3.
            if (en.length() <= 8 && !en.contains(" ") && en.chars().distinct().count() < en.length()) repeated = s;
        }
        // fromSingleCardSen together with the sentence itself opens the pager on that sentence,
        // which is checked next by id.
        start(listIntent(repeated.getCid()).putExtra("fromSingleCardSen", true).putExtra("singleCardSen", repeated));
        int page = activity.mViewPager.getCurrentItem();
        assertEquals(repeated.getId(), activity.sentences.get(page).getId());

        // Opening practice shows the panel and a tip dialog, and hint numbers start hidden.
        click(card(page).practice_button);
        assertEquals(View.VISIBLE, activity.target_practice.getVisibility());
        assertEquals("长按可拖动", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // Sorting both lists compares them as multisets: the pieces must be exactly the sentence's
        // characters, one per piece, duplicates included.
        List<String> pieces = new ArrayList<>(activity.practiceWords);
        List<String> expected = new ArrayList<>();
        for (char c : repeated.getEn().toCharArray()) expected.add(String.valueOf(c));
        Collections.sort(pieces);
        Collections.sort(expected);
        assertEquals(expected, pieces);
        assertEquals(View.GONE, shownPieces(R.id.txt_index).get(0).getVisibility());

        // The scb click turns hints on and saves that under showPracTip.
        click(activity.scb);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("showPracTip", false));
        // the same numbers after the pieces are bound again
        for (int round = 0; round < 2; round++) {
            if (round == 1) activity.practiceAdapter.notifyDataSetChanged();
            idle(600);
            List<TextView> words = shownPieces(R.id.item_word);
            List<TextView> numbers = shownPieces(R.id.txt_index);
            assertEquals(expected.size(), numbers.size());
            boolean[] places = new boolean[expected.size()];
            for (int i = 0; i < numbers.size(); i++) {
                assertEquals(View.VISIBLE, numbers.get(i).getVisibility());
                // Each number is a 1-based place in the sentence; number 3 must sit on the piece
                // equal to character index 2. Repeated characters must still get distinct places,
                // which the places array checks.
                int place = Integer.parseInt(numbers.get(i).getText().toString()) - 1;
                assertEquals(String.valueOf(repeated.getEn().charAt(place)), words.get(i).getText().toString());
                places[place] = true;
            }
            // With n numbers and every place taken, the numbers form a permutation of 1 to n.
            for (boolean taken : places) assertTrue(taken);
        }

        activity.finish();
        // A newly started screen shows the numbers at once, because showPracTip was saved.
        start(listIntent(category.getId()));
        click(card(0).practice_button);
        assertEquals(View.VISIBLE, shownPieces(R.id.txt_index).get(0).getVisibility());
    }

    @Test
    public void longPressAndMoveDragsAPieceUnlessItsPlaceIsDisabled() {
        start(listIntent(category.getId()));
        click(card(0).practice_button);
        List<String> before = new ArrayList<>(activity.practiceWords);
        int last = before.size() - 1;
        // With place 0 disabled, the drag must leave the order unchanged.
        activity.drag_pra.setDisabledPositions(new int[] {0});
        dragFirstTo(last);
        assertEquals(before, activity.practiceWords);
        // With no place disabled, the first piece ends up last in both the list and the shown
        // views.
        activity.drag_pra.setDisabledPositions(new int[] {});
        dragFirstTo(last);
        assertEquals(before.get(0), activity.practiceWords.get(last));
        assertEquals(before.get(0), shownPieces(R.id.item_word).get(last).getText().toString());
    }

    /**
     * Long press, then drag: down at the first piece's centre, held 800 ms so a long press fires.
     * Then ten moves 50 ms apart toward a point half a width past the last piece's right edge,
     * then up.
     */
    private void dragFirstTo(int last) {
        View from = activity.drag_pra.getChildAt(0);
        View to = activity.drag_pra.getChildAt(last);
        float y = from.getTop() + from.getHeight() / 2f;
        float fromX = from.getLeft() + from.getWidth() / 2f;
        float toX = to.getRight() + to.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, fromX, y);
        idle(800);
        for (int i = 1; i <= 10; i++) {
            touch(down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
            idle(50);
        }
        touch(down, MotionEvent.ACTION_UP, toX, y);
        idle(600);
    }

    private void touch(long down, int action, float x, float y) {
        // Every event carries the gesture's down time so the events read as one gesture.
        activity.drag_pra.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void rightAnswersShowSuccessAndRaiseTheProgress() {
        start(listIntent(category.getId()));
        // Index of the first sentence longer than 8 characters, so both a short and a long
        // sentence are answered.
        int longOne = 0;
        while (sentences.get(longOne).getEn().length() <= 8) longOne++;
        for (int index : new int[]{0, longOne}) {
            click(card(index).practice_button);
            String title = submit(rightOrder(sentences.get(index).getEn()));
            assertEquals("恭喜,答对:", title);
        }
        assertEquals(2, records(ActivityType.PRACTICE_RIGHT));
        // Progress is right answers over the category's sentence count: two right answers give
        // 2/n.
        assertEquals(2f / sentences.size(), dao.getProgress(category.getId()), 0.0001f);
    }

    @Test
    public void wrongAnswerAsksToRetryAndLeavesTheProgress() {
        start(listIntent(category.getId()));
        click(card(0).practice_button);
        List<String> order = rightOrder(sentences.get(0).getEn());
        // Reversing the right order gives a wrong answer for a sentence whose pieces are not all
        // the same.
        Collections.reverse(order);
        assertEquals("还差一点,再试试", submit(order));
        assertEquals(1, records(ActivityType.PRACTICE_WRONG));
        // A wrong answer records one PRACTICE_WRONG and leaves progress at zero.
        assertEquals(0f, dao.getProgress(category.getId()), 0.0001f);
    }

    @Test
    public void backClosesThePanelFirstThenLeavesWithTheReveal() {
        Sentence eight = null;
        for (Sentence s : dao.getAllSentences()) {
            // The last spaceless sentence of exactly 8 characters, so the panel holds 8 pieces.
            if (s.getEn().length() == 8 && !s.getEn().contains(" ")) eight = s;
        }
        start(listIntent(eight.getCid()).putExtra("fromSingleCardSen", true).putExtra("singleCardSen", eight));
        CardFragment card = card(activity.mViewPager.getCurrentItem());
        // One press opens the panel each time, and all 8 pieces stay in its row.
        for (int i = 0; i < 3; i++) {
            click(card.practice_button);
            // Child 7 is the eighth piece; its right edge must fall within the panel's width.
            assertTrue(activity.drag_pra.getChildAt(7).getRight() <= activity.drag_pra.getWidth());
            pressBack();
            assertEquals(View.INVISIBLE, activity.target_practice.getVisibility());
            assertFalse(activity.isFinishing());
        }
        click(card.practice_button);
        // TestSupport.turn must keep the same activity before the answer is given.
        assertSame(activity, TestSupport.turn(controller));
        assertEquals("恭喜,答对:", submit(rightOrder(eight.getEn())));
        // After a right answer, the first Back closes the panel and the second leaves with result
        // code 1000.
        pressBack();
        pressBack();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());

        // With no answer given, a single Back leaves with RESULT_CANCELED.
        start(listIntent(category.getId()));
        pressBack();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
