/*
 * Shows a web questionnaire in an AgentWeb-managed WebView inside a padded container, with an
 * animated loading indicator until the page has mostly loaded, and exposes native actions to the
 * page's JavaScript. onCreate sizes the container and close button from the shorter screen side,
 * then init reads the URL extra and initWebview builds the WebView and starts the loading-dots
 * loop. The page reports progress through showResult, which sets QUESTIONNIAIRE_STATUS; the close
 * button and back press finish only when that status is 1 or 2, and otherwise show a warning
 * dialog. returnUserInfo signs user and game identifiers with an MD5 over the key-sorted values
 * and hands them Base64-encoded to a page function.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.CommonParamsModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.Base64;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.OrderInfoUtils;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.agentweb.UIController;
import com.weldatra.paysdk.utils.jsinterface.AndroidInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireActivity extends BaseActivity {

    /**
     * Assigned only when the whole builder chain in initWebview completes; the lifecycle callbacks
     * and onActivityResult dereference it directly.
     */
    private AgentWeb mAgentWeb;
    /**
     * Parent layout that AgentWeb places its WebView in; it is made visible once progress reaches
     * 90 or a page finishes.
     */
    private LinearLayout webview;
    private ImageView progress_gif_iv;
    private TextView point_tv;
    /**
     * Tick counter that runnable reads and then increments; handleMessage uses its value modulo 4
     * to pick the loading text.
     */
    private int point = 0;
    private String TAG = "WebViewActivity";
    /**
     * Intent extra name that init reads the page address from.
     */
    public final String KEY_URL = "url";
    private String url = "";
    /**
     * Read only in onActivityResult, where the value "1" makes a cancelled result close the
     * activity.
     */
    private String needLogin = "";
    RelativeLayout web_container;
    private TextView close_tv;

    /**
     * Written from the "status" field that the page sends to showResult; only the values 1 and 2
     * let the close button and back press finish, and the initial 0 does not.
     */
    private int QUESTIONNIAIRE_STATUS = 0;//问卷填写的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_questionaire"));
        web_container = findViewById(CTInflaterUtils.getControl(this, "web_container"));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        CTLog.d(TAG, screenWidth + "---" + screenHeight);
        // The cast holds only while web_container's parent in the layout is a LinearLayout,
        // because a view's layout params type comes from its parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web_container
                .getLayoutParams();
        int topMargin = 0;
        int bottomMargin = 0;
        int leftMargin = 0;
        int rightMargin = 0;
        // Each margin is 5% of the shorter screen side, so the result is the same in both
        // orientations; for example 1080x2340 portrait or 2340x1080 landscape gives 1080 * 5 / 100
        // = 54 px on every side. Multiplying before dividing keeps integer precision.
        if (screenWidth > screenHeight) {
            bottomMargin = screenHeight * 5 / 100;
            topMargin = screenHeight * 5 / 100;
            leftMargin = screenHeight * 5 / 100;
            rightMargin = screenHeight * 5 / 100;
        } else {
            bottomMargin = screenWidth * 5 / 100;
            topMargin = screenWidth * 5 / 100;
            leftMargin = screenWidth * 5 / 100;
            rightMargin = screenWidth * 5 / 100;
        }

        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin); //设置网页容器在父控件中的外边距（左上右下)
        web_container.setLayoutParams(params);

        webview = (LinearLayout) findViewById(getId("webview"));
        progress_gif_iv = (ImageView) findViewById(getId("progress_gif_iv"));
        point_tv = (TextView) findViewById(getId("point_tv"));
        close_tv = findViewById(getId("close_tv"));
        // This cast likewise requires close_tv to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams close_tvLayoutParams = (RelativeLayout.LayoutParams) close_tv.getLayoutParams();
        int closeWidth = 0;
        // The close button is a square measuring 15% of the shorter side; for a 1080 px short side
        // that is 1080 * 15 / 100 = 162 px.
        if (screenWidth > screenHeight) {
            closeWidth = screenHeight * 15 / 100;
        } else {
            closeWidth = screenWidth * 15 / 100;
        }
        //设置宽 高*0.15
        close_tvLayoutParams.width = closeWidth;
        close_tvLayoutParams.height = closeWidth;
        close_tv.setLayoutParams(close_tvLayoutParams);

        // Applies the same exit rule as onBackPressed.
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QUESTIONNIAIRE_STATUS == 1
                        || QUESTIONNIAIRE_STATUS == 2) {
                    finish();
                } else {
                    DialogUtil.showQuestionnaireAlertMsg(QuestionnaireActivity.this, false, "您尚未完整填写问卷，退出将无法获得奖励");
                }
            }
        });
        // Runs only after all views are bound, because init loads into progress_gif_iv and
        // initWebview attaches to webview.
        init();
    }

    protected void init() {
        Intent intent = getIntent();
        // The address comes only from this extra; onPageStarted later compares loaded URLs against
        // it.
        url = intent.getStringExtra(KEY_URL);
        // Shows the loading image, which onProgressChanged or onPageFinished hides later.
        Picasso.with(this).load(CTInflaterUtils.getDrawable(this, "ic_load")).into(progress_gif_iv);
        initWebview();
    }

    /**
     * Builds the AgentWeb instance with the custom clients, JavaScript bridge, permission
     * interceptor, UI controller and error page, starts loading the URL, then adjusts the WebView
     * and starts the dots loop. Any exception anywhere in this sequence is only logged.
     */
    private void initWebview() {

        try {
            // The anonymous AndroidInterface subclass is exposed to page JavaScript under the
            // given object name. Its @JavascriptInterface methods run on the WebView's JavaBridge
            // thread, not the UI thread, so showResult posts its callback through runOnUiThread.
            // DISALLOW and interceptUnkownUrl set how AgentWeb's DefaultWebClient handles links
            // that would leave the page, and go(url) starts the load.
            mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(webview, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                    .useDefaultIndicator(0, 0)// 使用默认进度条
                    .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings
                    .setWebViewClient(mWebViewClient)//WebViewClient ， 与 WebView 使用一致 ，但是请勿获取WebView调用setWebViewClient(xx)方法了,会覆盖AgentWeb DefaultWebClient,同时相应的中间件也会失效。
                    .setWebChromeClient(mWebChromeClient) //WebChromeClient
                    .addJavascriptInterface("chaotoo", new AndroidInterface(this, mAgentWeb) {
                        // Places the given text on the system clipboard as plain text with no
                        // label, then confirms with a toast.
                        @Override
                        @JavascriptInterface
                        public void copy(String orderid) {
                            CTLog.d(TAG, "copy:" + orderid);
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            ClipData clipData = ClipData.newPlainText(null, orderid);
                            cm.setPrimaryClip(clipData);
                            Toast.makeText(QuestionnaireActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        }

                        // Opens the fixed package below if CommonUtils reports it installed, and
                        // otherwise hands the package to CommonUtils.downLoadGameApp.
                        @Override
                        @JavascriptInterface
                        public void openApp() {
                            CTLog.d(TAG, "openApp:");
                            String packageName = "com.chaotoo.gamecenter";
                            if (CommonUtils.checkAppInstalled(QuestionnaireActivity.this, packageName)) {
                                CTLog.d(TAG, "已安装");
                                CommonUtils.openApp(QuestionnaireActivity.this, packageName);
                            } else {
                                CTLog.d(TAG, "没有安装");
                                CommonUtils.downLoadGameApp(QuestionnaireActivity.this, packageName);
                            }
                        }

                        // Expects JSON with "type", and with "linkUrl" or "packageName". Type 2
                        // opens linkUrl with any ACTION_VIEW handler. One specific package name
                        // opens linkUrl in a named activity of that app. Any other package is
                        // opened or downloaded. A missing "type" reads as 0 through optInt, so it
                        // takes the package branch.
                        @Override
                        @JavascriptInterface
                        public void jumpDownApp(String json) {
                            CTLog.d(TAG, "jumpDownApp: " + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int type = jsonObject.optInt("type");
                                if (type == 2) {
                                    String url = jsonObject.optString("linkUrl");
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } else {
                                    String packageName = jsonObject.optString("packageName");
                                    if (packageName.equals("com.taobao.taobao")) {//跳转到淘宝商品
                                        String url = jsonObject.optString("linkUrl");
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url);//此处填链接
                                        intent.setData(content_url);
                                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                                        startActivity(intent);
                                    } else {
                                        if (CommonUtils.checkAppInstalled(QuestionnaireActivity.this, packageName)) {
                                            CTLog.d(TAG, "已安装");
                                            CommonUtils.openApp(QuestionnaireActivity.this, packageName);
                                        } else {
                                            CommonUtils.downLoadGameApp(QuestionnaireActivity.this, packageName);
                                            CTLog.d(TAG, "没有安装");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // This also catches ActivityNotFoundException from startActivity
                                // when no app handles the link, so such failures are only logged.
                                e.printStackTrace();
                                CTLog.d(TAG, "jumpDownApp-JSONException" + e.getMessage());
                            }
                        }

                        // Returns the identifiers synchronously to the calling script as plain
                        // JSON, without signature or encoding, and returns an empty string on
                        // JSONException.
                        @JavascriptInterface
                        public String getUserInfo() {
                            JSONObject params_json = new JSONObject();
                            try {
                                params_json.put("user_id", PersonalCenterModel.getInstance().channelAndGame.getUserId());
                                params_json.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
                                params_json.put("server_id", MCApiFactory.getMCApi().getServerID());
                                params_json.put("role_id", MCApiFactory.getMCApi().getRoleID());
                                CTLog.d(TAG, "getUserInfo: " + params_json.toString());
                                return params_json.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return "";
                            }
                        }

                        // The parameter carries a JSON string with "sid" and "sender". The answer
                        // is not a return value; it arrives later when returnUserInfo calls the
                        // page function.
                        @Override
                        @JavascriptInterface
                        public void getSid(String orderid) {
                            CTLog.d(TAG, "getSid");
                            returnUserInfo(orderid);//会通过quickCallJs回调getUserInfo

                        }

                        // Stores the status when present and then fires the registered completion
                        // callback whenever one exists, whether or not the JSON parsed or the
                        // status shows completion.
                        @JavascriptInterface
                        public void showResult(String json) {
                            CTLog.d(TAG, "showResult:" + json);

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Without a "status" key, the previous status stays in place.
                                if (jsonObject.has("status")) {
                                    QUESTIONNIAIRE_STATUS = jsonObject.optInt("status");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The callback is looked up again inside the Runnable, which runs
                            // later on the UI thread.
                            if (MCApiFactory.getMCApi().getQuestionnaireComplateCallback() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MCApiFactory.getMCApi().getQuestionnaireComplateCallback().onComplate();
                                    }
                                });
                            }
                        }
                    }).setPermissionInterceptor(mPermissionInterceptor) //权限拦截
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//校验做了强制校验
                    .setAgentWebUIController(new UIController(this)) //自定义UI
                    .setMainFrameErrorView(getLayout("webview_error_page"), -1)//设置WebView 底层的错误提示页面
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                    .interceptUnkownUrl()
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Turns off overscroll glow and scroll bars and makes both the parent and the WebView
            // transparent, so the container's own layout shows through around the page.
            mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
            mAgentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
            mAgentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
            mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.TRANSPARENT);
            mAgentWeb.getWebCreator().getWebView().setBackgroundColor(Color.TRANSPARENT);
            // Clears AgentWeb's cache and its disk cache each time the screen is built.
            toCleanWebCache();
            // setMixedContentMode exists from API 21. NEVER_ALLOW blocks HTTP subresources on an
            // HTTPS page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAgentWeb.getWebCreator().getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Enables localStorage and sessionStorage for the page.
            mAgentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
            // Starts the self-reposting dots loop, which keeps running until onPageFinished or
            // onDestroy removes it.
            handler.post(runnable);
        } catch (Exception e) {
            CTLog.e(TAG, "webview报错：" + e.getMessage());
        }
    }

    /**
     * Parses the page's request and returns silently on invalid JSON, so the page then receives no
     * getUserInfo call. Otherwise it merges "sid" and "sender" with four local identifiers, signs
     * them and sends them back.
     */
    private void returnUserInfo(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", jsonObject.optString("sid"));
        map.put("sender", jsonObject.optString("sender"));
        map.put("user_id", PersonalCenterModel.getInstance().channelAndGame.getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("server_id", MCApiFactory.getMCApi().getServerID());
        map.put("role_id", MCApiFactory.getMCApi().getRoleID());
        CTLog.d(TAG, "user_id：" + PersonalCenterModel.getInstance().channelAndGame.getUserId() + "  ;   "
                + "game_id：" + ChannelAndGameInfo.getInstance().getGameId() + "  ;   "
                + "server_id：" + MCApiFactory.getMCApi().getServerID() + "  ;   "
                + "role_id：" + MCApiFactory.getMCApi().getRoleID());
        //先通过映射表，进行参数按照key排序；然后用StringBuilder拼接排序后的value值，最后再加上md5Key
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // HashMap iteration order is unspecified, so sorting fixes the signing order as game_id,
        // role_id, sender, server_id, sid, user_id. For example, the values 7, r1, p, s2, abc and
        // u9 join to "7r1ps2abcu9" before the key is appended.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey().compareTo(o2.getKey()));
            }
        });
        JSONObject params_json = new JSONObject();
        //拼接排序后所有value的值
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> infoId : infoIds) {
                String key = infoId.getKey().trim();
                String val = infoId.getValue();

                // A null value or the literal text "null" becomes empty, so the key stays in the
                // JSON and adds nothing to the signed string.
                if (val == null || val.equals("null")) {
                    val = "";
                }
                params_json.put(key, val);
                sb.append(val);
            }
            // trim applies only to the joined values, so whitespace at the start of the first
            // value or end of the last is left out of the hash but stays in the JSON.
            String md5_sign = PaykeyUtil.stringToMD5(sb.toString().trim() + OrderInfoUtils.MCH_MD5KEY());
            // The signature is added after hashing, so it is not part of its own input.
            params_json.put("md5_sign", md5_sign);
            String params = params_json.toString();
            // getBytes() with no argument uses the platform default charset before Base64
            // encoding.
            params = Base64.encode(params.getBytes());
            CTLog.i(TAG, "returnUserInfo");
            // Calls the page's getUserInfo JavaScript function with the encoded string as its
            // single argument.
            mAgentWeb.getJsAccessEntrace().quickCallJs("getUserInfo", params);
        } catch (JSONException e) {
            CTLog.i(TAG, "JSONException:   " + e.getMessage());
        }
    }


    /**
     * Does nothing when mAgentWeb is still null.
     */
    private void toCleanWebCache() {
        if (mAgentWeb != null) {
            mAgentWeb.clearWebCache();
            AgentWebConfig.clearDiskCache(this);
        }
    }

    /**
     * timer stores the start time for each URL as its page starts.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        private HashMap<String, Long> timer = new HashMap<>();

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            CTLog.e(TAG, "getDescription：" + error.getDescription());
            CTLog.e(TAG, "getErrorCode：" + error.getErrorCode());
            CTLog.e(TAG, "getUrl：" + request.getUrl());
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Both overloads share one rule by passing the request URL as a string to the older
            // signature.
            return shouldOverrideUrlLoading(webView, request.getUrl() + "");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CTLog.e(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            // A URL containing this marker is handed to an external app with NEW_TASK and
            // SINGLE_TOP flags. If startActivity throws, the fixed game-center package goes to
            // CommonUtils.downLoadGameApp. Returning true stops the WebView from loading it either
            // way.
            if (url.contains("chaotoo://xxjlb")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    e.printStackTrace();
                    CTLog.i(TAG, "您所打开的第三方App未安装！");
                    CommonUtils.downLoadGameApp(QuestionnaireActivity.this,"com.chaotoo.gamecenter");
                }
                return true;
            }
            return false;//返回false，由WebView继续加载该Url
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            timer.put(url, System.currentTimeMillis());
            if (url.equals(QuestionnaireActivity.this.url)) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (timer.get(url) != null) {
                long overTime = System.currentTimeMillis();
                Long startTime = timer.get(url);

            }
            // Performs the same UI switch as onProgressChanged and also stops the dots loop.
            progress_gif_iv.setVisibility(View.GONE);
            point_tv.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        // Cancelling stops the load on any certificate error; super is not called.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    };
    /**
     * At 90% progress it swaps the indicator for the page, but the dots loop keeps posting until
     * onPageFinished or onDestroy.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 90) {
                progress_gif_iv.setVisibility(View.GONE);
                point_tv.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title.length() > 10) {
                title.substring(0, 10).concat("...");
            }
        }
    };


    /**
     * Returns false for every URL and permission set, so no permission request is intercepted
     * here.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };

    /**
     * Relies on AbsAgentWebSettings defaults; the subclass only keeps the AgentWeb instance passed
     * in at bind time.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

        };
    }

    @Override
    public void onPause() {
        // Forwards pause and resume to AgentWeb so the WebView follows the activity lifecycle.
        mAgentWeb.getWebLifeCycle().onPause(); //  生命周期 onPause()
        super.onPause();
    }


    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();//  生命周期  onResume()
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView first, then stops the dots loop so no more messages update
        // point_tv, then requests common parameters through CommonParamsModel.
        mAgentWeb.getWebLifeCycle().onDestroy();
        handler.removeCallbacks(runnable);
        getParams_2();
        super.onDestroy();
    }

    private void getParams_2() {
        new CommonParamsModel().getCommonParams();
    }

    /**
     * On RESULT_OK, passes the returned "type" extra and the current session id to the page's
     * getToken function. On RESULT_CANCELED, it finishes only when needLogin is "1".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CTLog.d(TAG, "requestCode---  " + requestCode);
        CTLog.d(TAG, "resultCode---  " + resultCode);
        if (data != null && data.hasExtra("type")) {
            CTLog.d(TAG, "type---  " + data.getStringExtra("type"));
        }
        //通过检测resultCode判断是登录/绑定手机号成功还是取消，然后进行token的获取。
        if (resultCode == Activity.RESULT_OK) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("getToken", data.getStringExtra("type"),
                    PersonalCenterModel.getInstance().channelAndGame.getSession_id());
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            if (needLogin.equals("1")) {
                finish();
            }
        }
    }

    /**
     * super is never called, so back never closes the screen unless the status is 1 or 2;
     * otherwise the warning dialog appears.
     */
    @Override
    public void onBackPressed() {
        //通过判断QUESTIONNIAIRE_STATUS的值，进行返回
        if (QUESTIONNIAIRE_STATUS == 1
                || QUESTIONNIAIRE_STATUS == 2) {
            finish();
        } else {
            DialogUtil.showQuestionnaireAlertMsg(this, false, "您尚未完整填写问卷，退出将无法获得奖励");
        }
    }

    /**
     * The no-argument Handler binds to the thread that creates the activity, which is the UI
     * thread, so setText is allowed here. msg.what modulo 4 cycles through one, two and three dots
     * and then none; for example what = 5 gives 5 % 4 = 1, which shows two dots.
     */
    Handler handler = new Handler() {//更新加载提示文字
        @Override
        public void handleMessage(Message msg) {//覆写这个方法，然后接收并处理消息
            super.handleMessage(msg);
            switch (msg.what % 4) {
                case 0:
                    point_tv.setText("加载中 .");
                    break;
                case 1:
                    point_tv.setText("加载中 . .");
                    break;
                case 2:
                    point_tv.setText("加载中 . . .");
                    break;
                case 3:
                    point_tv.setText("加载中");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each tick sends the current counter and reposts itself 500 ms later, so the text changes
     * twice a second and a full cycle takes 2 seconds.
     */
    Runnable runnable = new Runnable() {//创建一个Runnable子类对象
        @Override
        public void run() {//重写Runnable内部的run方法
            Message msg = new Message();
            // Post-increment makes the first message carry 0, so the one-dot text appears first.
            msg.what = point++;
            handler.sendMessage(msg);
            handler.postDelayed(this, 500);
            // 500为延时发送,表示500ms后才发送此runnable对象
        }
    };
}
