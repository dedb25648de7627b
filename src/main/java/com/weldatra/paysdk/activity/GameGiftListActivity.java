/*
 * Shows a paged, pull-to-refresh list of game gifts and lets the user receive a gift, open its
 * details or copy its key. Each page request and each receive request is posted with mHandler,
 * which routes success and failure codes back to the activity; page results go to
 * handlerRecordList, which appends them to packList, the same list the adapter was built on.
 * currentIndex is shared by the request, refresh, load-more and failure paths: refresh resets it
 * to page 1 and clears packList, load-more increments it, and a failed later page decrements it. A
 * successful receive reloads the list from page 1 and shows the gift's key in a copy dialog.
 */
package com.weldatra.paysdk.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.paysdk.adapter.GameGiftListAdapter;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.process.GameGiftListProcess;
import com.weldatra.paysdk.http.process.ReceiveGiftProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.xlist.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list's pull listener and the adapter's row-action listener, so every pos
 * passed in is an index into packList.
 */
public class GameGiftListActivity extends BaseActivity implements XListView.IXListViewListener, GameGiftListAdapter.OnReceiveGiftListener {
    private final String TAG = "GameGiftListActivity";
    /**
     * Page numbers start at 1; comparing currentIndex with this is how the handlers tell a
     * first-page (refresh) response from a load-more response.
     */
    private final int PAGE_START_INDEX = 1;// page start index

    private int currentIndex;// current page index
    private CustomDialog progressDialog;

    private XListView xListView;// gift list
    RelativeLayout txtRecordTip;
    private GameGiftListAdapter recordAdapter;

    /**
     * Set true when receiveGift starts a request and false after a receive succeeds; while true,
     * the posted scroll to the top in handlerRecordList is skipped.
     */
    private boolean isReceive = false;//是否领取礼包操作

