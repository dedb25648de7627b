/*
 * Lists saved account entries, showing for each the text before its first comma next to a delete
 * icon. Tapping the icon passes the row position to the OnAccountDeleteListener, if one is set,
 * and then redraws the list. Any change the listener makes to the shared list is therefore shown
 * right away.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.ArrayList;

public class PopupWindowAdapter extends BaseAdapter {
	private String TAG = "PopupWindowAdapter";
	private Context context;
	private ArrayList<String> accountList;
	public PopupWindowAdapter(Context context, ArrayList<String> accountList) {
		this.context = context;
		this.accountList = accountList;
	}

	@Override
	public int getCount() {
		return accountList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context, "login_account_list_item"),
					null);
			holder.textView = (TextView) view.findViewById(CTInflaterUtils.getControl(context, "text_tv"));
			holder.delect_account_iv = (ImageView) view.findViewById(CTInflaterUtils.getControl(context, "delect_account_iv"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Only the first comma-separated part is shown. For example, "a,b" shows "a", an entry
		// with no comma is shown whole, and ",b" shows an empty text.
		String accountPass = accountList.get(pos);
		String[] accounttemp = accountPass.split(",");
		holder.textView.setText(accounttemp[0]);
		// A new click handler is set on every bind, so the captured pos matches the row currently
		// shown even when the row view is recycled.
		holder.delect_account_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDeleteListener(pos);
				}
				// Runs even when no listener is set, redrawing the rows from accountList.
				PopupWindowAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView delect_account_iv;
		TextView textView;
	}

	public OnAccountDeleteListener listener;

	public void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
		this.listener = listener;
	}

	public interface OnAccountDeleteListener {
		void onDeleteListener(int index);
	}
}
