/*
 * Shows three tabbed timelines of a user's sentence records in a MaterialViewPager: practice,
 * favorites and wrong answers. onCreate fills the three lists from appHelper, then sets up the
 * toolbar and the pager, then plays the circular reveal entry. The pager adapter creates one
 * ActionPageFragment per tab on first request, and each fragment keeps the same list object this
 * activity holds. The header listener swaps the tab icon, stores the page in AppConfig.currentPage
 * and colours the header. When a result with code 1000 arrives, any list that grew is refilled in
 * place and its fragment is told to redraw.
 */
package sr.daiv.alls.activity.action;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;

import java.util.ArrayList;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.ActionSentence;
import sr.daiv.alls.views.message.CircularReveal;

public class ActionPageActivity extends BaseActitivy {
    @BindView(R.id.action_view_pager)
    MaterialViewPager actionViewPager;
    @BindView(R.id.view_icon)
    ImageView view_icon;

    /**
     * Its length drives getCount, the header bound check and the offscreen limit; the index order
     * must match the cases in getItem.
     */
    String[] tabTitles = {"练习", "喜欢", "错题集"};
    /**
     * Reassigned once in loadSentences and afterwards only refilled in place, because fragments
     * and their adapters hold these exact objects.
     */
    ArrayList<ActionSentence> practiceSentences = new ArrayList<ActionSentence>();
    ArrayList<ActionSentence> favoriteSentences = new ArrayList<ActionSentence>();
    ArrayList<ActionSentence> wrongSentences = new ArrayList<ActionSentence>();

    /**
     * Cached so onActivityResult can reach each tab; null until the pager first asks for that
     * position.
     */
    ActionPageFragment practiceFragment;
    ActionPageFragment favoriteFragment;
    ActionPageFragment wrongFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tabs saved by the system are not restored: their lists and the fields below live in this
        // activity, so the pager builds the tabs again through getItem.
        super.onCreate(null);
        setContentView(R.layout.activity_action_page);
        ButterKnife.bind(this);

        // Must run before any fragment is created: a fragment keeps the list object it receives,
        // so a later reassignment of the field would not reach it.
        loadSentences();
        setupToolbar("统计");
        setupViewPager();
        CircularReveal.builder(this).enterFromId(R.id.action_black);

    }

    private void loadSentences() {
        // Sets up appHelper, which the queries below and onActivityResult use.
        createHelper();
        // Activity codes 1 and 2 form the practice tab, 3 and 4 the favorites tab, and 6 the wrong
        // tab; these are the same codes TimelineAdapter maps to markers.
        practiceSentences = appHelper.getActionRecords("where activity = 1 or activity = 2");
        favoriteSentences = appHelper.getActionRecords("where activity = 3 or activity = 4");
        wrongSentences = appHelper.getActionRecords("where activity = 6");

    }

    private void setupViewPager() {
        actionViewPager.getViewPager().setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];// 设置标题
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // Lazily built once and reused, so refreshData always reaches the instance
                        // the pager shows.
                        if (practiceFragment == null) practiceFragment = ActionPageFragment.newInstance(practiceSentences);
                        return practiceFragment;
                    case 1:
                        if (favoriteFragment == null) favoriteFragment = ActionPageFragment.newInstance(favoriteSentences);
                        return favoriteFragment;
                    case 2:
                        if (wrongFragment == null) wrongFragment = ActionPageFragment.newInstance(wrongSentences);
                        return wrongFragment;
                    default:
                        // Not reached while getCount returns 3.
                        return ActionPageFragment.newInstance(practiceSentences);
                }
            }
        });

        actionViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
            @Override
            public HeaderDesign getHeaderDesign(int page) {
                // Pages outside the tab range get no header design (null).
                if (page < tabTitles.length) {
                    // AppConfig.pageIcons and AppConfig.pageHeaderImages are indexed by page, so
                    // each needs at least as many entries as tabTitles.
                    view_icon.setImageDrawable(getResources().getDrawable(AppConfig.pageIcons[page]));
                    YoYo.with(Techniques.Swing)
                            .duration(500)
                            .playOn(view_icon);

                    // Shared static state that records which tab the header last showed.
                    AppConfig.currentPage = page;
                    // The header colour is the vibrant colour Palette finds in that page's header
                    // image, falling back to white when none is found; the background drawable is
                    // the same for every page.
                    return HeaderDesign.fromColorAndDrawable(Palette.from(BitmapFactory.decodeResource(getResources(), AppConfig.pageHeaderImages[page])).generate().getVibrantColor(Color.WHITE),
                            getResources().getDrawable(R.mipmap.vc_all_background));

                }

                return null;
            }
        });

        // With 3 pages and a limit of 3, all pages stay created, so each fragment's view and
        // adapter exist when refreshData is called.
        actionViewPager.getViewPager().setOffscreenPageLimit(actionViewPager.getViewPager().getAdapter().getCount());
        // Linked after the adapter is set so the strip can read the page titles.
        actionViewPager.getPagerTitleStrip().setViewPager(actionViewPager.getViewPager());
    }

    protected void setupToolbar(String title) {

        Toolbar toolbar = actionViewPager.getToolbar();
        // Kept in the inherited toolbar field as well as installed as the action bar.
        this.toolbar = toolbar;


        if (toolbar != null) {

            setSupportActionBar(toolbar);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves through the same reveal exit as onBackPressed.
                CircularReveal.builder(ActionPageActivity.this).exitFromId(R.id.action_black);
            }
        });

        toolbar.setTitle(title);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 triggers a reload; other results pass straight to super.
        if (resultCode == 1000) {
            ArrayList<ActionSentence> newPractiveSentence = appHelper.getActionRecords("where activity = 1 or activity = 2");
            ArrayList<ActionSentence> newFavoriteSentence = appHelper.getActionRecords("where activity = 3 or activity = 4");
            ArrayList<ActionSentence> newWrongSentence = appHelper.getActionRecords("where activity = 6");

            // A list is replaced only when the new count exceeds the old one. For example, 5 old
            // rows and 6 new rows clear and refill the list with 6; 5 new rows leave it unchanged.
            // The list is cleared and refilled rather than reassigned because the fragment's
            // adapter holds this object.
            if (newPractiveSentence.size() > practiceSentences.size()) {
                practiceSentences.clear();
                for (ActionSentence s : newPractiveSentence) {
                    practiceSentences.add(s);
                }
                // Calls into the adapter that the fragment builds in onViewCreated.
                practiceFragment.refreshData();
            }

            if (newFavoriteSentence.size() > favoriteSentences.size()) {
                favoriteSentences.clear();
                for (ActionSentence s : newFavoriteSentence) {
                    favoriteSentences.add(s);
                }

                favoriteFragment.refreshData();

            }

            if (newWrongSentence.size() > wrongSentences.size()) {
                wrongSentences.clear();
                for (ActionSentence s : newWrongSentence) {
                    wrongSentences.add(s);
                }

                wrongFragment.refreshData();

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the reveal exit ends the activity.
        CircularReveal.builder(ActionPageActivity.this).exitFromId(R.id.action_black);
    }
}
