/*
 * Connects CardFragment to its inflated card layout. The constructor looks up each required view
 * by id and casts it into the fragment's matching field. It also attaches click listeners that
 * forward to onCardClick, onPracticeClick and onSenTestClick. The three clickable views are kept
 * here so unbind can detach their listeners. unbind may run once; it clears every field it set on
 * the fragment and drops the fragment reference.
 */
package sr.daiv.alls.activity.detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sr.daiv.alls.R;
import sr.daiv.alls.views.animatedswitch.MaterialAnimatedSwitch;
import sr.daiv.alls.views.likeanimation.LikeButtonView;

public class CardFragment_ViewBinding implements Unbinder {
    private CardFragment target;

    /**
     * Held only so unbind can remove the listeners they received; sen_test has no field on the
     * fragment, so senTestView is its only reference.
     */
    private View cardView, practiceView, senTestView;

    public CardFragment_ViewBinding(final CardFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.mCardView, "field 'mCardView' and method 'onCardClick'");
        target.mCardView = Utils.castView(view, R.id.mCardView, "field 'mCardView'", CardView.class);
        cardView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment,
        // which adds to the fragment's own canFlip gate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClick(v);
            }
        });
        target.front_card = Utils.findRequiredViewAsType(source, R.id.front_card, "field 'front_card'", FrameLayout.class);
        target.back_card = Utils.findRequiredViewAsType(source, R.id.back_card, "field 'back_card'", LinearLayout.class);
        target.sen_index = Utils.findRequiredViewAsType(source, R.id.sen_index, "field 'sen_index'", TextView.class);
        target.sen_for = Utils.findRequiredViewAsType(source, R.id.sen_for, "field 'sen_for'", TextView.class);
        target.sen_zh = Utils.findRequiredViewAsType(source, R.id.sen_zh, "field 'sen_zh'", TextView.class);
        view = Utils.findRequiredView(source, R.id.practice_button, "field 'practice_button' and method 'onPracticeClick'");
        target.practice_button = Utils.castView(view, R.id.practice_button, "field 'practice_button'", Button.class);
        practiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPracticeClick(v);
            }
        });
        target.like_the_sen = Utils.findRequiredViewAsType(source, R.id.like_the_sen, "field 'like_the_sen'", LikeButtonView.class);
        target.switch_player = Utils.findRequiredViewAsType(source, R.id.switch_player, "field 'switch_player'", MaterialAnimatedSwitch.class);
        // Bound only for its click handler; no fragment field receives this view.
        view = Utils.findRequiredView(source, R.id.sen_test, "method 'onSenTestClick'");
        senTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSenTestClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CardFragment target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared so the fragment keeps no references to views of a layout being discarded.
        target.mCardView = null;
        target.front_card = null;
        target.back_card = null;
        target.sen_index = null;
        target.sen_for = null;
        target.sen_zh = null;
        target.practice_button = null;
        target.like_the_sen = null;
        target.switch_player = null;

        // Removing the listeners breaks the views' links to the anonymous listeners, which hold
        // target.
        cardView.setOnClickListener(null);
        cardView = null;
        practiceView.setOnClickListener(null);
        practiceView = null;
        senTestView.setOnClickListener(null);
        senTestView = null;
    }
}
