/*
 * Two plain text rows, added as non-selectable header and footer, serve as pull indicators. Touch
 * handling compares only the finger's down and up positions: a drag of more than 120 pixels down
 * with the first row visible calls onRefresh. A drag of more than 120 pixels up with the last row
 * visible, or a footer tap, goes through startLoadMore, which refuses repeats until stopLoadMore.
 * The owner resets the rows with stopRefresh, stopLoadMore, setNoMoreText and the footer
 * visibility methods.
 */
package com.weldatra.paysdk.view.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a refresh row on top (the list's header, position 0) and a load-more row at the
 * bottom. Pulling down at the top asks the listener to refresh; pulling up
 * at the end, or tapping the bottom row, asks it for more.
 */
public class XListView extends ListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Measured in raw pixels, not dp, between the down and up points of a drag.
     */
    private static final int PULL_DISTANCE = 120;
    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * Set when onLoadMore is called and cleared only by stopLoadMore; while it is set, further
     * footer taps and bottom pulls do nothing.
     */
    private boolean loading;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "正在刷新...");
        header.setVisibility(GONE);
        footer = row(context, "查看更多");
        // Both rows are added as not selectable; the header takes position 0, so the first data
        // item is at position 1.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setTextColor(Color.WHITE);
        return row;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Changing the flag also resets the footer text, undoing an earlier setNoMoreText.
        footer.setText("查看更多");
    }

    /** Shows the refresh row; the lists send their first request themselves. */
    public void pullRefreshing() {
        if (pullRefreshEnable) {
            header.setVisibility(VISIBLE);
        }
    }

    public void stopRefresh() {
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    public void showFooterView() {
        footer.setVisibility(VISIBLE);
    }

    public void hideFooterView() {
        footer.setVisibility(GONE);
    }

    /** The bottom row says there is nothing more. */
    public void setNoMoreText() {
        footer.setText("没有更多了");
    }

    public void setHeaderTextColorDark() {
        header.setTextColor(Color.DKGRAY);
    }

    public void setFooterTextColorDark() {
        footer.setTextColor(Color.DKGRAY);
    }

    private void startLoadMore() {
        // A hidden footer blocks loading as well, so hideFooterView also stops further pages.
        if (pullLoadEnable && !loading && listener != null && footer.getVisibility() == VISIBLE) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
                && ev.getY() - downY > PULL_DISTANCE && pullRefreshEnable && listener != null) {
            // A downward drag gives a positive difference, e.g. down at y=100 and up at y=400
            // gives 300 > 120 and refreshes; this branch is tested before the load branch, so a
            // short list showing both ends refreshes on such a drag.
            pullRefreshing();
            listener.onRefresh();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getLastVisiblePosition() == getCount() - 1
                && downY - ev.getY() > PULL_DISTANCE) {
            startLoadMore();
        }
        return super.onTouchEvent(ev);
    }
}
