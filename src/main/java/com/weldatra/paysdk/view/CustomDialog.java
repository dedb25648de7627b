/*
 * Builds a loading dialog from a style and a layout looked up by name at run time; the two chained
 * methods turn outside-tap cancelling on or off and show the dialog, each returning the same
 * instance.
 */
package com.weldatra.paysdk.view;

import android.app.Dialog;
import android.content.Context;

import com.weldatra.paysdk.utils.CTInflaterUtils;

/**
 * The loading box shown while a request runs.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, CTInflaterUtils.getIdByName(context, "style", "MCCustomDialog"));
        setContentView(CTInflaterUtils.getLayout(context, "dialog_mch_loading"));
    }

    public CustomDialog setDialogCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomDialog showDialog() {
        show();
        return this;
    }
}
