/*
 * Bridges a platform SDK (HGameThirdSDK) to the micro client and to the game page. SDK results
 * arrive here as HGameResultCallback calls and are forwarded to the owning callback; pay results
 * are also answered to the page through the stored plugin callback context. Page requests come in
 * through onExecuteExtPlugin, which runs every registered PTAction whose name matches. login,
 * talk, switchAccount and pay move to the UI thread before calling the SDK, while the other calls
 * go to it directly. The isRelogin flag keeps login retrying after cancel or fail until a login
 * succeeds.
 */
package com.zenvivel.hgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.pay.PayArguments;
import com.zenvivel.hgame.thirdsdk.HGameResultCallback;
import com.zenvivel.hgame.thirdsdk.HGameThirdSDK;
import com.zenvivel.hgame.thirdsdk.HGameThirdSDKImpl;

import java.util.ArrayList;

public class ThirdPTBaseHandler implements HGameResultCallback {

    private Activity mContext;
    private HGameResultCallback mActivityResultCallback;
    private HGameThirdSDK mThirdSDK;
    /**
     * Filled by init() and scanned in order, so every action with a matching name runs.
     */
    private ArrayList<PTAction> actionLocalList = new ArrayList<>();
    /**
     * Context of the latest pay request; pay results are sent to it, so pay() must set it before
     * the SDK reports a result.
     */
    private HGamePluginCallbackContext mCallbackContext;

    /**
     * Set by onRelogin and cleared on login success; while it is set, a cancel or fail starts
     * login again.
     */
    private boolean isRelogin = false;

    /**
     * Named handler for one page request; it gets the raw JSON arguments and the context used to
     * answer the page.
     */
    public abstract class PTAction {
        String actionName;

        PTAction(String actionName) {
            this.actionName = actionName;
        }

        public abstract void handleAction(final String jsonData, final HGamePluginCallbackContext callbackContext);
    }

    /**
     * The two constructors differ only in the parameter string given to the SDK; this one passes
     * null.
     */
    ThirdPTBaseHandler(Activity context,HGameResultCallback callback){
        mContext = context;
        mActivityResultCallback = callback;
        mThirdSDK = new HGameThirdSDKImpl(mContext,this,null);
    }

    ThirdPTBaseHandler(Activity context,HGameResultCallback callback,String paramStr){
        mContext = context;
        mActivityResultCallback = callback;
        mThirdSDK = new HGameThirdSDKImpl(mContext,this,paramStr);
    }

