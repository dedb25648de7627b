/*
 * Shows a paged, pull-to-refresh list of news items for one category code and opens a detail
 * screen when an item is tapped. onCreateView reads the code argument, builds the list and asks
 * for page 1. Each request goes through NewsListProcess, and its reply arrives later as a message
 * on mHandler. The handler appends results to packList, which the adapter also holds, and sets the
 * footer, the empty tip and the scroll position. currentIndex holds the page last requested:
 * refresh resets it to 1, load-more raises it by one, and a failed later page lowers it again.
 */
package com.weldatra.paysdk.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.weldatra.paysdk.activity.NewsDetailActivity;
import com.weldatra.paysdk.adapter.NewsListAdapter;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.process.NewsListProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

    private String TAG = "NewsListFragment";
    /**
     * Category id sent with every page request; it stays empty when the arguments carry no code.
     */
    private String code = "";
    RelativeLayout txtRecordTip;
    private XListView xListView;

    private NewsListAdapter recordAdapter;
    private CustomDialog progressDialog;
    private final int PAGE_START_INDEX = 1;
    private int currentIndex;
    private List<GiftEntity> packList = new ArrayList<GiftEntity>();
    /**
     * Stores the code in the fragment arguments, where onCreateView reads it back; arguments are
     * kept when the system recreates the fragment.
     */
    public static NewsListFragment newInstance(String code) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("code", code);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is dereferenced without a check, so the fragment must be built with
        // arguments, as newInstance does.
        if (getArguments().containsKey("code")) {
            code = getArguments().getString("code");
        }

        View view = inflater.inflate(CTInflaterUtils.getLayout(getActivity(),"fragment_news_list"), container, false);
        initView(view);
        // initView must run before initData, because the reply handler for the first request uses
        // the views and adapter that initView sets up.
        initData();
        return view;
    }

    private void initView(View view) {
        txtRecordTip = (RelativeLayout) view.findViewById(CTInflaterUtils.getControl(getActivity(), "txt_mch_redord_tip"));
        // The empty-state tip starts hidden and is shown only when page 1 fails or returns no
        // items, at which point it replaces the list.
        txtRecordTip.setVisibility(View.GONE);
        xListView = (XListView) view.findViewById(CTInflaterUtils.getControl(getActivity(), "xlistview_news"));
        xListView.setVisibility(View.VISIBLE);
        // The adapter is given packList itself, so each later addAll or clear on packList is what
        // it displays after notifyDataSetChanged.
        recordAdapter = new NewsListAdapter(getActivity(), packList);
        xListView.setAdapter(recordAdapter);
        xListView.setHeaderTextColorDark();
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        // Puts the list into its refreshing state at once, to match the page-1 request that
        // initData sends next; stopRefresh in the handler ends that state.
        xListView.pullRefreshing();
        xListView.setDividerHeight(0);
        xListView.setOnItemClickListener(this);
    }

    private void initData() {
        currentIndex = PAGE_START_INDEX;
        getNewsList();
    }

    private void getNewsList() {
        NewsListProcess process = new NewsListProcess();
        process.setPage(currentIndex);
        process.setCategory_id(code);
        // The call returns without waiting; the result comes back as a message handled by
        // mHandler.
        process.post(mHandler);
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and every reply is handled on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(progressDialog != null)
                progressDialog.dismiss();
            // A message with what 65 carries a GiftEntity in obj, and one with what 66 carries an
            // optional message string; any other value only dismisses the dialog.
            switch (msg.what) {
                case 65:
                    GiftEntity giftEntity = (GiftEntity)msg.obj;
                    handlerRecordList(giftEntity);
                    break;
                case 66:
                    // On a failed first page the server message is shown, or the no_news text when
                    // that message is empty, and the list is swapped for the empty tip.
                    if(currentIndex == PAGE_START_INDEX){
                        if(xListView != null)
                            xListView.stopRefresh();

                        String msgStr = (String)msg.obj;
                        if(TextUtils.isEmpty(msgStr))
                            ToastUtil.show(getActivity(), CTInflaterUtils.getString(getActivity(), "no_news"));
                        else
                            ToastUtil.show(getActivity(), msgStr);

                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if(xListView != null)
                            xListView.stopLoadMore();
                        currentIndex -= 1;
                        ToastUtil.show(getActivity(), CTInflaterUtils.getString(getActivity(), "no_more_news"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void handlerRecordList(final GiftEntity giftEntity) {

        // Page 1 with a null or empty item list means there is nothing to show. Every other reply
        // ends the refresh or load-more state and appends whatever items came back.
        if(currentIndex == PAGE_START_INDEX && (giftEntity.getGiftEntityList()==null || giftEntity.getGiftEntityList().size() == 0)){

            if(xListView != null)
                xListView.stopRefresh();

            txtRecordTip.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);

        } else {

            if(xListView != null){
                if(currentIndex == PAGE_START_INDEX)
                    xListView.stopRefresh();
                else
                    xListView.stopLoadMore();
            }

            if(giftEntity.getGiftEntityList() != null && giftEntity.getGiftEntityList().size() > 0){
                packList.addAll(giftEntity.getGiftEntityList());
                if(recordAdapter!=null){
                    // packList is changed in place, so the adapter stays valid and is told it
                    // changed.
                    recordAdapter.notifyDataSetChanged();
                }
            } else {
                // A later page with no items shows the no-more text and turns load-more off here,
                // before the count check below decides the final footer state.
                ToastUtil.show(getActivity(), CTInflaterUtils.getString(getActivity(), "no_more_news"));
                xListView.setNoMoreText();
                xListView.hideFooterView();
                xListView.setPullLoadEnable(false);
            }

            // The final footer state depends only on the total count. With 10 or more items,
            // load-more is enabled again even after the empty-page branch above turned it off.
            // With fewer items, it stays off.
            if(packList!=null && packList.size()>=10){
                xListView.showFooterView();
                xListView.setPullLoadEnable(true);
                xListView.setFooterTextColorDark();
            } else {
                xListView.hideFooterView();
                xListView.setPullLoadEnable(false);
            }
            // Posted to the view's message queue, so the scroll runs after this message has
            // finished and the adapter change has been applied.
            xListView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the first newly added row. For example, with 10 old rows and 10
                    // new ones, 20 - 10 + 1 = 11, which counts the one row the list places before
                    // the items.
                    if(packList.size()>0 && currentIndex > PAGE_START_INDEX && giftEntity.getGiftEntityList() != null)
                        xListView.setSelection(packList.size()-giftEntity.getGiftEntityList().size()+ 1);
                    // After a first page the list is scrolled back to the top.
                    if(packList.size()>0 && currentIndex == PAGE_START_INDEX)
                        xListView.setSelection(0);
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // Clears before the request so the reply for page 1 is appended to an empty list. Until
        // that reply arrives, the list shows no items.
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getNewsList();
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the request and stepped back if it fails, so the next
        // pull-up asks for the failed page again.
        currentIndex += 1;
        getNewsList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is reduced by one before packList is indexed, so list position 1 maps to
        // packList item 0.
        if (packList.size()>0){
            --position;
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("id", packList.get(position).getGift_id());
            intent.putExtra("title", packList.get(position).getGift_name());
            intent.putExtra("date", packList.get(position).getGift_start_time());
            startActivity(intent);

        }
    }
}
