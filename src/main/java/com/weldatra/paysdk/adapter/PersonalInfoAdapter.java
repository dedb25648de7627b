/*
 * Feeds PersonCenterEntity items into a RecyclerView whose items must carry GridLayoutManager
 * params, showing each item's image, loaded by Picasso, and its name. Binding sets per-column
 * margins for the first nine positions, hides items whose isShow is false, and writes the position
 * into the item view's tag. The click listener attached in each ViewHolder reads that tag back and
 * passes it to the OnCenterItemClickListener, if one is set.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.entity.PersonCenterEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.ViewHolder> {

	private Context context;
	private List<PersonCenterEntity> data;
	OnCenterItemClickListener listener;

	public PersonalInfoAdapter(Context context, List<PersonCenterEntity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates against parent with attachToRoot false, so the layout's own params are kept and
		// the RecyclerView attaches the view itself.
		View view = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context,"item_personal_center_layout"), parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PersonCenterEntity entity = data.get(position);
		// Positions 0, 3 and 6 form the left column of a three-wide grid: no left margin and 8dp
		// on the right. Positions from 9 on get no margins here, so a recycled view keeps those
		// from its last bind.
		if (position == 0 || position == 3 || position == 6) {
			GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			lp.setMargins(0, 0, CommonUtils.dp2px(context, 8), CommonUtils.dp2px(context, 10));
			holder.itemView.setLayoutParams(lp);
		}
		// Middle column: 3dp on each side, so each gap to a neighbouring column totals 11dp (8dp
		// plus 3dp).
		if (position == 1 || position == 4 || position == 7) {
			GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			lp.setMargins(CommonUtils.dp2px(context, 3), 0, CommonUtils.dp2px(context, 3), CommonUtils.dp2px(context, 10));
			holder.itemView.setLayoutParams(lp);
		}
		// Right column, the mirror of the left: 8dp on the left and none on the right.
		if (position == 2 || position == 5 || position == 8) {
			GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			lp.setMargins(CommonUtils.dp2px(context, 8), 0, 0, CommonUtils.dp2px(context, 10));
			holder.itemView.setLayoutParams(lp);
		}
		Picasso.with(context).load(entity.getImg()).into(holder.center_iv);
		holder.center_name.setText(entity.getName());
		// A hidden item is set GONE but still counts in getItemCount. Both branches are needed
		// because holders are reused across positions.
		if (!entity.isShow()) {
			holder.itemView.setVisibility(View.GONE);
		} else {
			holder.itemView.setVisibility(View.VISIBLE);
		}
		// Rewritten on every bind, so the tag the click handler reads always matches the holder's
		// current item.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView center_iv;
		private TextView center_name;

		public ViewHolder(View itemView) {
			super(itemView);
			// As an inner class, the holder reads the adapter's context here and the adapter's
			// listener at click time.
			center_iv = (ImageView) itemView.findViewById(CTInflaterUtils.getControl(context,"center_iv"));
			center_name = (TextView) itemView.findViewById(CTInflaterUtils.getControl(context,"center_name"));
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read when the click happens, so a listener set after the
					// holders were created still receives clicks.
					if (listener != null) {
						listener.onCenterItemClick((Integer) v.getTag());
					}
				}
			});
		}
	}

	public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
		this.listener = listener;
	}

	public interface OnCenterItemClickListener {
		void onCenterItemClick(int index);
	}
}
