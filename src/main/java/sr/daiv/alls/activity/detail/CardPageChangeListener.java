/*
 * Animates card depth while a ViewPager is dragged: the card being left and the card being
 * approached trade elevation, and optionally scale, in proportion to the scroll offset. The
 * constructor registers the object as the pager's page-change listener. On every callback,
 * onPageScrolled reads the count, the base elevation and the card views from the CardViewProvider.
 * Direction is inferred by comparing each offset with the one kept from the previous callback.
 * setScaleEnabled animates the resting card so its scale matches the new setting.
 */
package sr.daiv.alls.activity.detail;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardPageChangeListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private CardViewProvider cardProvider;
    /**
     * positionOffset from the previous onPageScrolled call, compared with the new one to tell the
     * scroll direction.
     */
    private float lastOffset;
    private boolean scaleEnabled;
    private ViewPager viewPager;

    public CardPageChangeListener(ViewPager viewPager, CardViewProvider cardProvider){
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.cardProvider = cardProvider;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = cardProvider.getBaseElevation();
        float realOffset;
        boolean goingLeft = this.lastOffset > positionOffset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            // Example: lastOffset 0.6 followed by positionOffset 0.4 at position 2 gives current
            // card 3, next card 2 and realOffset 0.6.
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > cardProvider.getCount() - 1
                || realCurrentPosition > cardProvider.getCount() - 1) {
            // Returning here also leaves lastOffset unchanged for the next callback.
            return;
        }

        CardView currentCard = cardProvider.getCardView(realCurrentPosition);

        // This might be null if a fragment is being used
        // and the views weren't created yet
        if (currentCard != null) {
            if (scaleEnabled) {
                // Scale runs from 1.1 when realOffset is 0 down to 1.0 at 1, and elevation runs
                // from eight times base down to base; with base 2 and realOffset 0.25 this gives
                // scale 1.075 and elevation 2 + 14 × 0.75 = 12.5.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            currentCard.setCardElevation((baseElevation + baseElevation
                    * 7 * (1 - realOffset)));
        }

        CardView nextCard = cardProvider.getCardView(nextPosition);

        // We might be scrolling fast enough so that the next card
        // was already destroyed or a fragment might not have been created yet
        if (nextCard != null) {
            if (scaleEnabled) {
                // Mirror of the current card: with base 2 and realOffset 0.25 the next card gets
                // scale 1.025 and elevation 5.5.
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            nextCard.setCardElevation((baseElevation + baseElevation
                    * 7 * (realOffset)));
        }

        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View page, float position) {

    }

    public void setScaleEnabled(boolean scaleEnabled) {
        // Only a change of setting animates; 1.1 matches the scale onPageScrolled gives a card at
        // rest, where realOffset is 0.
        if (this.scaleEnabled && !scaleEnabled) {
            CardView currentCard = cardProvider.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!this.scaleEnabled && scaleEnabled) {
            CardView currentCard = cardProvider.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        this.scaleEnabled = scaleEnabled;
    }
}
