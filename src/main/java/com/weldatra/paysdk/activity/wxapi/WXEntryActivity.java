/*
 * Receives the results that the WeChat SDK returns to the app and passes them on. onCreate and
 * onNewIntent both hand the current intent to an IWXAPI built with Constant.WXAPPID, and the SDK
 * then calls onResp. Responses of type 2 are handled as share results and go to the share callback
 * on the MCApiFactory API object or to ShareModel. Other types are handled as login results and
 * sent to ControlResActivity through returnWXCode. The activity finishes after every response.
 */
package com.weldatra.paysdk.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.BaseActivity;
import com.weldatra.paysdk.activity.ControlResActivity;
import com.weldatra.paysdk.bean.ShareModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.CTLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	String TAG = "WXEntryActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window settings are applied before super.onCreate, ahead of any content the base
		// class may set; requestWindowFeature must be called before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, Constant.WXAPPID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that getIntent() returns the one just delivered rather
		// than the one that first started the activity.
		setIntent(intent);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}
	
	@Override
	public void onResp(BaseResp resp) {		
		// Only these three error codes are acted on; any other code skips the switch and goes
		// straight to finish().
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			CTLog.i(TAG, "wx auth onFailed");
			if (resp.getType() == 2) {
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				if (MCApiFactory.getMCApi().shareToWxCallback != null) {
					MCApiFactory.getMCApi().shareToWxCallback.onShareFail();
				}
			} else {
				// A denied login sends empty strings for the code and the error code, so the
				// receiver gets an empty wxcode rather than no extras.
				returnWXCode("", "","");
			}
			break;

		case BaseResp.ErrCode.ERR_USER_CANCEL:
			CTLog.i(TAG, "wx auth cancel");
			if (resp.getType() == 2) {
				if (MCApiFactory.getMCApi().shareToWxCallback != null) {
					MCApiFactory.getMCApi().shareToWxCallback.onShareFail();
				}
			} else {
				returnWXCode("", "","");
			}
			break;

		case BaseResp.ErrCode.ERR_OK:			
			if (resp.getType() == 2) {
				ShareModel.getInstance().submitShareResult();
			} else {
				// For a successful non-share response, the response is cast to SendAuth.Resp to
				// read the auth code, and both the code and errCode are sent as text.
				returnWXCode("" + ((SendAuth.Resp) resp).code, "" + resp.errCode, "");
			}						
			break;
		}
		finish();
	}

	/** 把微信code传给ControlResActivity*/ 
	private void returnWXCode(String wxcode, String errorcode, String wxopenid){
		// The restype value wxlogin marks the extras for ControlResActivity; every call in this
		// class passes an empty wxopenid.
		Intent intent = new Intent(this, ControlResActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("restype", "wxlogin");
		bundle.putString("wxcode", wxcode);
		bundle.putString("errorcode", errorcode);
		bundle.putString("wxopenid", wxopenid);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
