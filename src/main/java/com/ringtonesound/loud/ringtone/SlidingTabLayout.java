/*
 * Builds one clickable title per pager page inside a TabIndicatorView held by this horizontal
 * scroll view, and keeps the indicator moving with the pager. Tapping a title selects its page,
 * and each scroll event passes the page and its fraction to the strip. setViewPager clears the old
 * titles first, so it can be called again for another pager.
 */
package com.ringtonesound.loud.ringtone;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import unnamed.TabIndicatorView;

/**
 * A scrollable row of the pager's titles, drawn by a TabIndicatorView that follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator and divider colour of each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabIndicatorView tabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the full width when the titles together are narrower than the
        // view.
        setFillViewport(true);
        tabStrip = new TabIndicatorView(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(final ViewPager viewPager) {
        tabStrip.removeAllViews();
        // 16dp in pixels: density 1 gives 16px and density 2 gives 32px; the cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(viewPager.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(title);
        }
        // Sets the pager's single listener, replacing any earlier one.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 toward the next page, so halfway from page 0 to
                // page 1 arrives as (0, 0.5).
                tabStrip.setScrollPosition(position, positionOffset);
            }
        });
    }
}
