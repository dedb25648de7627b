/*
 * Stand-in for RecyclerView of the Android support library (com.android.support:recyclerview-v7),
 * which no registry here serves. It makes a view for every item of the adapter at once, in rows of
 * the GridLayoutManager's span count (one item a row without one), and makes them anew on any
 * change.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        fill();
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        removeAllViews();
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        LinearLayout row = null;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                addView(row);
            }
            ViewHolder holder = adapter.onCreateViewHolder(row, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.fill();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
