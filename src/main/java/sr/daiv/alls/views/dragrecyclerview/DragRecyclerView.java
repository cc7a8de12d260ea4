/*
 * A RecyclerView that lets the user reorder items by dragging after a long press, set up through
 * chained setters and then build(). build() installs the adapter and an optional
 * DividerDecoration. When dragging is enabled, it also attaches an ItemTouchHelper and an item
 * touch listener that forwards touch events to a gesture detector. A long press on an enabled item
 * starts a drag, and each move swaps entries in the shared data list and notifies the adapter. A
 * single tap goes to the OnItemClickListener. setItemAdapter and setData must both be called
 * before build(), or build() leaves the view unchanged.
 */
package sr.daiv.alls.views.dragrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sr.daiv.alls.R;

public class DragRecyclerView extends RecyclerView {

    private boolean showDragAnimation;

    /**
     * Adapter positions that cannot be picked up or dropped onto; isDisabled relies on
     * setDisabledPositions having sorted them.
     */
    private int[] disabledPositions;
    private Context context;
    /**
     * -1 means nothing has been captured yet; the value is set to transparent when the first
     * dragged item had no background.
     */
    private int originalBackgroundColor = -1;
    /**
     * Background of the first dragged item, captured once and put back on each item when its drag
     * ends.
     */
    private Drawable defaultBackground;
    private boolean dragEnabled;
    private boolean showDecoration;
    private OnItemClickListener clickListener;
    /**
     * Turns the events forwarded by touchListener into long presses, which start drags, and single
     * taps, which become clicks.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent motionEvent) {
            View view = findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = getChildViewHolder(view);
                // Disabled items ignore the long press, so they can never be picked up.
                if (isDisabled(viewHolder.getAdapterPosition())) {
                    return;
                }
                // The drag is started by hand because the helper's own long-press detection is
                // switched off below; build() attaches the helper before this listener can receive
                // events.
                itemTouchHelper.startDrag(viewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (clickListener != null) {
                View view = findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = getChildViewHolder(view);
                    clickListener.onItemClick(viewHolder);
                }
            }
            // The tap is reported as consumed even when there is no listener or no item under the
            // finger.
            return true;
        }

    };
    private boolean isDisabled(int position) {
        // Binary search needs the positions sorted ascending; setDisabledPositions sorts them.
        return disabledPositions != null
                && disabledPositions.length > 0
                && Arrays.binarySearch(disabledPositions, position) >= 0;
    }

    /**
     * Drag-only touch helper: swiping is off and long-press dragging is left to gestureListener.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // any state other than idle
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // The background is captured only on the first non-idle selection, and later items
                // reuse it, so after a drag every item gets back the first dragged item's
                // background.
                if (defaultBackground == null && originalBackgroundColor == -1) {
                    Drawable background = viewHolder.itemView.getBackground();
                    if (background == null) {
                        originalBackgroundColor = Color.TRANSPARENT;
                    } else {
                        defaultBackground = background;
                    }
                }
                // A light grey highlight marks the item while it is selected.
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                if (showDragAnimation) {
                    animateLift(viewHolder.itemView);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // Both branches give drag flags 15 and swipe flags 0, whatever the layout manager.
                return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
            } else {
                return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Both positions are read before the swap and the notify call, which change them.
            final int fromPos = viewHolder.getAdapterPosition();
            final int toPos = target.getAdapterPosition();

            // data must be the same list, in the same order, that the adapter binds. For example,
            // dragging the item at position 2 over position 3 swaps entries 2 and 3 and then moves
            // the view. Each neighbour the drag passes triggers one such swap.
            Collections.swap(data, fromPos, toPos);

            adapter.notifyItemMoved(fromPos, toPos);

            return false;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            // Disabled positions are refused as drop targets, so other items are not swapped into
            // their places.
            return !isDisabled(target.getAdapterPosition());
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The alpha is reset to undo any fading applied by onChildDraw.
            viewHolder.itemView.setAlpha(1f);
            // At most one of the two captured values is set, because the capture step fills
            // exactly one of them.
            if (defaultBackground != null) {
                viewHolder.itemView.setBackgroundDrawable(defaultBackground);
            }
            if (originalBackgroundColor != -1) {
                viewHolder.itemView.setBackgroundColor(originalBackgroundColor);
            }

            if (showDragAnimation) {
                animateDrop(viewHolder.itemView);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press is left to the gesture listener, which skips disabled positions.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            final int position = viewHolder.getAdapterPosition();
            // The entry is removed from the shared list at the swiped item's adapter position
            // before the adapter is notified.
            data.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // swipe state: fade out while moving sideways
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // Fades the item out in proportion to its sideways offset: for a 400 px wide item
                // and dX -100, alpha is 1 - 100/400 = 0.75, and it reaches 0 at a full width.
                final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            } else {

                // Dragging and every other state fall back to the default drawing, which
                // translates the view.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    });
    /**
     * Raw list shared with the adapter; onMove and onSwiped change it in place.
     */
    private List data;
    private GestureDetectorCompat gestureDetector;
    private RecyclerView.Adapter adapter;
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            gestureDetector.onTouchEvent(motionEvent);
            // Returning false lets the RecyclerView keep scrolling and its children keep receiving
            // touches; the detector only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };
    /**
     * The lift animation scales the view from 1 to 1.1 around its centre, and the drop animation
     * scales it back. Both instances are shared by all items.
     */
    private ScaleAnimation liftAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    private ScaleAnimation dropAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        this.context = context;