    /**
     * Matches by exact name; an action with no registered handler is ignored and the page gets no
     * answer.
     */
    void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext) {
        for (PTAction localAction : actionLocalList) {
            if (action.equals(localAction.actionName)) {
                localAction.handleAction(args, callbackContext);
            }
        }
    }

    private void registerAction(PTAction action) {
        actionLocalList.add(action);
    }


    //----------
    //回调
    @Override
    public void onInitSuccess() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onInitSuccess();
        }
    }

    @Override
    public void onInitFail() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onInitFail();
        }
    }

    @Override
    public void onLoginSuccess(HGameThirdSDKImpl.PTLoginData mLoginResult) {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onLoginSuccess(mLoginResult);
        }
        if (isRelogin) {
            isRelogin = false;
        }
    }

    @Override
    public void onLoginCancel() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onLoginCancel();
        }
        if(isRelogin){
            login();
        }

    }

    @Override
    public void onLoginFail() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onLoginFail();
        }
        if(isRelogin){
            login();
        }
    }

    /**
     * Marks a relogin and starts login at once; cancel and fail keep retrying until a success
     * clears the flag.
     */
    @Override
    public void onRelogin() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onRelogin();
        }
        isRelogin = true;
        login();
    }


    /**
     * The owner is told first, then the page gets a SUCCESS result on the context stored by pay().
     */
    @Override
    public void onPaySuccess() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onPaySuccess();
        }
        HGamePluginResult pluginResult = new HGamePluginResult(HGamePluginResult.Status.SUCCESS,"success","支付成功,请耐心等待游戏发货","");
        this.mCallbackContext.sendPluginResult(pluginResult);
    }

    @Override
    public void onPayCancel() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onPayCancel();
        }

        HGamePluginResult pluginResult = new HGamePluginResult(HGamePluginResult.Status.CANCEL,"cancel","支付取消","");
        this.mCallbackContext.sendPluginResult(pluginResult);
    }

    @Override
    public void onPayFail() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onPayFail();
        }

        HGamePluginResult pluginResult = new HGamePluginResult(HGamePluginResult.Status.ERROR,"fail:","支付失败","");
        this.mCallbackContext.sendPluginResult(pluginResult);
    }

    /**
     * Finishes the activity, then kills the process and exits the VM, so this call does not return
     * normally.
     */
    @Override
    public void onExit() {
        if(mActivityResultCallback!=null){
            mActivityResultCallback.onExit();
        }

        mContext.finish();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }


    //=======================================
    //透传

    void init() {
        // Registers three page actions, then starts the SDK; its outcome comes back through
        // onInitSuccess or onInitFail.
        registerAction(new PTAction("showPayView") {
            @Override
            public void handleAction(final String jsonData, final HGamePluginCallbackContext callbackContext) {
                // The callback name is set before parsing, so the failure result below also goes
                // to the page's pay callback.
                callbackContext.setCallbackName( "hdJsConn.payCallback");
                // Gson returns null for null or empty JSON, and the next check handles that case.
                PayArguments arguments = new Gson().fromJson(jsonData, PayArguments.class);
                if (arguments == null) {
                    // Empty or null arguments: the page is told that the pay failed
                    callbackContext.sendPluginResult(new HGamePluginResult(HGamePluginResult.Status.ERROR,"fail:","支付失败",""));
                    return;
                }
                // If payData in the parsed arguments is empty, pay() returns without answering the
                // page.
                pay(arguments.payData, callbackContext);
            }
        });

        registerAction(new PTAction("roleInfo") {
            @Override
            public void handleAction(final String jsonData, final HGamePluginCallbackContext callbackContext) {
                reportRoleInfo(jsonData);
            }
        });
        registerAction(new PTAction("showCustomView") {
            @Override
            public void handleAction(final String jsonData, final HGamePluginCallbackContext callbackContext) {
                talk(jsonData);
            }
        });

        // SDK init comes last, after the actions are in place.
        mThirdSDK.init();
    }

    /**
     * SDK login runs on the UI thread, so callers such as the retry paths in the callbacks may
     * call this from any thread.
     */
    void login() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.login();
            }
        });
    }


    void talk(final String jsonData) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.talk(jsonData);
            }
        });
    }
    /**
     * Unlike login, this calls the SDK on the caller's thread.
     */
    public void relogin(){
        mThirdSDK.relogin();
    }


    public void switchAccount() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.switchAccount();
            }
        });
    }

    void initLogin(){
        mThirdSDK.initLogin();
    }
    void initPay(){
        mThirdSDK.initPay();
    }
    void onCreate(Activity activity, Bundle bundle) {
        mThirdSDK.onCreate(activity,bundle);
    }

    void onStart() {
        mThirdSDK.onStart();
    }

    void onResume() {
        mThirdSDK.onResume();
    }

    void onRestart() {
        mThirdSDK.onRestart();

    }

    void onPause() {
        mThirdSDK.onPause();
    }

    void onStop() {
        mThirdSDK.onStop();
    }

    void onDestroy() {
        mThirdSDK.onDestroy();
    }

    void onNewIntent(Intent intent) {
        mThirdSDK.onNewIntent(intent);
    }

    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mThirdSDK.onActivityResult(requestCode,resultCode,intent);
    }

    void onSaveInstanceState(Bundle bundle) {
        mThirdSDK.onSaveInstanceState(bundle);
    }
    void onConfigurationChanged(Configuration configuration){
        mThirdSDK.onConfigurationChanged(configuration);
    }
    void onRestoreInstanceState(Bundle bundle){
        mThirdSDK.onRestoreInstanceState(bundle);
    }

    /**
     * The context is stored before the UI-thread hop so the pay callbacks can answer it; empty
     * payData returns first and keeps the previous context.
     */
    void pay(final String payData, final HGamePluginCallbackContext callbackContext) {
        if (TextUtils.isEmpty(payData)) {
           return;
        }
        mCallbackContext = callbackContext;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.pay(payData);
            }
        });
    }

    /**
     * Appends the login data's URL form to the base with no separator added here; for example, if
     * toUrl() gives "?x=1", base "p" becomes "p?x=1".
     */
    String createIndexUrl(String url,HGameThirdSDKImpl.PTLoginData ptLoginData){
        StringBuilder sb = new StringBuilder(url);
        sb.append(ptLoginData.toUrl());
        return sb.toString();
    }

    /**
     * Null or empty role JSON is dropped before reaching the SDK.
     */
    void reportRoleInfo(String jsonData) {
        if(TextUtils.isEmpty(jsonData)){
            return;
        }
        mThirdSDK.reportRoleInfo(jsonData);
    }

    /**
     * Asks the SDK to exit; the process itself ends in onExit if the SDK calls that back.
     */
    void exitApplication(){
        mThirdSDK.exitApplication();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mThirdSDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
