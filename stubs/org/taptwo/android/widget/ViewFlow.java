/*
 * A small working replacement for the taptwo ViewFlow widget (not served): shows one page at a
 * time, made by an android.widget.Adapter, and goes to the next or previous page on a horizontal
 * swipe (or to any page by setSelection). Its FlowIndicator is told of every page it shows, and
 * the page is made again when the adapter's data change. No scrolling animation between pages.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
    private final int touchSlop;
    private Adapter adapter;
    private FlowIndicator indicator;
    private int position;
    private float downX;
    private float downY;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setSelection(position);
        }

        @Override
        public void onInvalidated() {
            setSelection(position);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        setSelection(initialPosition);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
        if (getChildCount() > 0) {
            indicator.onSwitched(getChildAt(0), position);
        }
    }

    /** Shows the page at position (kept within the adapter's range). */
    public void setSelection(int position) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            this.position = 0;
            return;
        }
        this.position = Math.max(0, Math.min(position, count - 1));
        View page = adapter.getView(this.position, null, this);
        addView(page);
        if (indicator != null) {
            indicator.onSwitched(page, this.position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The page is made again, so that it is laid out for the new orientation.
        setSelection(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            // A horizontal drag is a swipe: the page (which may take taps) stops getting it.
            return dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View page = getChildCount() > 0 ? getChildAt(0) : null;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (page != null) {
                    page.setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (page != null) {
                    page.setTranslationX(0);
                }
                int next = position + (dx < 0 ? 1 : -1);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dx) > Math.max(touchSlop, getWidth() / 4)
                        && adapter != null && next >= 0 && next < adapter.getCount()) {
                    setSelection(next);
                }
                break;
        }
        return true;
    }
}