        if (attributeSet != null) {
            TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.DragRecyclerView);

            // Each flag defaults to true when the XML leaves it out.
            dragEnabled = attr.getBoolean(R.styleable.DragRecyclerView_drag_enable, true);
            showDecoration = attr.getBoolean(R.styleable.DragRecyclerView_show_decoration, true);
            showDragAnimation = attr.getBoolean(R.styleable.DragRecyclerView_show_drag_animation, true);
            attr.recycle();
        } else {
            dragEnabled = true;
            showDecoration = true;
            showDragAnimation = true;
        }
    }

    private void animateDrop(final View view) {
        view.setAnimation(dropAnimation);
        // fillAfter keeps the final scale, so a lifted item stays enlarged until the drop
        // animation runs.
        dropAnimation.setFillAfter(true);
        dropAnimation.setDuration(400);
        dropAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation when the drop ends returns the view to its plain,
                // unscaled drawing.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dropAnimation.start();
    }

    private void animateLift(View view) {
        view.setAnimation(liftAnimation);
        liftAnimation.setFillAfter(true);
        liftAnimation.setDuration(200);
        liftAnimation.start();
    }

    /**
     * build() can be called again without piling up effects: a decoration is added only when none
     * exists, and touchListener is removed before it is re-added.
     */
    public DragRecyclerView build() {
        if (adapter == null || data == null) {
            return this;
        }

        setHasFixedSize(true);

        if (showDecoration && getItemDecorationCount() == 0) {
            addItemDecoration(new DividerDecoration(context));
        }

        setAdapter(adapter);

        if (dragEnabled) {
            itemTouchHelper.attachToRecyclerView(this);
            // The detector is created before touchListener is registered, because the listener
            // calls it on every event.
            gestureDetector = new GestureDetectorCompat(context, gestureListener);
            removeOnItemTouchListener(touchListener);
            addOnItemTouchListener(touchListener);
        }

        return this;
    }

    public DragRecyclerView setDisabledPositions(int[] disabledPositions) {
        this.disabledPositions = disabledPositions;
        // Arrays.sort sorts the caller's array in place, which gives the ascending order the
        // binary search in isDisabled needs.
        if (disabledPositions != null) Arrays.sort(disabledPositions);
        return this;
    }

    public DragRecyclerView setItemAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DragRecyclerView setData(List data) {
        this.data = data;
        return this;
    }

    public DragRecyclerView setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

}
