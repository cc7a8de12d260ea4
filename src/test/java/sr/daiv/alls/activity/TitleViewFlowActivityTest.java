/*
 * Tests TitleViewFlowActivity under Robolectric, starting it with the "classify" and
 * "classifyString" extras of the first category of type 1 in a freshly opened database. The tests
 * check the toolbar title, every page's English and Chinese texts, clip playback and its stop on
 * pause, the ad banner against the hasRemoved preference, and finishing through the toolbar arrow.
 * Each test keeps the controller from start, so lifecycle calls act on that activity.
 */
package sr.daiv.alls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;

/** Category pages reached by their intent ("classify", "classifyString"). */
@RunWith(RobolectricTestRunner.class)
public class TitleViewFlowActivityTest {
    private Application app;
    private Category category;
    private List<Sentence> sentences;
    private ActivityController<TitleViewFlowActivity> controller;

    @Before
    public void setUp() {
        // A fresh database copy for each test.
        TestSupport.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        SentenceDao dao = BaseActitivy.openSentenceDao(app);
        // Needs at least one category of type 1, and the page loop expects its sentences.
        category = dao.getCategories(1).get(0);
        sentences = dao.getSentencesByCategory(category.getId());
    }

    private TitleViewFlowActivity start() {
        Intent intent = new Intent(app, TitleViewFlowActivity.class)
                .putExtra("classify", category.getId()).putExtra("classifyString", category.getZh());
        controller = Robolectric.buildActivity(TitleViewFlowActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewGroup page(TitleViewFlowActivity activity) {
        // The tests read child 0 of the ViewFlow as the page currently shown.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewflow)).getChildAt(0);
    }

    private void setHasRemoved() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hasRemoved", true).commit();
    }

    @Test
    public void showsTheCategorysSentencesPageByPageUnderItsTitle() {
        TitleViewFlowActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(category.getZh(), toolbar.getTitle().toString());

        org.taptwo.android.widget.ViewFlow flow = activity.findViewById(R.id.viewflow);
        for (int i = 0; i < sentences.size(); i++) {
            // Selects each page in turn and checks its two texts plus the indicator, which shows
            // the Chinese text.
            flow.setSelection(i);
            assertEquals(sentences.get(i).getEn(), text(page(activity), R.id.flow_text_en));
            assertEquals(sentences.get(i).getZh(), text(page(activity), R.id.flow_text_zh));
            // The indicator is looked up from the decor view, because it lies outside the flow.
            assertEquals(sentences.get(i).getZh(), text(activity.getWindow().getDecorView(), R.id.viewflowindic));
        }
    }

    @Test
    public void tappingAPagePlaysItsClipAndLeavingStopsIt() {
        // Registers the clips so that MediaPlayer.create can find them, and records every player
        // created through the listener.
        TestSupport.registerClips();
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TitleViewFlowActivity activity = start();

        page(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single click creates exactly one player.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // The expected source is the raw resource named clip_ followed by the first sentence's id.
        assertEquals(DataSource.toDataSource("android.resource://sr.daiv.alls/" + app.getResources().getIdentifier(
                        "clip_" + sentences.get(0).getId(), "raw", app.getPackageName())),
                shadowOf(players.get(0)).getDataSource());

        controller.pause();
        // END means the player was released, and pause alone brings it there.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void bannerHidesOnceAdsAreRemovedAlsoWhileOpen() {
        TitleViewFlowActivity activity = start();
        View banner = activity.findViewById(R.id.in_admogo);
        assertEquals(View.VISIBLE, banner.getVisibility());

        setHasRemoved();
        // Pause and resume while the activity is open is enough to hide the banner.
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());

        // A newly started activity starts with the banner hidden.
        assertEquals(View.GONE, start().findViewById(R.id.in_admogo).getVisibility());
    }

    @Test
    public void toolbarArrowFinishes() {
        TitleViewFlowActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation arrow is found as the toolbar's ImageButton child, and every such child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
