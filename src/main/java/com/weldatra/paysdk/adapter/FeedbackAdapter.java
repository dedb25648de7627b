/*
 * Fills a RecyclerView with image thumbnails from a list of CommonModel entries, loaded with
 * Picasso. Entries of type 0 load from getRes and hide the delete icon. All other entries load a
 * local file from getImage_url and show it. Each bind stores the position as a tag on the row and
 * on its delete icon. The click handlers, set up once per holder, read those tags and pass the
 * position to the OnUpdateImageListChangedListener. The adapter keeps a reference to the caller's
 * list rather than a copy.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldatra.paysdk.bean.CommonModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    private Context context;
    private List<CommonModel> data;
    /**
     * Must be set before any row or delete icon is tapped, because both click handlers call it
     * without a null check.
     */
    public OnUpdateImageListChangedListener listener;
    public FeedbackAdapter(Context context, List<CommonModel> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView delete_iv;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(CTInflaterUtils.getControl(context,"feedback_img_iv"));
            delete_iv = (ImageView) itemView.findViewById(CTInflaterUtils.getControl(context,"delete_picture_iv"));
            // The handlers are attached once when the holder is created, and the position is read
            // from the view tag at click time, so a reused holder reports the row it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick((Integer)v.getTag());
                }
            });
            delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.updateImageList((Integer)v.getTag());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context,"item_feedback_img_layout"), parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommonModel commonModel=data.get(position);
        if(commonModel.getType()==0){
            Picasso.with(context).load(commonModel.getRes()).into(holder.imageView);
        }else{
            Picasso.with(context).load(new File(commonModel.getImage_url())).into(holder.imageView);
        }
        if(commonModel.getType()==0){
            holder.delete_iv.setVisibility(View.GONE);
        }else{
            holder.delete_iv.setVisibility(View.VISIBLE);
        }
        // Tags are rewritten on every bind, which keeps them in step with the row a recycled
        // holder now displays.
        holder.itemView.setTag(position);
        holder.delete_iv.setTag(position);
    }





    @Override
    public int getItemCount() {
        return data.size();
    }
    public void setOnUpdateImageListChangedListener(OnUpdateImageListChangedListener l){
        this.listener=l;
    }

    public interface OnUpdateImageListChangedListener {
        void updateImageList(int position);
        void onItemClick(int position);
    }
}
