/*
 * Stand-in for the support library's GridLayoutManager (android.support.v7.widget), which no
 * registry here serves: it only carries the span count that the stand-in RecyclerView lays its
 * rows out by, and the items' layout params.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Unlike the library's, these params extend LinearLayout's, not RecyclerView's.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
