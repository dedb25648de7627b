/*
 * Shows a paged list of common questions for the type_id passed in the intent, with XListView
 * pull-to-refresh and load-more. Each page is requested through QuestionListProcess with
 * currentIndex as the page index, and replies come back to mHandler. A success reply is merged by
 * handlerRecordList. A failure either shows the empty tip (first page) or undoes the page step
 * (later pages). Refresh clears the list and restarts at page 0, and tapping a row opens
 * QuestionDetailActivity with that entry.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.paysdk.adapter.QuestionListAdapter;
import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.http.process.QuestionListProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.xlist.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表
 */
public class QuestionListActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "QuestionListActivity";
    /**
     * Page index of the first request; every first-page special case compares against it.
     */
    private final int PAGE_START_INDEX = 0;
    private int currentIndex;
    private XListView xListView;
    /**
     * Collects all loaded pages and is the list the adapter reads, so it is cleared and appended
     * in place rather than replaced.
     */
    private List<QuestionEntity> packList = new ArrayList<>();
    RelativeLayout txtRecordTip;
    private QuestionListAdapter recordAdapter;
    private String type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_question_list"));
        initView();
        initData();
    }

    /**
     * initView
     */
    private void initView() {

        TextView header_title_tv = findViewById(getId("tv_mch_header_title"));
        // The title extra is read as a string resource id, so callers must pass a valid id rather
        // than text.
        header_title_tv.setText(getIntent().getIntExtra("title", 0));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionListActivity.this.finish();
            }
        });
        type_id = getIntent().getStringExtra("type_id");

        txtRecordTip = findViewById(getId("txt_mch_redord_tip"));
        // The empty tip starts hidden and the list visible; they swap only when the first page is
        // empty or fails.
        txtRecordTip.setVisibility(View.GONE);
        xListView = findViewById(getId("xlistview_mch_record"));
        xListView.setVisibility(View.VISIBLE);
        recordAdapter = new QuestionListAdapter(this, packList);
        xListView.setAdapter(recordAdapter);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.pullRefreshing();
        xListView.setDividerHeight(0);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header row in the position, so the entry index is one less:
                // tapping position 1 opens packList.get(0).
                startActivity(new Intent(QuestionListActivity.this, QuestionDetailActivity.class).putExtra("detail_entity", packList.get(position - 1)));
            }
        });
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            Picasso.with(this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", this))
                    .placeholder(getDrawable("game_bg")).error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));
        }
    }

    private void initData() {
        // Starts from the first page; the request is sent as soon as the views exist.
        currentIndex = PAGE_START_INDEX;
        getQuestionsList();
    }

    /**
     * 获取问题列表
     */
    private void getQuestionsList() {
        QuestionListProcess process = new QuestionListProcess();
        process.setType_id(type_id);
        // The page index sent is whatever currentIndex holds at call time, so callers set it
        // first.
        process.setIndex(currentIndex);
        process.post(mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 55 and 56 are handled; any other message is ignored.
            switch (msg.what) {
                case 55:
                    handlerRecordList((QuestionEntity) msg.obj);
                    break;
                case 56:
                    // A failure on the first page hides the list and shows the empty tip, together
                    // with the server text when there is one.
                    if (currentIndex == PAGE_START_INDEX) {
                        if (xListView != null) {
                            xListView.stopRefresh();
                        }
                        String errMsg = (String) msg.obj;
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtil.show(QuestionListActivity.this, getString("no_question_list_record"));
                        } else {
                            ToastUtil.show(QuestionListActivity.this, errMsg);
                        }
                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        currentIndex--;
                        CTLog.i(TAG, "Constant.RECORD_LIST_FAIL: no_more_question_list_record");
                        ToastUtil.show(QuestionListActivity.this, getString("no_more_question_list_record"));
                    }
                    break;
            }
        }
    };

    /**
     * 处理问题列表数据，分页处理。
     *
     * @param entity
     */
    protected void handlerRecordList(QuestionEntity entity) {
        // An empty first page is treated like a first-page failure: the tip replaces the list and
        // the footer state is left unchanged.
        if (currentIndex == PAGE_START_INDEX && (entity.getQuestionEntityList() == null || entity.getQuestionEntityList().size() == 0)) {

            if (xListView != null) {
                xListView.stopRefresh();
            }
            txtRecordTip.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
            return;
        } else {
            // Otherwise the matching spinner stops: refresh for the first page, load-more for
            // later ones.
            if (xListView != null) {
                if (currentIndex == PAGE_START_INDEX) {
                    xListView.stopRefresh();
                } else {
                    xListView.stopLoadMore();
                }
            }
        }
        if (entity.getQuestionEntityList() != null && entity.getQuestionEntityList().size() > 0) {
            packList.addAll(entity.getQuestionEntityList());
            if (recordAdapter != null) {
                // The list is changed in place, so the adapter stays valid and is told it changed.
                recordAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page leaves the list as it is and only reports that there is nothing
            // more.
            ToastUtil.show(QuestionListActivity.this, getString("no_more_question_list_record"));
        }
        CTLog.i(TAG, " --- " + packList.size());
        // Load-more stays on only once ten or more entries are held in total. For example, a first
        // page of 7 hides the footer and disables load-more, while a total of 10 or more keeps
        // both.
        if (packList != null && packList.size() >= 10) {
            xListView.showFooterView();//显示尾部View
            xListView.setPullLoadEnable(true);
        } else {
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // The index is reset and the list cleared before the request, so no stale rows show while
        // page 0 is fetched again.
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getQuestionsList();
    }

    @Override
    public void onLoadMore() {
        // A failed page steps the index back, so the next load-more asks for it again.
        currentIndex++;
        getQuestionsList();
    }

}
