/*
 * Hosts a web-based game in a full-screen activity meant for subclasses, which start it by calling
 * loadUrl. The first call builds the web view, using X5 or system, registers a fixed plugin list,
 * wraps the view in a black frame and shows a splash image that a handler removes after 2.5
 * seconds. Later calls remove the splash at once and load into the same view. Interface callbacks
 * go to the web view, and resume, pause and destroy are forwarded to analytics and the web view.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory.HGameCoreType;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.browser.x5webview.HGameX5ViewFactory;
import com.zenvivel.hgame.sdk.config.HGamePreferences;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HGameBaseActivity extends Activity implements HGameInterface{

	/**
	 * Null until the first loadUrl call.
	 */
	protected HGameWebView appView;
	protected ArrayList<HGamePluginEntry> pluginEntries;
	private FrameLayout root;
	private ImageView mSplashImageView;
	private boolean mSplashShowing = false;
	private final static int DISSMISS_SPLASH = 100;
	
	/**
	 * Created without a looper argument, so it runs on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what == DISSMISS_SPLASH){
    			dismissSplashView();
    		}
    	}
    	
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Nothing is loaded here. The feature request still works because no content exists until
		// loadUrl runs createViews, so subclasses must not set content before onCreate returns.
		super.onCreate(savedInstanceState);
		loadConfig();
		HGameSDKAndroid.initWithHGameActivity(this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        						WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	 /**
     * Load custom items.
     */
    private void loadConfig() {				
		pluginEntries = new ArrayList<HGamePluginEntry>();
		pluginEntries.add(new HGamePluginEntry("App", "com.zenvivel.hgame.sdk.plugin.HGameAppPlugin", true));
		pluginEntries.add(new HGamePluginEntry("Pay", "com.zenvivel.hgame.sdk.plugin.HGamePayPlugin", true));
		pluginEntries.add(new HGamePluginEntry("Login", "com.zenvivel.hgame.sdk.plugin.HGameLoginPlugin", true));
		pluginEntries.add(new HGamePluginEntry("Info", "com.zenvivel.hgame.sdk.plugin.HGameInfoPlugin", true));
		pluginEntries.add(new HGamePluginEntry("ShortCut", "com.zenvivel.hgame.sdk.plugin.HGameShortCutPlugin", true));
		pluginEntries.add(new HGamePluginEntry("Share", "com.zenvivel.hgame.sdk.plugin.HGameSharePlugin", true));
		pluginEntries.add(new HGamePluginEntry("SSOLogin", "com.zenvivel.hgame.sdk.plugin.HGameSSOLoginPlugin", true));
		pluginEntries.add(new HGamePluginEntry("MC", "com.zenvivel.hgame.sdk.plugin.HGameMCPlugin", true));
		pluginEntries.add(new HGamePluginEntry("Talk", "com.zenvivel.hgame.sdk.plugin.HGameTalkPlugin", true));
		HGamePreferences.initialize(this);
	}
	
	/**
	 * Public entry for subclasses. The first call builds the web view with the given core and
	 * title flag; later calls reuse it, ignore both arguments and drop the splash before loading.
	 */
	public void loadUrl(String url,HGameCoreType core,boolean showTitle){	
		if(appView == null){
			init(core,showTitle);
		}else{
			dismissSplashView();
		}
		appView.loadUrl(url);
    }
	
	/**
	 * Cores other than X5 fall back to a plain system web view. The plugin manager is started only
	 * after the views are attached.
	 */
	private void init(HGameCoreType core,boolean showTitle){
		// Only the X5 core has a factory here; the other cores get a plain system web view
		if(core == HGameCoreType.X5_WEB_VIEW){
			HGameX5ViewFactory f = new HGameX5ViewFactory(this);
			appView = f.createWebView(core, showTitle);
		}else{
			appView = new HGameWebView(this, new WebView(this), showTitle);
		}
		
		if(appView.mPluginManager == null){
			appView.initPlugins(this, pluginEntries);
		}
		createViews();
		if (appView.mPluginManager != null) {
			appView.mPluginManager.init();
		}
	}
	
	/**
	 * 显示SplashView
	 * */
	protected void showSplashView(){
		 mSplashImageView = new ImageView(this);
		 mSplashImageView.setImageResource(getResources().getIdentifier("load_page", "drawable", getActivity().getApplication().getPackageName()));
		 mSplashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		 mSplashImageView.setLayoutParams(new FrameLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.MATCH_PARENT));
		 root.addView(mSplashImageView);
		 mSplashShowing = true;
	}
	
	/**
	 * Reached from the delayed handler message and from repeated loadUrl calls; when no splash is
	 * showing, it does nothing.
	 */
	protected void dismissSplashView(){
		if(mSplashImageView != null){
			if(mSplashShowing){
				mSplashImageView.setVisibility(View.GONE);
				root.removeView(mSplashImageView);
				mSplashShowing = false;
			}
		}
	}
	
	
	 private void createViews() {
	        root = new FrameLayout(this);
			root.setLayoutParams(new FrameLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT,
		               ViewGroup.LayoutParams.MATCH_PARENT));
	    	   View view = appView.getMainContentView();
	    	   view.setLayoutParams(new FrameLayout.LayoutParams(
	                   ViewGroup.LayoutParams.MATCH_PARENT,
	                   ViewGroup.LayoutParams.MATCH_PARENT));
	    	   ViewParent parent = view.getParent();
	           // A view can have only one parent, so it is detached from any other parent before
	           // addView.
	           if (parent != null && parent != root) {
	               ((ViewGroup)parent).removeView(view);
	           }
	           root.addView(view);
	           this.setContentView(root);
	           showSplashView();
	           root.setBackgroundColor(Color.BLACK);
	  		try {
	  			// Read by reflection, so a platform without the field only logs
	  			// NoSuchFieldException.
	  			this.getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
	  		} catch (IllegalAccessException e) {
	  			e.printStackTrace();
	  		} catch (NoSuchFieldException e) {
	  			e.printStackTrace();
	  		}
			// Removes the splash after 2500 ms unless a later loadUrl call has already done so.
			mHandler.sendEmptyMessageDelayed(DISSMISS_SPLASH, 2500);
	    }
	 
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}
	@Override
	public void onPostResult(String id, HGamePluginResult result) {
		// Requires appView, which exists only after loadUrl.
		appView.onPostResult(id, result);
	}
	@Override
	public void onExecuteExtPlugin(String action, String args,
			HGamePluginCallbackContext callbackContext) {
		
	}
	
	@Override
	public void onReload() {
		appView.onReload();
		
	}
	
	@Override
	public Activity getActivity() {
		return this ;
	}
	
	@Override
	public void onCloseApp() {
		this.finish();
		
	}
	@Override
	protected void onResume() {
		// Analytics and the web view resume before the framework's onResume, the reverse of
		// HGameActivity's order.
		MobclickAgent.onResume(this);
		if(appView != null){
    		appView.resume();
    	}
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		if(appView != null){
    		appView.pause();
    	}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if(appView != null){
    		// The web view is destroyed before the activity's own teardown.
    		appView.destroy();
    	}
		super.onDestroy();
	}
	
}
