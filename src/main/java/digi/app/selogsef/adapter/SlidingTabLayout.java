package digi.app.selogsef.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar bound to a ViewPager: one tab per page, titled with the adapter's page title. A tap on a
 * tab shows its page, and the indicator follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Only text tabs are built.
     */
    public enum TabType {
        TEXT
    }

    private static final int TAB_PADDING_DIPS = 16;

    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;
    private TabType mTabType = TabType.TEXT;
    private int mColorText = Color.BLACK;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width, so evenly distributed tabs fill it.
        setFillViewport(true);

        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * When true every tab gets the same width; must be set before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setTabType(TabType tabType) {
        mTabType = tabType;
    }

    /**
     * Title color of the tabs built by a later setViewPager call.
     */
    public void setColorText(int color) {
        mColorText = color;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    public void setTabStripPosition(SlidingTabStrip.TabStripType tabStripType) {
        mTabStrip.setTabStripType(tabStripType);
    }

    /**
     * Rebuilds the tabs from the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                smoothScrollTo(mTabStrip.getChildAt(position).getLeft(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        populateTabStrip();
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);

        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTypeface(Typeface.DEFAULT_BOLD);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setText(adapter.getPageTitle(i));
            tabView.setTextColor(mColorText);

            if (mDistributeEvenly) {
                mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            } else {
                mTabStrip.addView(tabView);
            }

            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }
}
