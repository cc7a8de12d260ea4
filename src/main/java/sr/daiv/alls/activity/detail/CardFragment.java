/*
 * Shows one sentence as a card that can be turned over inside a pager. The constructor receives
 * the store, the sentence, its page position and a CardActionListener, and onCreateView fills the
 * card with the index and both texts. Taps on the card or on the practice button turn it with a
 * timed animation, and the practice button also reports its toggled state to the listener. The
 * like button writes favourite state through SentenceStore and then calls onSubmit, and the audio
 * switch plays the sentence's clip and resets when playback completes. Every handler touches bound
 * views, so onCreateView must have run first.
 */
package sr.daiv.alls.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.test.TestActivity;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceStore;
import sr.daiv.alls.util.AnimationHelper;
import sr.daiv.alls.util.SoundPlayer;
import sr.daiv.alls.views.animatedswitch.MaterialAnimatedSwitch;
import sr.daiv.alls.views.likeanimation.LikeButtonView;
import sr.daiv.alls.views.message.CircularReveal;

/**
 * The suppression covers the lint rule on fragments without a public no-argument constructor; this
 * class takes its data through the package-private constructor below instead of an arguments
 * bundle.
 */
@SuppressLint("ValidFragment")
public class CardFragment extends Fragment implements SoundPlayer.CompletionListener, MaterialAnimatedSwitch.CheckedChangeListener, LikeButtonView.LikedListener {

    @BindView(R.id.sen_index)
    TextView sen_index;
    @BindView(R.id.sen_zh)
    TextView sen_zh;
    @BindView(R.id.sen_for)
    TextView sen_for;
    @BindView(R.id.mCardView)
    CardView mCardView;
    @BindView(R.id.switch_player)
    MaterialAnimatedSwitch switch_player;
    @BindView(R.id.like_the_sen)
    LikeButtonView like_the_sen;
    @BindView(R.id.practice_button)
    Button practice_button;
    private Sentence sentence;
    private int position;
    SoundPlayer player;
    @BindView(R.id.front_card)
    FrameLayout front_card;
    @BindView(R.id.back_card)
    LinearLayout back_card;

    /**
     * isFront is toggled as soon as a turn starts, so it names the side being turned to; canFlip
     * blocks taps during a turn; practiceOn mirrors the last value sent to onCardChecked.
     */
    boolean isFront = true;
    boolean canFlip = true;
    boolean practiceOn = false;

    SentenceStore sentenceStore;
    CardActionListener callback;

    CardFragment(SentenceStore sentenceStore, Sentence sentence, int position, CardActionListener callback) {
        super();
        this.sentenceStore = sentenceStore;
        this.sentence = sentence;
        this.position = position;
        this.callback = callback;
    }

    @OnClick(R.id.practice_button)
    public void onPracticeClick(View view) {
        // Like a tap on the card, a press while the card still turns is let go.
        if (!canFlip) return;
        canFlip = false;
        // Toggled before the callback, so the first press sends true and the next sends false;
        // DetailActivity decides open or close from its own selected index and panel visibility.
        practiceOn = !practiceOn;
        callback.onCardChecked(position, practiceOn);
        flipCard(mCardView);
    }

    @OnClick(R.id.sen_test)
    public void onSenTestClick(View view) {
        // Opens the test screen for this sentence, passing its id under the "sid" extra and
        // revealing from the tapped view.
        CircularReveal.builder(getActivity())
                .startRevealActivity(new Intent(getActivity(), TestActivity.class)
                        .putExtra("sid", sentence.getId()), view);
    }

    @OnClick(R.id.mCardView)
    public void onCardClick(View view) {
        if (!canFlip) return;
        canFlip = false;
        flipCard(view);
    }

    /**
     * Starts a 1000 ms timer and a 1500 ms rotation together: 0 to 180 degrees when leaving the
     * front, 180 back to 0 when returning.
     */
    private void flipCard(View view) {
        new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // By the time this runs isFront has already been toggled, so it shows the side
                // turned to: starting from the front, isFront is false here, front_card goes GONE
                // and back_card VISIBLE.
                front_card.setVisibility(isFront ?
                        View.VISIBLE : View.GONE);
                back_card.setVisibility(isFront ?
                        View.GONE : View.VISIBLE);
                // Taps are accepted again after 1000 ms, while the 1500 ms rotation is still
                // running.
                canFlip = true;
            }
        }.start();
        if (isFront)
            AnimationHelper.flip(getActivity(), view, 0.0f, 180.0f, 1500);
        else
            AnimationHelper.flip(getActivity(), view, 180.0f, 0.0f, 1500);
        isFront = !isFront;
    }

    public CardView getCardView() {
        return mCardView;
    }

    @Override
    public void onLikeChanged(boolean liked) {
        // The in-memory sentence is updated first so that the host's recount in onSubmit sees the
        // new state, then the store persists it and logs a LIKE_SEN or UNLIKE_SEN action.
        sentence.setFavorite(liked);
        if (liked) {
            sentenceStore.markFavorite(sentence.getId());
            sentenceStore.recordAction(ActivityType.LIKE_SEN, sentence);
        } else {
            sentenceStore.unmarkFavorite(sentence.getId());
            sentenceStore.recordAction(ActivityType.UNLIKE_SEN, sentence);
        }
        callback.onSubmit();
    }

    @Override
    public void onCompleted(int id) {
        // Turns the play switch back off when the clip ends, so switching it on again replays.
        switch_player.reset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_front, container, false);
        ButterKnife.bind(this, view);
        // Lets raised elevation reach eight times the resting value; for example, a 2px resting
        // elevation gives a 16px ceiling.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 8.0f);
        // position is zero-based and is shown from 1.
        sen_index.setText(String.valueOf(position + 1));
        sen_for.setText(sentence.getEn());
        sen_zh.setText(sentence.getZh());
        // Each created view gets its own player, which reports the end of playback to onCompleted.
        player = SoundPlayer.create(getActivity());
        switch_player.setOnCheckedChangeListener(this);
        player.setCompletionListener(this);
        like_the_sen.setLikedListener(this);
        like_the_sen.setChecked(sentence.isFavorite());
        return view;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // Only switching on starts playback; switching off does nothing here.
        if (isChecked) {
            player.playClip(sentence.getId());
        }
    }
}
