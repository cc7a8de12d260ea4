/*
 * Draws thin divider lines from the theme's listDivider drawable between RecyclerView items.
 * getItemOffsets reserves dividerSize pixels on the right and bottom of every item. onDraw then
 * paints into that reserved space: drawVertical draws a strip under each child, and drawHorizontal
 * draws a strip to its right. Both loop only over the children currently attached to the
 * RecyclerView, and both include each child's layout margins in the bounds.
 */
package sr.daiv.alls.views.dragrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only the listDivider theme attribute is read, so the drawable comes from whatever theme the
     * passed Context carries.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    /**
     * Thickness in pixels of every divider; the same value sizes both the reserved offsets and the
     * drawn bounds, so the two line up.
     */
    private int dividerSize = 1;

    public DividerDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Gives the span count for grid and staggered grid layout managers, and -1 for any other
     * layout manager or for none.
     */
    private int getSpanCount(RecyclerView parent) {

        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = state.getItemCount();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();

        // The offsets do not depend on position or span count: every item, including the last row
        // and column, gets dividerSize of extra space on its right and bottom.
        outRect.set(0, 0, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);

    }

    /**
     * Draws a strip of height dividerSize just below each child's bottom margin, across the
     * child's width including margins.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The right edge is pushed out by dividerSize so this strip also fills the corner
            // square beside the right-hand strip; for example, a child spanning x 0..100 with size
            // 1 gets a bottom strip from 0 to 101.
            final int right = child.getRight() + params.rightMargin + dividerSize;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws a strip of width dividerSize just right of each child's right margin, over the child's
     * full height including its top and bottom margins.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
