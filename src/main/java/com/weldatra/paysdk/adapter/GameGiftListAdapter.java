/*
 * Adapts a list of GiftEntity to rows that show a gift's name, remaining count, detail text, a
 * receive button and, once the gift is received, its code. getView reuses rows through a
 * ViewHolder kept in the row's plain tag and sets every field again from the entity at that
 * position. When gift_status is above 0, the receive button looks active. Otherwise the row shows
 * the gift code, and tapping the code text copies it to the clipboard. Taps on the button, the
 * code and the row are reported to an OnReceiveGiftListener as positions.
 */
package com.weldatra.paysdk.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏礼包列表
 */
public class GameGiftListAdapter extends BaseAdapter{
    private static final String TAG = "GameGiftListAdapter";
    private LayoutInflater mInflater;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which is held by
     * reference.
     */
    private List<GiftEntity> packList = new ArrayList<GiftEntity>();
    private OnReceiveGiftListener listener;
    Context ctx;
    public GameGiftListAdapter(Context ctx, List<GiftEntity> packList){
        this.ctx = ctx;
        this.packList = packList;
        mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final View itemView;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters come from the list view
            // rather than from the layout file.
            itemView = mInflater.inflate(CTInflaterUtils.getLayout(ctx, "item_game_gift_layout"), null);
            holder.gift_name_tv = (TextView) itemView.findViewById(CTInflaterUtils.getControl(ctx, "gift_name_tv"));
            holder.gift_num_tv = (TextView) itemView.findViewById(CTInflaterUtils.getControl(ctx, "gift_num_tv"));
            holder.gift_detail_tv = (TextView) itemView.findViewById(CTInflaterUtils.getControl(ctx, "gift_detail_tv"));
            holder.get_gift_tv = (TextView) itemView.findViewById(CTInflaterUtils.getControl(ctx, "get_gift_tv"));
            holder.gift_key_tv = (TextView) itemView.findViewById(CTInflaterUtils.getControl(ctx, "gift_key_tv"));
            // The holder takes the row's plain tag, which is why the position is stored later
            // under a keyed tag.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        final GiftEntity giftEntity =  packList.get(position);

        holder.gift_name_tv.setText(giftEntity.getGift_name());
        holder.gift_num_tv.setText("剩余："+ giftEntity.getGift_total());
        holder.gift_detail_tv.setText(giftEntity.getGift_detail());
        final TextView getGift = holder.get_gift_tv;
        getGift.setTag(position);
        getGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取礼包
                if (listener != null && giftEntity.getGift_status() > 0){
                    listener.receiveGift((Integer) getGift.getTag());
                }
            }
        });
        // Set both ways, as a recycled row may have hidden the count for a received item.
        if (giftEntity.getGift_status() == 0){
            holder.gift_num_tv.setVisibility(View.GONE);
        } else {
            holder.gift_num_tv.setVisibility(View.VISIBLE);
        }
        //礼包码
        final TextView keyTv = holder.gift_key_tv;
        keyTv.setTag(position);
        // Status above 0 hides the code and styles the button as receivable. Any other status
        // shows the received text, the disabled style and the code.
        if (giftEntity.getGift_status() > 0){
            keyTv.setVisibility(View.GONE);
            getGift.setText(CTInflaterUtils.getString(ctx,"game_gift_receive"));
            getGift.setBackgroundResource(CTInflaterUtils.getDrawable(ctx,"btn_enable_gradient_corners_8"));
        } else {
            getGift.setText(CTInflaterUtils.getString(ctx,"game_gift_received"));
            getGift.setBackgroundResource(CTInflaterUtils.getDrawable(ctx,"mc_login_reg_phone_num_disable"));
            keyTv.setVisibility(View.VISIBLE);
            final String key = giftEntity.getGift_key();
            CTLog.i(TAG, "key: "+key);
            String text = "礼包码："+key;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Marks only the code after the full-width colon as clickable. For example, key "AB12"
            // gives the text "礼包码：AB12", the colon at index 3, start 4 and end 8.
            int start = text.indexOf("：")+1;
            int end = start + key.length();
            //设置部分文字点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, key));
                    ToastUtil.show(ctx, "复制成功");
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#1EB0FF"));
                    ds.setUnderlineText(false);
                }
            };
            // With exclusive bounds, text inserted at either edge of the span is not made
            // clickable.
            builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the tapped span from showing a coloured background.
            keyTv.setHighlightColor(Color.TRANSPARENT);
            keyTv.setText(builder);
            // LinkMovementMethod is what sends taps inside the text to the ClickableSpan.
            keyTv.setMovementMethod(LinkMovementMethod.getInstance());
            keyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports taps on the code view to onKeyClick; this is separate from the
                        // span's copy action.
                        listener.onKeyClick((Integer) keyTv.getTag());
                    }
                }
            });
        }
        // The position is stored under a keyed tag so that it does not overwrite the ViewHolder
        // kept in the plain tag.
        itemView.setTag(CTInflaterUtils.getControl(ctx, "tag_position"),position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去详情
                if (listener != null) {
                    listener.itemClick((Integer) itemView.getTag(CTInflaterUtils.getControl(ctx, "tag_position")));
                }
            }
        });


        return itemView;
    }

    public void setOnReceiveGiftListener(OnReceiveGiftListener listener){
        this.listener = listener;
    }

    public interface OnReceiveGiftListener{
        void receiveGift(int position);
        void itemClick(int position);
        void onKeyClick(int position);
    }

    static class ViewHolder {
        TextView gift_name_tv;
        TextView gift_num_tv;
        TextView gift_detail_tv;
        TextView get_gift_tv;
        TextView gift_key_tv;


    }
}
