/*
 * Hosts a web-based game in a full-screen activity. onCreate reads a URL, a core type and a title
 * flag from the launching intent. For a system or X5 core with a non-empty URL, it builds the web
 * view, registers a fixed plugin list, covers the page with a splash image for 2.5 seconds and
 * loads the URL. Key presses, orientation and keyboard changes are posted to the page, while
 * lifecycle calls, activity results and new intents are passed to the web view. The menu key
 * toggles a custom popup, and the URL, core type and title flag are static, shared by every
 * instance.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory.HGameCoreType;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.browser.x5webview.HGameX5ViewFactory;
import com.zenvivel.hgame.sdk.config.HGamePreferences;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HGameActivity extends Activity implements HGameInterface{

	public static final String TAG = "HGameActivity";
	public static final String EXTRA_URL = " extra_url";
	public static final String EXTRA_CORE_TYPE = "extra_core_type";
	public static final String EXTRA_SHOW_TITLE = "extra_show_title";
	protected HGameWebView appView;
	protected ArrayList<HGamePluginEntry> pluginEntries;
	protected boolean keepRunning = true; 
	/**
	 * Null until the first menu open; a new popup is built on each open.
	 */
	private PopupWindow mPopupWindow;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mLastClickTime;
    private FrameLayout root;
    /**
     * Static: overwritten by the latest onCreate or onNewIntent of any instance, and read by the
     * popup's browser item.
     */
    private static String mUrl;
    private static boolean mShowTitle;
    private static int mCoreType;
    /**
     * Message id that makes the handler remove the splash view.
     */
    private final static int DISSMISS_SPLASH = 100;
    private ImageView mSplashImageView;
    /**
     * True only between showSplashView and dismissSplashView, which makes a second dismissal do
     * nothing.
     */
    private boolean mSplashShowing = false;
    /**
     * Created without a looper argument, so it runs on the main thread that builds the activity
     * and may touch views.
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
    	// Plugin entries must exist before loadUrl, because init hands them to the web view.
    	loadConfig();
    	// Window features must be requested before any content is set; setContentView runs later
    	// inside loadUrl, so this order is required.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Defaults to the system core when there is no intent or no core extra.
        mCoreType = HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal();
        if(intent != null){
        	mUrl = intent.getStringExtra(EXTRA_URL);
        	mCoreType  = intent.getIntExtra(EXTRA_CORE_TYPE,HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal());
        	mShowTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, false);
        }
        // Only these two ordinals pass, which also keeps the values() index in range; any other
        // core or an empty URL leaves the activity with no web view and no content.
        if(mCoreType  == HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal()
        		|| mCoreType  == HGameBaseFactory.HGameCoreType.X5_WEB_VIEW.ordinal()){
        	if(!TextUtils.isEmpty(mUrl)){
        		loadUrl(mUrl,HGameBaseFactory.HGameCoreType.values()[mCoreType],mShowTitle);
        	}
        }
        HGameSDKAndroid.initWithHGameActivity(this);
        super.onCreate(savedInstanceState);
        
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
	 * Builds the web view only on the first call; later calls, such as from onNewIntent, reuse it
	 * and ignore the core and title arguments.
	 */
	private void loadUrl(String url,HGameCoreType core,boolean showTitle){	
		if(appView == null){
			init(core,showTitle);
		}
		appView.loadUrl(url);
    }
	
	/**
	 * Plugins are registered before the views are built, but the plugin manager is started only
	 * after createViews attaches the web view; if initPlugins leaves no manager, that start is
	 * skipped.
	 */
	private void init(HGameCoreType core,boolean showTitle){
		// Only the X5 core has a factory here; the system core gets a plain system web view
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
	private void showSplashView(){
		 mSplashImageView = new ImageView(this);
		 // The image is looked up by name at run time, so the app must ship a drawable called
		 // load_page.
		 mSplashImageView.setImageResource(getResources().getIdentifier("load_page", "drawable", getActivity().getApplication().getPackageName()));
		 mSplashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		 mSplashImageView.setLayoutParams(new FrameLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.MATCH_PARENT));
		 // Added after the web view, so the FrameLayout draws it on top until it is removed.
		 root.addView(mSplashImageView);
		 mSplashShowing = true;
	}
	
	/**
	 * Does nothing before the splash exists or after it has been removed.
	 */
	private void dismissSplashView(){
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
    	   // A view can have only one parent, so a content view still attached elsewhere is
    	   // detached first, or addView would throw.
    	   ViewParent parent = view.getParent();
           if (parent != null && parent != root) {
               ((ViewGroup)parent).removeView(view);
           }
    	   root.addView(view);
    	   // The splash covers the web view before the root becomes the content view.
    	   showSplashView();
    	   setContentView(root);
    	   root.setBackgroundColor(Color.BLACK);
  		try {
  			// The flag is read by reflection, so a platform without the field only logs
  			// NoSuchFieldException instead of failing.
  			this.getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
  		} catch (IllegalAccessException e) {
  			e.printStackTrace();
  		} catch (NoSuchFieldException e) {
  			e.printStackTrace();
  		}
		// Removes the splash 2500 ms after the views are built; nothing here waits for the page to
		// load.
		mHandler.sendEmptyMessageDelayed(DISSMISS_SPLASH, 2500);
    }
    /**
     * Called when a key is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back is handled only while a web view exists. The page first gets shouldOverBackButton. A
       // press more than 2000 ms after the recorded one shows a toast and records its time, while
       // a quicker press finishes the activity. Example: with presses at 10000 and 11500 ms the
       // gap is 1500, so the second press closes the game.
       if (keyCode == KeyEvent.KEYCODE_BACK)
       {
    	   if (this.appView != null) {
               this.appView.postMessage("shouldOverBackButton", null);
               long mCurentTime = System.currentTimeMillis();
               if(mCurentTime - mLastClickTime >2000){
                   mLastClickTime = mCurentTime;
                   Toast.makeText(this,"再按一次关闭游戏",Toast.LENGTH_SHORT).show();
               }else{
                   this.finish();
               }
               // Consuming the event stops the default back handling from finishing the activity
               // on the first press.
               return true;
           }
       }    
       else if (keyCode == KeyEvent.KEYCODE_MENU && this.appView != null) {
           this.appView.postMessage("menuButton", null);
       } else if (keyCode == KeyEvent.KEYCODE_SEARCH && this.appView != null) {
           this.appView.postMessage("searchButton", null);
       } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && this.appView != null) {
           this.appView.postMessage("volumeButton", "up");
       } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && this.appView != null) {
           this.appView.postMessage("volumeButton", "down");
       }
       return super.onKeyDown(keyCode, event);
    }

	/**
	 * No message from the web view is handled here; every id gets null.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	/**
	 * Requires appView, which exists only once a URL has been loaded.
	 */
	@Override
	public void onPostResult(String id, HGamePluginResult result) {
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
		super.onResume();
		// Analytics session timing is resumed along with the web view.
		MobclickAgent.onResume(this);
		if(appView != null){
			appView.resume();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if(appView != null){
			appView.pause();
		}
		
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed before the activity's own teardown.
		if(appView != null){
    		appView.destroy();
    	}
		super.onDestroy();
		
	}
   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	 // One placeholder item gives the options menu content; what the user sees comes from
    	 // onMenuOpened.
    	 menu.add("menu");
    	 return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Consumes every selection, so the placeholder item does nothing.
    	return true;
    }
    
    /**
     * Toggles the popup: a showing popup is dismissed, otherwise a new one is built and anchored
     * at the bottom centre of the web view. Returning false stops the system menu panel from
     * opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {  
    	if(mPopupWindow != null && mPopupWindow.isShowing()){
    		mPopupWindow.dismiss();
    	}else if(this.appView != null){
    		initPopupWindow();
    		mPopupWindow.showAtLocation(this.appView.getMainContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    	}
    	return false; 
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appView == null) {
            return;
        }

        // The ids and values posted here are strings the page must match exactly as written.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            appView.postMessage("ratation", "landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	appView.postMessage("ratation", "portrait");
        }
        // Keyboard state is checked separately from orientation, so one change can post two
        // messages.
        if (newConfig.keyboardHidden == android.content.res.Configuration.KEYBOARDHIDDEN_NO) {
        	appView.postMessage("keyboard", "on");
        } else if (newConfig.keyboardHidden == android.content.res.Configuration.KEYBOARDHIDDEN_YES) {
        	appView.postMessage("keyboard", "off");
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(appView != null){
			appView.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	 @Override
	 protected void onNewIntent(Intent intent) {
		    super.onNewIntent(intent);
		    if(appView != null){
		    	appView.onNewIntent(intent);
		    }
		    // Repeats onCreate's intent parsing. When a web view already exists, loadUrl only
		    // loads the new URL in it, so the new core type and title flag leave the view
		    // unchanged even though the static fields are overwritten.
		    mCoreType = HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal();
	        if(intent != null){
	        	mUrl = intent.getStringExtra(EXTRA_URL);
	        	mCoreType  = intent.getIntExtra(EXTRA_CORE_TYPE,HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal());
	        	mShowTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, false);
	        }
	        if(mCoreType  == HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal()
	        		|| mCoreType  == HGameBaseFactory.HGameCoreType.X5_WEB_VIEW.ordinal()){
	        	if(!TextUtils.isEmpty(mUrl)){
	        		loadUrl(mUrl,HGameBaseFactory.HGameCoreType.values()[mCoreType],mShowTitle);
	        	}
	        }
	 }
	 
		private void initPopupWindow(){
			View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null);
			popupView.findViewById(R.id.menu_item_refresh).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the web view's cache, then closes the popup.
					HGameActivity.this.appView.clearCache(true);
					if(mPopupWindow != null && mPopupWindow.isShowing()){
					   	 mPopupWindow.dismiss();
					}
				}
			});
			// The extra items, including open-in-browser, appear only when the activity was
			// started with the title flag.
			popupView.findViewById(R.id.ext_menu_items).setVisibility(mShowTitle?View.VISIBLE:View.GONE);
			popupView.findViewById(R.id.menu_item_open_browser).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hands the current static URL to whatever app handles ACTION_VIEW; with no
					// URL the popup just closes.
					if(!TextUtils.isEmpty(mUrl)){
				    	Uri uri = Uri.parse(mUrl);  
				    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				    	startActivity(intent);  
				    }
					if(mPopupWindow != null && mPopupWindow.isShowing()){
					   	 mPopupWindow.dismiss();
					}
				}
			});
			View titleBar = popupView.findViewById(R.id.menu_item_title_bar);
			TextView t = (TextView)titleBar.findViewById(R.id.menu_item_title_bar_text);
			// The label is fixed when the popup is built, and rebuilding on each menu open keeps
			// it in step with the title bar.
			if(appView.isTitleShowing()){
				t.setText("隐藏导航栏");
			}else{
				t.setText("显示导航栏");
			}
			titleBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(appView.isTitleShowing()){
						appView.hideTitleBar();
					}else{
						appView.showTitleBar();
					}	
					if(mPopupWindow != null && mPopupWindow.isShowing()){
					   	 mPopupWindow.dismiss();
					}
				}
			});
			// Focusable in touch mode so the popup view receives the menu key while it holds focus
			// and can close itself.
			popupView.setFocusableInTouchMode(true); 
		    popupView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_MENU){
						if(mPopupWindow.isShowing()){
							mPopupWindow.dismiss();
							return true;
						}
					}
					return false;
				}
			});
			// Full width and as tall as its content, it is focusable and closes on outside
			// touches.
			mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setTouchable(true);
		}
		
		/**
		 * Ordinal from the most recent intent handled by any instance; before any onCreate it is
		 * the int default 0.
		 */
		public static int getCurrentOpenCoreType(){
			return mCoreType;
		}
}