    /**
     * Shared by reference with the adapter, so it is only changed in place (clear, addAll) and
     * never replaced.
     */
    private List<GiftEntity> packList = new ArrayList<>();//礼包列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_game_gift_list"));
        // Created before any request because handleMessage dismisses it on every message; only
        // receiveGift shows it.
        progressDialog = new CustomDialog(GameGiftListActivity.this);
        // initView must run first, because it builds the list and adapter that the first page
        // response is delivered into.
        initView();
        initData();
    }


    private void initView() {

        TextView txtTitle = (TextView) findViewById(getId("tv_mch_header_title"));
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setText(getString("game_gift"));
        ImageView imageView = (ImageView) findViewById(getId
                ("iv_mch_header_back"));
        imageView.setOnClickListener(backClick);

        TextView mchHeaderRight = (TextView) findViewById(getId("iv_mch_right"));
        mchHeaderRight.setVisibility(View.VISIBLE);
        mchHeaderRight.setText(getString("game_gift_record"));
        // Opens the record screen, which lists gifts with the same adapter but a different request
        // type.
        mchHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameGiftListActivity.this, GameGiftRecordActivity.class);
                startActivity(intent);
            }
        });

        txtRecordTip = (RelativeLayout) findViewById(getId("txt_mch_redord_tip"));
        txtRecordTip.setVisibility(View.GONE);

        xListView = (XListView) findViewById(getId("xlistview_gift"));

        xListView.setVisibility(View.VISIBLE);

        recordAdapter = new GameGiftListAdapter(this, packList);
        xListView.setAdapter(recordAdapter);
        recordAdapter.setOnReceiveGiftListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        // Called before the first request; both first-page result paths in mHandler end with
        // stopRefresh.
        xListView.pullRefreshing();

        xListView.setDividerHeight(0);

        //设置背景图片
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            // Loaded only when a background URL is stored; game_bg is shown while it loads and if
            // loading fails.
            Picasso.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", this)).placeholder(this.getDrawable("game_bg")).error(this.getDrawable("game_bg")).into((ImageView) findViewById(getId("bg_iv")));
        }
    }

    /**
     * Starts from page 1 with no receive in progress and asks for the first page.
     */
    private void initData() {
        // init data
        currentIndex = PAGE_START_INDEX;
        isReceive = false;
        getGameGiftList();
    }

    private void getGameGiftList() {
        GameGiftListProcess process = new GameGiftListProcess();
        // This screen sends type 1; GameGiftRecordActivity sends type 2 to the same request class.
        process.setType(1);
        process.setPage(currentIndex);
        // Asynchronous: the result comes back later as a message to mHandler with what 16 or 17.
        process.post(mHandler);
    }

    /**
     * @param entity new data
     */
    protected void handlerRecordList(GiftEntity entity) {
        // An empty or null first page swaps the list for the empty tip and returns before packList
        // is touched; an empty later page falls through to the no-more toast instead.
        if (currentIndex == PAGE_START_INDEX && (entity.getGiftEntityList() == null || entity.getGiftEntityList().size() == 0)) {
            // no gifts
            if (xListView != null) {
                xListView.stopRefresh();
            }
            txtRecordTip.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
            return;
        }


        // Stops whichever indicator matches the request: refresh for page 1, load-more for any
        // later page.
        if (xListView != null) {
            if (currentIndex == PAGE_START_INDEX) {
                xListView.stopRefresh();
            } else {
                xListView.stopLoadMore();
            }
        }

        if (entity.getGiftEntityList() != null && entity.getGiftEntityList().size() > 0) {
            packList.addAll(entity.getGiftEntityList());
            if (recordAdapter != null) {
                // The list is changed in place, so the adapter stays valid and is told it changed.
                recordAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.show(this, getString("no_more_game_gift"));
        }

        // set listview show
        if (packList != null && packList.size() >= 10) {
            // The test counts every gift held, not just the page received: a first page of 7 hides
            // the footer and turns load-more off, while 10 or more keeps it on.
            xListView.showFooterView();
            xListView.setPullLoadEnable(true);
        } else {
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
        }


        // Posted so the selection applies after the list has taken the new rows; isReceive is read
        // when the runnable runs, not when it is posted.
        xListView.post(new Runnable() {
            @Override
            public void run() {
                if (packList.size() > 0 && !isReceive) {
                    xListView.setSelection(0);
                }
            }
        });
    }

    /**
     * Clears the rows and notifies before requesting, so old gifts are not shown while page 1
     * loads; also called after a successful receive.
     */
    @Override
    public void onRefresh() {
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getGameGiftList();
    }

    /**
     * For example, from page 2 a load-more asks for page 3; if that request fails, currentIndex
     * goes back to 2.
     */
    @Override
    public void onLoadMore() {
        // A failed page steps the index back, so the next load-more asks for it again.
        currentIndex++;
        getGameGiftList();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including list results that never showed the dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 16: // get data success
                    GiftEntity giftEntity = (GiftEntity) msg.obj;
                    handlerRecordList(giftEntity);
                    break;
                case 17: // get data fail
                    // A failed first page is handled like an empty one: the refresh stops, a
                    // message is shown and the empty tip replaces the list.
                    if (currentIndex == PAGE_START_INDEX) {
                        if (xListView != null) {
                            xListView.stopRefresh();
                        }
                        // An empty or null error text falls back to the no_game_gift string.
                        String strMessage = (String) msg.obj;
                        if (TextUtils.isEmpty(strMessage)) {
                            ToastUtil.show(GameGiftListActivity.this, getString("no_game_gift"));
                        } else {
                            ToastUtil.show(GameGiftListActivity.this, strMessage);
                        }
                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        currentIndex--;
                        ToastUtil.show(GameGiftListActivity.this, getString("no_more_game_gift"));
                    }
                    break;
                case 20://领取礼包成功
                    // Reloads from page 1, then shows the key from msg.obj in a copy dialog;
                    // String.valueOf turns a null obj into the text "null".
                    onRefresh();
                    DialogUtil.showCopyKeyDialog(GameGiftListActivity.this, String.valueOf(msg.obj));
                    isReceive = false;
                    break;
                case 21://领取礼包失败
                    // Shows the error text sent with the failure, or game_gift_receive_fail when
                    // it is empty or null.
                    String errorString = (String) msg.obj;
                    if (TextUtils.isEmpty(errorString)) {
                        ToastUtil.show(GameGiftListActivity.this, getString("game_gift_receive_fail"));
                    } else {
                        ToastUtil.show(GameGiftListActivity.this, errorString);
                    }
                    break;
            }
        }
    };


    @Override
    public void receiveGift(int pos) {
        // The dialog stays up until the next mHandler message; pos must be a valid index into
        // packList.
        progressDialog.showDialog();
        isReceive = true;
        ReceiveGiftProcess process = new ReceiveGiftProcess();
        process.setid(packList.get(pos).getGift_id());
        process.post(mHandler);
    }

    @Override
    public void itemClick(int pos) {
        Intent intent = new Intent(GameGiftListActivity.this, GameGiftDetailActivity.class);
        // The whole GiftEntity is passed as an extra, so it has to be Serializable or Parcelable
        // for this call to compile.
        intent.putExtra("gift", packList.get(pos));
        GameGiftListActivity.this.startActivity(intent);
    }

    @Override
    public void onKeyClick(int pos) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the gift's key on the clipboard as plain text with no label; the toast confirms the
        // copy.
        ClipData clipData = ClipData.newPlainText(null, packList.get(pos).getGift_key());
        cmb.setPrimaryClip(clipData);
        ToastUtil.show(GameGiftListActivity.this, "复制成功");
    }


    /**
     * Header back button; it just closes this screen.
     */
    View.OnClickListener backClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
