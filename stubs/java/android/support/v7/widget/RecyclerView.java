/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget), which no registry
 * here serves. A vertical LinearLayout that lays the adapter's items out in rows of the
 * GridLayoutManager's span count, each item an equal share of its row. It neither scrolls nor
 * recycles: every notifyDataSetChanged builds the rows again.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private GridLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        showItems();
    }

    public void setAdapter(Adapter adapter) {
        // A null adapter throws here, unlike the library, which takes null to clear the list.
        this.adapter = adapter;
        adapter.recyclerView = this;
        showItems();
    }

    /** Items inflated with this view as parent get the grid's layout params. */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutManager.LayoutParams(getContext(), attrs);
    }

    @SuppressWarnings("unchecked")
    private void showItems() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layoutManager.spanCount);
                addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // viewType is always 0 here; the library passes getItemViewType(position).
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            adapter.onBindViewHolder(holder, i);
            row.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
