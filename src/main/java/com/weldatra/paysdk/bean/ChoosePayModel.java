package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldatra.paysdk.callback.WFTWapPayCallback;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.http.process.PayProcess;
import com.weldatra.paysdk.http.request.StatusRequest;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面 (ChoosePayActivity's content): the goods and price of CTPayModel's order, the ways to
 * pay the server lists, the platform-coin balance. Platform coin (平台币) is paid on the server at
 * once; WeChat (威富通 wap) opens the billing page in a web view and, when the player is back from
 * it, asks the server for the order's state. Each result goes to the game's PayCallback and
 * closes the screen; a refused pay shows the server's message.
 */
public class ChoosePayModel {
    private Activity activity;
    private final View view;
    /**
     * Read once, when the screen is built, so CTPayModel's order must be set before this.
     */
    private final PayInfo payInfo = CTPayModel.Instance().order();
    private final CustomDialog loadingDialog;
    /**
     * Empty until a WeChat order is placed (what 7). pay() sends it with every request, so the
     * result query (what 9) asks about that order.
     */
    private String orderNo = "";

    public ChoosePayModel(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        loadingDialog = new CustomDialog(activity);
        ((TextView) find("txt_mch_goods_name")).setText(payInfo.getGoodsName());
        ((TextView) find("txt_mch_goods_price")).setText(payInfo.getGoodsPriceYuan() + "元");
        find("btn_mch_ptb_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success arrives as 5 and failure as 6.
                pay(CTConstant.getInstance().getPtbPayOrderUrl(), 5);
            }
        });
        find("btn_mch_wx_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success arrives as 7 and failure as 8.
                pay(CTConstant.getInstance().getWftWapPayUrl(), 7);
            }
        });
        // 1 on success, 2 on failure. getJSONArray throws when "data" is missing or is not an
        // array.
        new PayProcess(payInfo).post(CTConstant.getInstance().getShowPayTypeUrl(), handler, 1, 2, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) throws JSONException {
                return reply.getJSONArray("data");
            }
        });
        // 3 on success, 4 on failure. optString gives "" when "balance" is absent.
        new PayProcess(payInfo).post(CTConstant.getInstance().getQueryUserPTBUrl(), handler, 3, 4, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                return reply.optString("balance");
            }
        });
    }

    private View find(String name) {
        return view.findViewById(CTInflaterUtils.getControl(activity, name));
    }

    /**
     * The failure code is always okWhat + 1: 5→6, 7→8, 9→10. The handler's cases depend on this
     * pairing.
     */
    private void pay(String url, int okWhat) {
        loadingDialog.showDialog();
        new PayProcess(payInfo).setOrderNo(orderNo).post(url, handler, okWhat, okWhat + 1, new StatusRequest.Reader() {
            @Override
            public Object read(JSONObject reply) {
                return reply;
            }
        });
    }

    /**
     * The billing page in a web view; the page hands the pay to WeChat through its own scheme.
     * Closing it means the player is back: the order's state is asked for.
     */
    private void openPayPage(String url) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                // http and https pages load inside the view. Any other scheme goes to the system,
                // and returning true keeps the view from loading it.
                if (link.startsWith("http")) {
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles the scheme.
                    ToastUtil.show(activity, "请先安装微信");
                }
                return true;
            }
        });
        Dialog payPage = new Dialog(activity, android.R.style.Theme_NoTitleBar);
        payPage.setContentView(webView);
        // Every dismissal, back included, sends a result query, because closing the page is the
        // only sign the player has returned.
        payPage.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pay(CTConstant.getInstance().getWxPayResultUrl(), 9);
            }
        });
        payPage.show();
        webView.loadUrl(url);
    }

    /** 威富通 wap pay: "1" is paid, anything else is not. */
    private final WFTWapPayCallback wapPayCallback = new WFTWapPayCallback() {
        @Override
        public void onResult(String payResult) {
            // Only "1" counts as paid. Anything else, "" included, is reported as a failure.
            if ("1".equals(payResult)) {
                CTPayModel.Instance().getPayCallback().onSuccess(payInfo.getCpOrderID(), orderNo, payInfo.getExtrasParams());
            } else {
                CTPayModel.Instance().getPayCallback().onFailed(payResult, "支付未完成", payInfo.getExtrasParams());
            }
            // The screen closes on either outcome.
            activity.finish();
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the loading dialog, including the pay-type and balance replies.
            loadingDialog.dismiss();
            switch (msg.what) {
                // 支付方式: each listed way's button is shown
                case 1:
                    JSONArray ways = (JSONArray) msg.obj;
                    for (int i = 0; i < ways.length(); i++) {
                        // The button id is built from the way's name, e.g. "wx" gives
                        // btn_mch_wx_pay. A name with no matching button is skipped.
                        View way = find("btn_mch_" + ways.optString(i) + "_pay");
                        if (way != null) {
                            way.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // 平台币余额
                case 3:
                    ((TextView) find("txt_mch_ptb_balance")).setText("平台币余额：" + msg.obj);
                    break;
                // 平台币支付成功
                case 5:
                    // order_no becomes "" if the reply lacks it.
                    CTPayModel.Instance().getPayCallback().onSuccess(payInfo.getCpOrderID(), ((JSONObject) msg.obj).optString("order_no"), payInfo.getExtrasParams());
                    activity.finish();
                    break;
                // 微信下单成功: the billing page
                case 7:
                    // Saved before the page opens, so the query that follows its dismissal carries
                    // this order.
                    orderNo = ((JSONObject) msg.obj).optString("order_no");
                    openPayPage(((JSONObject) msg.obj).optString("pay_url"));
                    break;
                // 微信支付结果
                case 9:
                    wapPayCallback.onResult(((JSONObject) msg.obj).optString("pay_status"));
                    break;
                // A failed result query is reported as unpaid, with "" as the code.
                case 10:
                    wapPayCallback.onResult("");
                    break;
                // 2, 4, 6, 8: the server's message
                default:
                    ToastUtil.show(activity, (String) msg.obj);
            }
        }
    };
}
