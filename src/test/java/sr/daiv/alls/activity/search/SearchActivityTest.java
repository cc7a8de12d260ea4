/*
 * Drives SearchActivity under Robolectric against a freshly reset database, checking what it shows
 * against SentenceDao's own lists. Each test starts from setUp, which resets the database, clears
 * the adapter's static keyword, launches the activity with the reveal bounds extra and advances
 * the main looper clock so delayed launch work runs. The search helper types into the input, sends
 * Enter down and up, then idles so results and tips settle. list, chinese, shows and colorAt read
 * back the rendered rows, the view tree and the span colors.
 */
package sr.daiv.alls.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.activity.test.TestActivity;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.views.message.CircularReveal;

/** Search over the Chinese texts: list, hits with the keyword highlighted, tips, dialog, leaving. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Application app;
    /**
     * Opened through the same BaseActitivy helper the screens use, so the expected lists come from
     * the same data the activity reads.
     */
    private SentenceDao dao;
    private SearchActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        dao = BaseActitivy.openSentenceDao(app);
        // The keyword lives in a static field that outlives any activity, so it is cleared before
        // each launch to keep an earlier keyword from colouring rows here.
        SearchRecycleAdapter.keyword = "";
        // as the drawer starts it: with the reveal's source bounds
        Intent intent = new Intent(app, SearchActivity.class)
                .putExtra(CircularReveal.class.getSimpleName(), new Rect(0, 0, 100, 100));
        // setup() takes the activity through create, start, resume and visible, so the list is
        // laid out before the tests read its children.
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle(100);
    }

    private static void idle(int ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then, in
        // place of real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types the text and presses Enter on the input, as the keyboard sends it. */
    private void search(String text) {
        EditText input = activity.findViewById(R.id.edittext);
        input.setText(text);
        shadowOf(activity).setCurrentFocus(input); // Robolectric's activity does not track focus
        // A full key press, down then up, as a keyboard delivers it.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Half a second lets the search finish and any tip for it appear.
        idle(500);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.result_recycleview);
    }

    private CharSequence chinese(int row) {
        // Only laid-out rows are children, so row is a child index; it matches the adapter
        // position here because the list starts at the top.
        return ((TextView) list().getChildAt(row).findViewById(R.id.search_tv_ch)).getText();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly,
     * used to find tips and dialog contents without their ids.
     */
    private boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static int colorAt(CharSequence text, int index) {
        // Takes the first foreground color span covering the character at index; a missing span
        // throws, which fails the test.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[0].getForegroundColor();
    }

    @Test
    public void listsAllSentencesFirst() {
        List<Sentence> all = dao.getAllSentences();
        // Before any search the adapter holds every sentence in the dao's order, so row 0 shows
        // the first sentence.
        assertEquals(all.size(), list().getAdapter().getItemCount());
        assertEquals(all.get(0).getZh(), chinese(0).toString());
        assertEquals(all.get(0).getEn(),
                ((TextView) list().getChildAt(0).findViewById(R.id.search_tv_fori)).getText().toString());
    }

    @Test
    public void enterListsHitsWithTheKeywordHighlighted() {
        // The first character of the first sentence is a keyword sure to have at least one hit.
        String keyword = dao.getAllSentences().get(0).getZh().substring(0, 1);
        List<Sentence> hits = dao.searchSentences(keyword);
        search(keyword);
        assertEquals(hits.size(), list().getAdapter().getItemCount());
        // Only laid-out rows are checked character by character; the count check above covers all
        // hits.
        for (int row = 0; row < list().getChildCount(); row++) {
            CharSequence shown = chinese(row);
            String zh = hits.get(row).getZh();
            assertEquals(zh, shown.toString());
            for (int i = 0; i < zh.length(); i++) {
                boolean inKeyword = false;
                // Visits every occurrence, overlapping ones too since the next search starts at k
                // + 1, so a character is marked if any occurrence covers it; for keyword "aa" in
                // "aaa", k is 0 then 1, marking all three characters.
                for (int k = zh.indexOf(keyword); k >= 0; k = zh.indexOf(keyword, k + 1)) {
                    inKeyword |= i >= k && i < k + keyword.length();
                }
                // One color is for keyword characters and the other for all the rest, so every
                // character must carry a span; the zh@i message names the failing character.
                assertEquals(zh + "@" + i, inKeyword ? 0xFFE6454A : 0xFF666666, colorAt(shown, i));
            }
        }
    }

    @Test
    public void emptyInputAndNoHitShowTips() {
        // Whitespace alone counts as empty input: the tip shows and the list still holds every
        // sentence.
        search("  ");
        assertTrue(shows(activity.getWindow().getDecorView(), "请输入查询关键词(中文)"));
        assertEquals(dao.getAllSentences().size(), list().getAdapter().getItemCount());
        // Ten seconds let the first tip run its course before the next search.
        idle(10000);
        search("查无此词");
        assertTrue(shows(activity.getWindow().getDecorView(), "未查询到相关短语或句子"));
        // A search with no hit empties both the adapter and the laid-out rows.
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void tapOnHitOpensDialogWhoseButtonStartsTheQuiz() {
        Sentence second = dao.getAllSentences().get(1);
        // Child 1 is the second sentence because the unsearched list keeps the dao's order.
        list().getChildAt(1).performClick();
        // Commits the dialog's fragment transaction now so findFragmentByTag can find it.
        activity.getFragmentManager().executePendingTransactions();
        idle(100);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("单句子");
        // The button's root view is the dialog's whole content, searched for both texts of the
        // sentence.
        View card = dialog.getDialog().findViewById(R.id.bt_card_test).getRootView();
        assertTrue(shows(card, second.getEn()));
        assertTrue(shows(card, second.getZh()));
        dialog.getDialog().findViewById(R.id.bt_card_test).performClick();
        // Robolectric records started intents instead of launching them; the quiz intent must
        // carry the sentence id under sid.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(second.getId(), next.getIntExtra("sid", 0));
    }

    @Test
    public void backAndToolbarArrowLeaveWithTheReveal() {
        // Back starts the leaving reveal rather than finishing at once; finishing comes once the
        // animation time has passed, leaving the reveal view invisible.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reveal).getVisibility());

        // A fresh activity is launched, since the first one is finishing.
        setUp();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, which is how the navigation arrow is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
    }
}
