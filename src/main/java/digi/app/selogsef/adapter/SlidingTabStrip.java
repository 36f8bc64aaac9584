package digi.app.selogsef.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs inside SlidingTabLayout. It draws a bar under or over the selected tab, and the bar
 * slides towards the next tab while the pager is dragged.
 */
public class SlidingTabStrip extends LinearLayout {

    /**
     * UP draws the indicator along the top edge, DOWN along the bottom edge.
     */
    public enum TabStripType {
        UP, DOWN
    }

    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();
    private int[] indicatorColors = {0xFF33B5E5};
    private TabStripType tabStripType = TabStripType.DOWN;

    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setTabStripType(TabStripType tabStripType) {
        this.tabStripType = tabStripType;
        invalidate();
    }

    /**
     * offset is the fraction (0 to 1) of the way from the tab at position to the next one.
     */
    public void onViewPagerPageChanged(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        View selectedTab = getChildAt(selectedPosition);
        int left = selectedTab.getLeft();
        int right = selectedTab.getRight();
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View nextTab = getChildAt(selectedPosition + 1);
            left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
        }
        indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
        int top = tabStripType == TabStripType.UP ? 0 : getHeight() - indicatorThickness;
        canvas.drawRect(left, top, right, top + indicatorThickness, indicatorPaint);
    }
}
