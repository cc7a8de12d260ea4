/*
 * Quiz screen for one sentence, whose id comes from the "sid" intent extra. onCreate loads the
 * sentence through appHelper before it commits the ChoiceFragment, which reads the sentence field
 * in its onActivityCreated. The play and favorite buttons act on that sentence, and its clip also
 * plays 500 ms after creation. On first use a two-step tutorial runs: the first showcase points at
 * the play button, and its hide callback starts the second one, over the choice area.
 */
package sr.daiv.alls.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.SoundPlayer;
import sr.daiv.alls.views.message.CircularReveal;

public class TestActivity extends BaseActitivy implements OnShowcaseEventListener {
    ShowcaseView tutorial;
    /**
     * Mirrors whether the sentence is a favorite; it starts from sentence.isFavorite and is
     * updated by each toggle.
     */
    boolean favorited;

    int sentenceId;
    Sentence sentence;

    @Override
    public void onBackPressed() {
        CircularReveal.builder(this)
                .exitFromId(R.id.reveal_test);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        setupToolbar();
        createHelper();

        // A missing extra yields id 0.
        sentenceId = getIntent().getIntExtra("sid", 0);
        sentence = appHelper.getSentence(sentenceId);
        favorited = sentence.isFavorite();

        setupButtons();

        // The flag is cleared before the tutorial is built, so it shows only once even if the
        // screen is left before it is dismissed.
        if(prefs.getBoolean("tip_test", true)){
            prefsEditor.putBoolean("tip_test", false);
            prefsEditor.apply();
            ViewTarget target
                    = new ViewTarget(R.id.fab_play, this);
            tutorial = new ShowcaseView.Builder(this)
                    .withMaterialShowcase()
                    .hideOnTouchOutside()
                    .setTarget(target)
                    .setContentTitle(R.string.tutorial_test_title)
                    .setContentText(R.string.tutorial_test)
                    .setStyle(R.style.ShowcaseTheme)
                    .setShowcaseEventListener(this)
                    .replaceEndButton(R.layout.custom_showcase_template)
                    .build();
        }

        // The Handler is created on the main thread here, so the delayed playback runs there; each
        // playback creates a new SoundPlayer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.create(TestActivity.this).playClip(sentenceId);
            }
        }, 500);

        // A restored screen keeps the ChoiceFragment the system rebuilt, which opens its own data.
        if (savedInstanceState == null) {
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTransaction
                    = fragMan.beginTransaction();
            // appHelper is handed to the fragment as its SentenceDao, so the fragment does not
            // open its own.
            Fragment myFrag = new ChoiceFragment(appHelper);
            fragTransaction.replace(R.id.fragment_container, myFrag);
            fragTransaction.commit();
        }

        CircularReveal.builder(this)
                .enterFromId(R.id.reveal_test);
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar_test);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, the toolbar arrow finishes right away without the reveal
                // exit.
                finish();
            }
        });
        setTitle("测试");
    }

    private void setupButtons() {
        FloatingActionButton play = findViewById(R.id.fab_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.create(TestActivity.this).playClip(sentenceId);
            }
        });

        final FloatingActionButton favoriteButton = findViewById(R.id.fab_fav);
        favoriteButton.setImageResource(
                favorited?R.drawable.ic_favorite_red_500_24dp:R.drawable.ic_favorite_outline_white_24dp);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(favoriteButton);
            }
        });
    }

    /**
     * The new state comes from appHelper.isFavorite, not the favorited field. For example, a
     * sentence stored as favorite gives newValue false, which sets the outline icon, unmarks it
     * and shows "取消收藏".
     */
    private void toggleFavorite(final FloatingActionButton button) {
        final boolean newValue = !appHelper.isFavorite(sentence);
        if(newValue) {
            button.setImageResource(R.drawable.ic_favorite_red_500_24dp);
            appHelper.markFavorite(sentence.getId());
        } else {
            button.setImageResource(R.drawable.ic_favorite_outline_white_24dp);
            appHelper.unmarkFavorite(sentence.getId());
        }

        favorited = newValue;

        final Snackbar snackbar = Snackbar.make(button, (favorited?"收藏成功":"取消收藏"), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.red_500));
        snackbar.show();

        snackbar.setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }

    /**
     * Only the first tutorial registers this listener, so hiding it starts the second tutorial
     * once, guarded by its own "tip_test_wrong" flag.
     */
    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        if(prefs.getBoolean("tip_test_wrong", true)) {
            prefsEditor.putBoolean("tip_test_wrong", false);
            prefsEditor.apply();
            showTutorial();
        }
    }

    /**
     * The remaining showcase callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
    }

    /**
     * No event listener is set on this showcase, so hiding it starts no further tutorial.
     */
    private void showTutorial() {
        ViewTarget target
                = new ViewTarget(R.id.fragment_container, this);
        tutorial = new ShowcaseView.Builder(this)
                .withMaterialShowcase()
                .hideOnTouchOutside()
                .setTarget(target)
                .setContentTitle(R.string.tutorial_test_choice_title)
                .setContentText(R.string.tutorial_test_choice)
                .setStyle(R.style.ShowcaseTheme)
                .replaceEndButton(R.layout.custom_showcase_template)
                .build();
    }
}
