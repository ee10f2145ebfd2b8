/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and keeps the chosen page
 * index in current. updateTabs restyles every tab from current and the colour and size fields, and
 * onDraw paints the underline, dividers and indicator from the tabs' laid-out edges. A tap calls
 * setCurrentItem, and the restyling and scrolling then arrive through the pager's page-change
 * callback. The style setters may be called at any time, but the tabs themselves are only made in
 * setViewPager.
 */
package com.bellevan.app.Activity.online_exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. The chosen
 * tab gets its own text colour and size and an indicator line under it; tapping a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Index of the chosen page. If no child has this index, updateTabs styles no tab as chosen and
     * onDraw skips the indicator.
     */
    private int current;
    private int textColor = Color.BLACK, tabChoseTextColor = Color.BLACK;
    private int textSize = 13, tabChoseTextSize = 13;
    private int indicatorColor = Color.BLACK, underlineColor = 0x1A000000, dividerColor = 0x1A000000;
    private int indicatorHeight = 8, underlineHeight = 2;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup, which skips onDraw by default. Without this call
        // the underline, dividers and indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                // Centres the chosen tab. In a 400 px view, a 100 px tab whose left edge is at 500
                // scrolls to 500 - (400 - 100) / 2 = 350, which leaves the tab in the middle of
                // the visible 350..750.
                if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        current = pager.getCurrentItem();
        tabsContainer.removeAllViews();
        // An absent adapter gives zero tabs, so the loop and the adapter calls inside it are
        // skipped.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // 12 dp of side padding converted to pixels, for example 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            // The tap only moves the pager; the colours, sizes and scrolling follow from
            // onPageSelected.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // With shouldExpand, each tab gets width 0 and weight 1, so the tabs split the
            // container equally. Otherwise each tab is as wide as its text plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean chosen = i == current;
            tab.setTextColor(chosen ? tabChoseTextColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, chosen ? tabChoseTextSize : textSize);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // Draws a 1 px divider at the right edge of each tab except the last, over the middle half
        // of the height: from 12 to 36 when the strip is 48 px high.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight() - 1, height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
        // Painted after the underline so that it lies on top of it.
        View tab = tabsContainer.getChildAt(current);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setTabChoseTextColor(int tabChoseTextColor) {
        this.tabChoseTextColor = tabChoseTextColor;
        updateTabs();
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
        updateTabs();
    }

    public void setTabChoseTextSize(int tabChoseTextSizeSp) {
        this.tabChoseTextSize = tabChoseTextSizeSp;
        updateTabs();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        // Read only while setViewPager builds tabs, so call this before setViewPager; tabs that
        // already exist are not restyled.
        this.shouldExpand = shouldExpand;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }
}
