/*
 * Shows the user's gift records as a paged, pull-to-refresh list, reusing the gift list layout and
 * GameGiftListAdapter. It sends GameGiftListProcess requests with type 2 through mHandler, which
 * passes page results to handlerRecordList to append to packList, the list the adapter was built
 * on. currentIndex is shared by the refresh, load-more and failure paths: refresh resets it to
 * page 1, load-more increments it, and a failed later page decrements it so the next load-more
 * asks for that page again. A row can be opened for details or have its key copied; a request to
 * receive a gift does nothing here.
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
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.process.GameGiftListProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.xlist.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's row-action listener only so the shared adapter can be used; every pos
 * passed in is an index into packList.
 */
public class GameGiftRecordActivity extends BaseActivity implements XListView.IXListViewListener, GameGiftListAdapter.OnReceiveGiftListener {
    private final String TAG = "GameGiftListActivity";
    /**
     * Comparing currentIndex with this page number is how the handlers tell a first-page response
     * from a load-more response.
     */
    private final int PAGE_START_INDEX = 1;// page start index

    private int currentIndex;// current page index
    private CustomDialog progressDialog;

    private XListView xListView;// gift list
    RelativeLayout txtRecordTip;
    private GameGiftListAdapter recordAdapter;

    /**
     * Nothing in this class sets it true, so the posted scroll to the top runs whenever the list
     * holds records.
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
        // Uses the same layout as the gift list screen; unlike that screen, the header's right
        // button is not set up here.
        setContentView(getLayout("activity_game_gift_list"));
        progressDialog = new CustomDialog(GameGiftRecordActivity.this);
        initView();
        // initView must run first, because it builds the list and adapter that the first page
        // response is delivered into.
        initData();
    }


    private void initView() {

        TextView txtTitle = (TextView) findViewById(getId("tv_mch_header_title"));
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setText(getString("game_gift_record"));
        ImageView imageView = (ImageView) findViewById(getId
                ("iv_mch_header_back"));
        imageView.setOnClickListener(backClick);

        txtRecordTip = (RelativeLayout) findViewById(getId("txt_mch_redord_tip"));
        txtRecordTip.setVisibility(View.GONE);

        xListView = (XListView) findViewById(getId("xlistview_gift"));

        xListView.setVisibility(View.VISIBLE);

        // Built on packList, so appending to packList and notifying is enough to show new rows.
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

    private void initData() {
        // init data
        currentIndex = PAGE_START_INDEX;
        isReceive = false;
        getGameGiftList();
    }

    private void getGameGiftList() {
        GameGiftListProcess process = new GameGiftListProcess();
        // Type 2 is what makes this request differ from the gift list screen's, which sends 1.
        process.setType(2);
        process.setPage(currentIndex);
        // Asynchronous: the result comes back later as a message to mHandler with what 16 or 17.
        process.post(mHandler);
    }

    /**
     * @param entity new data
     */
    protected void handlerRecordList(GiftEntity entity) {
        // An empty or null first page shows the empty tip in place of the list and returns; an
        // empty later page falls through to the no-more toast.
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
            // The test counts every record held, not just the last page: 7 records hide the footer
            // and turn load-more off, while 10 or more keep it on.
            xListView.showFooterView();
            xListView.setPullLoadEnable(true);
        } else {
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
        }


        // Posted so the selection applies after the list has taken the new rows.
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
     * Clears the rows and notifies before requesting, so old records are not shown while page 1
     * loads.
     */
    @Override
    public void onRefresh() {
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getGameGiftList();
    }

    @Override
    public void onLoadMore() {
        // For example, from page 2 this asks for page 3; if that request fails, the handler steps
        // currentIndex back to 2.
        currentIndex++;
        getGameGiftList();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message; this class never shows the dialog itself.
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
                            ToastUtil.show(GameGiftRecordActivity.this, getString("no_game_gift"));
                        } else {
                            ToastUtil.show(GameGiftRecordActivity.this, strMessage);
                        }
                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        // Steps back so the next load-more asks for the failed page again.
                        currentIndex--;
                        ToastUtil.show(GameGiftRecordActivity.this, getString("no_more_game_gift"));
                    }
                    break;
                case 20://领取礼包成功
                    // Reloads from page 1 and shows a fixed success toast instead of a key dialog.
                    onRefresh();
                    ToastUtil.show(GameGiftRecordActivity.this, getString("game_gift_receive_success"));
                    isReceive = false;
                    break;
                case 21://领取礼包失败
                    // Shows the error text sent with the failure, or game_gift_receive_fail when
                    // it is empty or null.
                    String errorString = (String) msg.obj;
                    if (TextUtils.isEmpty(errorString)) {
                        ToastUtil.show(GameGiftRecordActivity.this, getString("game_gift_receive_fail"));
                    } else {
                        ToastUtil.show(GameGiftRecordActivity.this, errorString);
                    }
                    break;
            }
        }
    };





    @Override
    public void itemClick(int pos) {
        Intent intent = new Intent(GameGiftRecordActivity.this, GameGiftDetailActivity.class);
        // The whole GiftEntity is passed as an extra, so it has to be Serializable or Parcelable
        // for this call to compile.
        intent.putExtra("gift", packList.get(pos));
        GameGiftRecordActivity.this.startActivity(intent);
    }

    @Override
    public void onKeyClick(int pos) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the record's key on the clipboard as plain text with no label.
        ClipData clipData = ClipData.newPlainText(null, packList.get(pos).getGift_key());
        cmb.setPrimaryClip(clipData);
        ToastUtil.show(GameGiftRecordActivity.this, "复制成功");
    }

    /**
     * Left empty, so a receive action from the adapter does nothing on this screen.
     */
    @Override
    public void receiveGift(int pos) {

    }

    View.OnClickListener backClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
