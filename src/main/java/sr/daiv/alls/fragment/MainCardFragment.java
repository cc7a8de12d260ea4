/*
 * Shows a stack of swipeable cards. onCreateView inflates the layout, and bindCardPanel attaches a
 * CardSwitchAdapter, built from this fragment and the panel, to the CardSlidePanel and then feeds
 * it seven backgrounds and seven category icons paired by index.
 */
package sr.daiv.alls.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import sr.daiv.alls.ja.R;
import sr.daiv.alls.views.card.CardSlidePanel;
import sr.daiv.alls.views.card.CardSwitchListener;

@SuppressLint("ValidFragment")
public class MainCardFragment extends Fragment {

    /**
     * CardSlidePanel pairs these with categoryIcons by index, so the two arrays must keep the same
     * length.
     */
    private Integer[] bgImages = {R.mipmap.bg_cat_bg_1, R.mipmap.bg_cat_bg_2,
            R.mipmap.bg_cat_bg_3, R.mipmap.bg_cat_bg_4, R.mipmap.bg_cat_bg_5,
            R.mipmap.bg_cat_bg_6, R.mipmap.bg_cat_bg_7};
    Integer[] categoryIcons = new Integer[]{R.mipmap.category_0, R.mipmap.category_1,
            R.mipmap.category_2, R.mipmap.category_4, R.mipmap.category_3, R.mipmap.category_5,
            R.mipmap.category_6};
    private CardSwitchListener cardSwitchListener;

    /**
     * Sets up the card panel with its backgrounds and category icons
     */
    private void bindCardPanel(View view) {
        final CardSlidePanel panel = (CardSlidePanel) view.findViewById(R.id.image_slide_panel);
        cardSwitchListener  = new CardSwitchAdapter(this, panel);
        // The listener is set before setData because setData reports onCardShown(0) only to a
        // listener that is already present.
        panel.setCardSwitchListener(cardSwitchListener);
        panel.setData(Arrays.asList(bgImages), categoryIcons);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_layout, null);
        bindCardPanel(view);
        return view;
    }
}
