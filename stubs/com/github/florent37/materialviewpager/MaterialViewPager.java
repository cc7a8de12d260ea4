/*
 * A small working replacement for florent37's MaterialViewPager (the library is not served).
 * An androidx ViewPager under a header band: the current page's HeaderDesign drawable, a Toolbar,
 * the view's XML children (the app's header logo) above the drawable, and a strip of page titles
 * in the HeaderDesign colour. Lists in the pages leave room for the band with
 * MaterialViewPagerHeaderDecorator and scroll under it. No scroll-linked header animation.
 * Built in code (no resources).
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.florent37.materialviewpager.header.HeaderDesign;

public class MaterialViewPager extends FrameLayout {
    // FragmentPagerAdapter finds its fragments' container by id, also after a restore, so the
    // pager keeps one fixed id (outside the app's resource ids).
    private static final int PAGER_ID = 0x00fe0001;

    private final ViewPager viewPager;
    private final ImageView headerImage;
    private final Toolbar toolbar;
    private final FrameLayout logoContainer;
    private final TitleStrip titleStrip;
    private final int headerHeight;
    private Listener listener;

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        headerHeight = Math.round(200 * dp);

        viewPager = new ViewPager(context);
        viewPager.setId(PAGER_ID);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout header = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(context);
        column.addView(toolbar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(56 * dp)));
        logoContainer = new FrameLayout(context);
        column.addView(logoContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        titleStrip = new TitleStrip(context);
        column.addView(titleStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(48 * dp)));
        header.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyHeader(position);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children written in XML (the header logo) move into the header, above its drawable.
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            logoContainer.addView(child);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TitleStrip getPagerTitleStrip() {
        return titleStrip;
    }

    /** Height of the header band; MaterialViewPagerHeaderDecorator leaves this room above the first row. */
    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        // applied once the caller has finished setting up (its listener may use views it binds later)
        post(this::notifyHeaderChanged);
    }

    /** Asks the listener again for the current page's design and applies it to the header. */
    public void notifyHeaderChanged() {
        applyHeader(viewPager.getCurrentItem());
    }

    private void applyHeader(int page) {
        if (listener == null) {
            return;
        }
        HeaderDesign design = listener.getHeaderDesign(page);
        // A null design leaves the header as it is.
        if (design != null) {
            headerImage.setImageDrawable(design.getDrawable());
            titleStrip.setBackgroundColor(design.getColor());
        }
    }

    /** The row of page titles; a tap on a title shows that page, the current one is bold. */
    public static class TitleStrip extends LinearLayout {
        private ViewPager pager;
        private final ViewPager.OnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };

        TitleStrip(Context context) {
            super(context);
        }

        public void setViewPager(ViewPager viewPager) {
            pager = viewPager;
            removeAllViews();
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                tab.setTextColor(Color.WHITE);
                final int page = i;
                tab.setOnClickListener(v -> pager.setCurrentItem(page));
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            viewPager.addOnPageChangeListener(follower);
            select(viewPager.getCurrentItem());
        }

        private void select(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                TextView tab = (TextView) getChildAt(i);
                tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
                tab.setAlpha(i == position ? 1f : 0.6f);
            }
        }
    }
}
