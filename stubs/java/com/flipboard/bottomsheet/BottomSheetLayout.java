// Stand-in for com.flipboard:bottomsheet-core's BottomSheetLayout, written for this project
// (the library is served by no reachable registry). It has only the members the app calls.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the main content; a sheet view is laid over it at the bottom until it is dismissed.
 */
public class BottomSheetLayout extends FrameLayout {

    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View view) {
        if (sheetView != null) {
            removeView(sheetView);
        }
        sheetView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        removeView(sheetView);
        sheetView = null;
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * The sheet has no peeked state here, so the flag changes nothing.
     */
    public void setPeekOnDismiss(boolean peekOnDismiss) {
    }
}
