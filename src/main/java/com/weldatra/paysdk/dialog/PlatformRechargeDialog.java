/*
 * A no-frame DialogFragment that shows one refusal text and closes on its single button. Its text
 * comes from tips(), which subclasses such as the no-certificate dialog override. The base version
 * indexes the anti-addiction messages held by PersonalCenterModel with the dialog type.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.MessageAntiaddication;
import com.weldatra.paysdk.utils.CTInflaterUtils;

/**
 * 充值限制: tells a minor why the pay is refused. The dialog type (CTPayModel's 0 to 4) picks the
 * text from the anti-addiction messages: under 8, over 8-15's single pay, over 8-15's month, over
 * 16-17's single pay, over 16-17's month.
 */
public class PlatformRechargeDialog extends DialogFragment {
    /**
     * Resources are looked up through this in onCreate and onCreateView, so the one-argument
     * constructor must be used before the dialog is shown.
     */
    protected Context mContext;
    /**
     * Defaults to 0 (the first message); any value outside 0 to 4 makes tips() throw
     * ArrayIndexOutOfBoundsException.
     */
    private int dialogType;

    public PlatformRechargeDialog() {
    }

    public PlatformRechargeDialog(Context mContext) {
        this.mContext = mContext;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    protected String tips() {
        MessageAntiaddication messages = PersonalCenterModel.getInstance().getNewAntiaddication().getMessage();
        // The array order is the index map; for example type 2 returns getLiangbai's text. The
        // messages are read when the view is built, so server rules that arrive later show up on
        // the next display.
        return new String[]{messages.getEnd(), messages.getWushi(), messages.getLiangbai(), messages.getYibai(), messages.getSibai()}[dialogType];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style id is resolved by name at runtime instead of through a compiled R field.
        setStyle(STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_recharge"), container, false);
        ((TextView) view.findViewById(CTInflaterUtils.getControl(mContext, "txt_mch_recharge_tips"))).setText(tips());
        view.findViewById(CTInflaterUtils.getControl(mContext, "btn_mch_platform_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes even after the host has saved its state, where a plain dismiss would
                // throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
