/*
 * Payment selection screen. It inflates the choose-pay layout, loads a background image when a
 * stored URL is set, and hands the activity and its root view to ChoosePayModel, which runs the
 * rest of the screen. A back press reports a cancel for the current CP order ID to the pay
 * callback before the default back handling runs.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.CTPayModel;
import com.weldatra.paysdk.bean.ChoosePayModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.squareup.picasso.Picasso;

/**
 * 支付总界面*
 */
public class ChoosePayActivity extends BaseActivity {

    /**
     * Model built at the end of onCreate, after the layout is set.
     */
    ChoosePayModel choosePayModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        int layoutId = CTInflaterUtils.getLayout(this,
                "activity_mch_choosepay");
        // Inflated here rather than by id, so the same root view can be passed to ChoosePayModel.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(view);

        // An empty stored URL keeps the layout's own background; otherwise game_bg shows while the
        // image loads and if the load fails.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", ChoosePayActivity.this))) {

            Picasso.with(ChoosePayActivity.this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", ChoosePayActivity.this))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));

        }

        choosePayModel = new ChoosePayModel(this, view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cancel is reported first; super.onKeyDown then applies the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            CTPayModel.Instance()
                    .getPayCallback().onCancel(MCApiFactory.getMCApi().getCpOrderID());
        }
        return super.onKeyDown(keyCode, event);
    }

}
