/*
 * Shows QuestionEntity names as numbered rows, one TextView per row. Recycled rows are reused
 * through a ViewHolder kept in the row's tag. Each row's number is its position plus one.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
	private static final String TAG = "QuestionListAdapter";
	private List<QuestionEntity> packList = new ArrayList<>();
	Context ctx;			
	private LayoutInflater mInflater;	

	/**
	 * Stores the given list by reference; getCount and getView read it directly.
	 */
	public QuestionListAdapter(Context ctx, List<QuestionEntity> packList) {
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
		// Read before the recycle check; a position outside the list throws
		// IndexOutOfBoundsException.
		final QuestionEntity ce = packList.get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(CTInflaterUtils.getLayout(ctx,"item_question_layout"), null);
			holder.txtQuestion = (TextView)view.findViewById(CTInflaterUtils.getControl(ctx,"name_tv"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String question = ce.getName();			
		// Evaluation runs left to right, so position+1 is computed as a number before the string
		// join: position 0 with name "Q" shows "1、Q", not "01、Q".
		holder.txtQuestion.setText(position+1+"、"+question);

		
		return view;
	}

	static class ViewHolder {
		TextView txtQuestion;		
	}
}
