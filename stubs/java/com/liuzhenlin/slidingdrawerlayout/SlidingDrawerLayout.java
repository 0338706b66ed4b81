// Stand-in for the SlidingDrawerLayout widget: a FrameLayout whose child with layout_gravity
// start/left is the drawer, hidden until openDrawer and hidden again by closeDrawer (no animation).
package com.liuzhenlin.slidingdrawerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingDrawerLayout extends FrameLayout {
    public SlidingDrawerLayout(Context context) {
        super(context);
    }

    public SlidingDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = findDrawer();
        if (drawer != null) drawer.setVisibility(GONE);
    }

    /**
     * Gravity and animate are ignored: the start/left child appears at once, while the library
     * slides open the drawer on the given side.
     */
    public void openDrawer(int gravity, boolean animate) {
        View drawer = findDrawer();
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
        }
    }

    public void closeDrawer(boolean animate) {
        View drawer = findDrawer();
        if (drawer != null) drawer.setVisibility(GONE);
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int g = ((LayoutParams) child.getLayoutParams()).gravity
                    & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            if (g == Gravity.START || g == Gravity.LEFT) return child;
        }
        return null;
    }
}
