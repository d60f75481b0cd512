/*
 * Shows a ViewPager's page titles as a horizontally scrolling row of bold TextView tabs and keeps
 * that row in step with the pager. setViewPager rebuilds the strip's tabs from the adapter, makes
 * each tab's click call setCurrentItem, and listens for page selections. selectTab marks the
 * matching tab selected, stores its index in the strip and scrolls it into view. SlidingTabStrip
 * reads that index and the colorizer in onDraw and paints a bar under the selected tab.
 * setDistributeEvenly must be called before setViewPager, because the flag is read only while the
 * tabs are being built.
 */
package com.synerex.musictube.views.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One TextView tab per page title of a ViewPager. A tap on a tab shows its page, and the current
 * tab is selected and underlined in the colour the TabColorizer gives for it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Read only while setViewPager builds the tabs, so changing it later does not re-lay out
     * existing tabs.
     */
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the scroll view's width, which the
        // weight-1 tabs need in order to share that width.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // The strip is invalidated so the indicator is redrawn at once in the new colour, without
        // waiting for a page change.
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again rebuilds the row; a null pager leaves
        // an empty strip.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp converted to pixels for the current screen; on a density-2.0 display that is 24 px
        // on each side of every tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A pager with no adapter gets no tabs, but selectTab below still runs and simply finds no
        // child to mark.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener keeps its own index rather than the
            // loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the field, so a tap always moves whichever pager was set last.
                    mViewPager.setCurrentItem(position);
                }
            });
            if (mDistributeEvenly) {
                // Width 0 with weight 1 splits the strip equally among the tabs; the other branch
                // sizes each tab to its text, so the row can scroll when the titles are wider than
                // the view.
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            } else {
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        // The page-change listener fires only on later changes, so the pager's current page is
        // selected here explicitly.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Only the tab at position is selected; all others are cleared, so at most one tab is
            // ever in the selected state.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        mTabStrip.mSelectedPosition = position;
        mTabStrip.invalidate();
        // getChildAt gives null for an index outside the strip (for example, before any tabs
        // exist), and then no scrolling happens.
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls so the selected tab's left edge moves to the left edge of the view, as far
            // as the scroll range allows.
            smoothScrollTo(selected.getLeft(), 0);
        }
    }

    /**
     * The row of tabs; it draws the indicator line under the selected tab.
     */
    static class SlidingTabStrip extends LinearLayout {
        /**
         * Created once and only recoloured in each onDraw, so drawing allocates nothing.
         */
        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;
        /**
         * Package-private so SlidingTabLayout writes it directly; null means the default colour in
         * onDraw.
         */
        TabColorizer mColorizer;
        /**
         * Written by selectTab and read in onDraw; it starts at 0, the first tab.
         */
        int mSelectedPosition;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this line the indicator would never be
            // painted.
            setWillNotDraw(false);
            // 3 dp in pixels, for example 6 px at density 2.0; it is the bar's height measured up
            // from the strip's bottom edge.
            mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A stored index with no matching tab (an empty strip, or one that is out of range)
            // draws no indicator.
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            // The colorizer is asked for each draw, so it may give a different colour per tab;
            // without one, a fixed ARGB constant is used.
            mIndicatorPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mSelectedPosition) : 0xFF33B5E5);
            // The bar spans exactly the selected tab's left and right edges and sits along the
            // strip's bottom edge.
            canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
