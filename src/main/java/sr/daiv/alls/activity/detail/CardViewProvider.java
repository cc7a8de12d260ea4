/*
 * Lets scroll effects read card count, base elevation and each position's CardView.
 */
package sr.daiv.alls.activity.detail;

import androidx.cardview.widget.CardView;

public interface CardViewProvider {

    int getCount();
    float getBaseElevation();
    CardView getCardView(int position);
}
