package com.weldatra.paysdk.dialog;

import android.content.Context;

import com.weldatra.paysdk.utils.CTInflaterUtils;

/**
 * 未实名提示: the pay is refused while the rules require a real name the user has not given.
 */
public class PlatformNoCertificateTipsDialog extends PlatformRechargeDialog {

    /**
     * Android recreates fragments through this constructor, and mContext is then null.
     */
    public PlatformNoCertificateTipsDialog() {
    }

    public PlatformNoCertificateTipsDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected String tips() {
        // The same fixed text from resources for every dialog type.
        return mContext.getString(CTInflaterUtils.getString(mContext, "no_certificate_pay_tips"));
    }
}
