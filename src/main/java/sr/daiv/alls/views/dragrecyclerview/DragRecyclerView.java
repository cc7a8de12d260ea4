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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sr.daiv.alls.R;

/**
 * RecyclerView whose items can be long-pressed to drag and swiped away. Configure with the
 * setters, then call build().
 */
public class DragRecyclerView extends RecyclerView {

    private boolean showDragAnimation;

    private int[] disabledPositions;
    private Context context;
    /**
     * -1 means no original colour stored yet; it only changes when the first dragged item had no
     * background.
     */
    private int originalBackgroundColor = -1;
    private Drawable defaultBackground;
    private boolean dragEnabled;
    private boolean showDecoration;
    private OnItemClickListener clickListener;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent motionEvent) {
            // Long press starts a drag by hand unless the pressed position is disabled.
            View view = S(motionEvent.getX(), motionEvent.getY());
            if (view != null) {
                RecyclerView.b0 viewHolder = i0(view);
                if (isDisabled(viewHolder.j())) {
                    return;
                }
                itemTouchHelper.H(viewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (clickListener != null) {
                View view = S(motionEvent.getX(), motionEvent.getY());
                if (view != null) {
                    RecyclerView.b0 viewHolder = i0(view);
                    clickListener.onItemClick(viewHolder);
                }
            }
            return true;
        }

    };
    private boolean isDisabled(int position) {
        // Binary search requires the disabled positions to be sorted ascending; unsorted arrays
        // can miss entries.
        return disabledPositions != null
                && disabledPositions.length > 0
                && Arrays.binarySearch(disabledPositions, position) >= 0;
    }

    f itemTouchHelper = new f(new f.f_2() {

        @Override
        public void A(RecyclerView.b0 viewHolder, int actionState) {
            // any state other than idle
            if (actionState != 0) {
                // Captures the first dragged item's background once and reuses it to restore every
                // item later.
                if (defaultBackground == null && originalBackgroundColor == -1) {
                    Drawable background = viewHolder.b.getBackground();
                    if (background == null) {
                        originalBackgroundColor = Color.TRANSPARENT;
                    } else {
                        defaultBackground = background;
                    }
                }
                viewHolder.b.setBackgroundColor(Color.LTGRAY);
                if (showDragAnimation) {
                    animateLift(viewHolder.b);
                }
            }
            super.A(viewHolder, actionState);
        }

        @Override
        public int k(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // Both branches return the same flags, so grids and lists behave alike.
                return f.f_2.t(15, 0);
            } else {
                return f.f_2.t(15, 0);
            }
        }

        @Override
        public boolean y(RecyclerView recyclerView, RecyclerView.b0 viewHolder, RecyclerView.b0 target) {
            final int fromPos = viewHolder.j();
            final int toPos = target.j();

            // The backing list is swapped before the adapter is told, so both show the same order
            // when rebinding.
            Collections.swap(data, fromPos, toPos);

            adapter.i(fromPos, toPos);

            // Returns false even though the move was applied.
            return false;
        }

        @Override
        public boolean a(RecyclerView recyclerView, RecyclerView.b0 source, RecyclerView.b0 target) {

            // Items cannot be dropped onto a disabled position.
            return !isDisabled(target.j());
        }

        @Override
        public void c(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
            super.c(recyclerView, viewHolder);
            // Resets the alpha left by swipe fading.
            viewHolder.b.setAlpha(1f);
            if (defaultBackground != null) {
                viewHolder.b.setBackgroundDrawable(defaultBackground);
            }
            if (originalBackgroundColor != -1) {
                viewHolder.b.setBackgroundColor(originalBackgroundColor);
            }

            if (showDragAnimation) {
                animateDrop(viewHolder.b);
            }
        }

        @Override
        public boolean q() {
            // Hands long press to the helper as well as the manual start in the gesture listener.
            return true;
        }

        @Override
        public boolean r() {
            return false;
        }

        @Override
        public void B(RecyclerView.b0 viewHolder, int i) {
            final int position = viewHolder.j();
            // Data removal must come before the adapter notifications so counts match.
            data.remove(position);
            adapter.j(position);
            adapter.h();
        }

        @Override
        public void u(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // swipe state: fade out while moving sideways
            if (actionState == 1) {

                // Alpha falls linearly with swipe distance. Example: 150 px on a 300 px wide item
                // gives 0.5.
                final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.b.getWidth();
                viewHolder.b.setAlpha(alpha);
                viewHolder.b.setTranslationX(dX);
            } else {

                super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    });
    private List data;
    private androidx.core.h.d gestureDetector;
    private RecyclerView.g adapter;
    private RecyclerView.r touchListener = new RecyclerView.r() {
        @Override
        public boolean a(RecyclerView recyclerView, MotionEvent motionEvent) {
            gestureDetector.a(motionEvent);
            // Only watches events and never intercepts, so normal scrolling still works.
            return false;
        }

        @Override
        public void c(RecyclerView recyclerView, MotionEvent motionEvent) {
            gestureDetector.a(motionEvent);
        }

        @Override
        public void e(boolean disallowIntercept) {
        }
    };
    /**
     * Both scales pivot on the item centre, going between 1x and 1.1x.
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

            // All three features default to on when attributes are missing.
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
        dropAnimation.setFillAfter(true);
        dropAnimation.setDuration(400);
        dropAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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

    public DragRecyclerView build() {
        // Without both adapter and data nothing is set up, and the call returns quietly.
        if (adapter == null || data == null) {
            return this;
        }

        setHasFixedSize(true);

        if (showDecoration) {
            h(new DividerDecoration(context));
        }

        setAdapter(adapter);

        if (dragEnabled) {
            // Touch handling is only attached when drag is on, so the click listener gets no taps
            // when drag is off.
            itemTouchHelper.m(this);
            gestureDetector = new androidx.core.h.d(context, gestureListener);
            k(touchListener);
        }

        return this;
    }

    public DragRecyclerView setDisabledPositions(int[] disabledPositions) {
        this.disabledPositions = disabledPositions;
        return this;
    }

    public DragRecyclerView setItemAdapter(RecyclerView.g adapter) {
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
