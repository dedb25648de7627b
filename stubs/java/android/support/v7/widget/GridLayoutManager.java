/*
 * Stand-in for GridLayoutManager of the Android support library (recyclerview-v7), which no
 * registry here serves: it only tells the stand-in RecyclerView how many items go in a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
