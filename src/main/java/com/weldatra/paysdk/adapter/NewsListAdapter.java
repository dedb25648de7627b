/*
 * Binds a list of GiftEntity records to list rows, each showing the entity's gift name and its
 * start time as a formatted date string. Row layouts and child views are looked up by resource
 * name through CTInflaterUtils. A ViewHolder stored in the row's tag lets a recycled row skip
 * those lookups.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private static final String TAG = "GameGiftListAdapter";
	private List<GiftEntity> packList = new ArrayList<>();
	Context ctx;
	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list by reference, so later changes to it appear once the list is
	 * redrawn. It must not be null, because getCount reads its size.
	 */
	public NewsListAdapter(Context ctx, List<GiftEntity> packList) {
		this.ctx = ctx;
		this.packList = packList;
		this.mInflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return packList.size();
	}

	@Override
	public Object getItem(int position) {
		return packList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(CTInflaterUtils.getLayout(ctx,"item_news_layout"), null);
			holder.news_title_tv = view.findViewById(CTInflaterUtils.getControl(ctx,"news_title_tv"));
			holder.time_tv = view.findViewById(CTInflaterUtils.getControl(ctx,"time_tv"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final GiftEntity ce = packList.get(position);
		holder.news_title_tv.setText(ce.getGift_name());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The start time is taken as seconds since the epoch and multiplied by 1000 for Date, e.g.
		// 60 becomes 60000 ms, one minute after the epoch. The long literal keeps the product in
		// long arithmetic. The result is formatted in the device's default time zone.
		Date date = new Date(ce.getGift_start_time()*1000L);
		holder.time_tv.setText(sdf.format(date));
		return view;
	}

	private OnReceiveGiftListener listener;

	public interface OnReceiveGiftListener {
		void receiveGift(int index);
		void onKeyClick(int index);
		void itemClick(int index);
	}

	public void setOnReceiveGiftListener(OnReceiveGiftListener listener){
		this.listener = listener;
	};

	/**
	 * Caches the two TextViews of one row; it is set as the row's tag when the row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView news_title_tv;
		TextView time_tv;
	}
}
