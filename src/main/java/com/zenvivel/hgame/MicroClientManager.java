/*
 * Drives the startup of the micro client: it checks phone-state and storage permission, brings up
 * the platform SDK through a ThirdPTBaseHandler, applies share and client settings from MCConfig,
 * logs the user in and opens the game page. Work is expressed as Task objects that startTask
 * dispatches and chains. PT_INIT leads to initPTEnv. The SDK's init success returns through
 * onInitSuccess to run TASK_INIT, then SHOW_LOGIN_CONTENT, then LOGIN_WITH_PT, and after
 * onLoginSuccess, START_GAME_X5. mCurrentInitState is the shared gate that decides whether SDK
 * init may start and whether login may begin. Activity lifecycle calls are passed on to the
 * handler once it exists.
 */
package com.zenvivel.hgame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.thirdsdk.HGameResultCallback;
import com.zenvivel.hgame.thirdsdk.HGameThirdSDKImpl;

import rx.Observable;

/**
 * Gets the platform SDK results that ThirdPTBaseHandler forwards, since this object is passed to
 * the handler as its callback.
 */
public class MicroClientManager implements HGameResultCallback {
    private MainActivity mContext;
    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;
    private ThirdPTBaseHandler mPtHandler;

    /**
     * Last state given to changeCurrentState; the listener is told of each change as it is
     * written.
     */
    private int mCurrentState = MICRO_CLIENT_STATE_IDLE;
    /**
     * Progress of SDK init. It stays IDLE until initPTEnv starts init, is PROGRESS while waiting,
     * and becomes SUCCESS or FAIL from the callbacks. initPTEnv only acts while IDLE.
     */
    private int mCurrentInitState = INIT_IDLE;

    private static final int INIT_IDLE = 0;
    private static final int INIT_PROGRESS = -1;
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 2;


    /**
     * Task action codes read by startTask; an action with no branch there, such as
     * START_GAME_NORMAL or DUMMY, makes startTask do nothing.
     */
    protected static final int MICRO_CLIENT_TASK_INIT = 0;
    protected static final int MICRO_CLIENT_TASK_START_GAME_NORMAL = 6;
    protected static final int MICRO_CLIENT_TASK_START_GAME_X5 = 8;
    protected static final int MICRO_CLIENT_TASK_LOGIN_WITH_PT = 20;
    protected static final int MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT = 21;
    protected static final int MICRO_CLIENT_TASK_PT_INIT = 22;
    protected static final int MICRO_CLIENT_TASK_DUMMY = 23;


    /**
     * State codes handed to the status listener; only OPEN_GAME and RELOGIN are set in this class.
     */
    protected static final int MICRO_CLIENT_STATE_IDLE = 0;
    protected static final int MICRO_CLIENT_STATE_INIT = 1;
    protected static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;
    protected static final int MICRO_CLIENT_STATE_UPDATE_DOWNLOAD = 3;
    protected static final int MICRO_CLIENT_STATE_INSTALL = 4;
    protected static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;
    protected static final int MICRO_CLIENT_STATE_CHECK_LOCAL = 6;
    protected static final int MICRO_CLIENT_STATE_REQUEST_XWALK_DOWNLOAD = 7;
    protected static final int MICRO_CLIENT_STATE_XWALK_DOWNLOAD = 8;
    protected static final int MICRO_CLIENT_STATE_LOGIN_CONTENT = 9;
    protected static final int MICRO_CLIENT_STATE_WAITING_LOGIN = 0x10;
    protected static final int MICRO_CLIENT_STATE_FINISH_LOGIN = 0x11;
    protected static final int MICRO_CLIENT_STATE_RELOGIN = 0x12;

    /**
     * Open type passed to openGameView, and carried as the data of the SHOW_LOGIN_CONTENT task
     * built in TASK_INIT.
     */
    public static final int OPEN_GAME_TYPE_X5 = 2;


    /**
     * Keeps the activity for SDK setup, resource lookup, permission requests and loading the game
     * page; no handler is made here, since that waits for onCreate or initPTEnv.
     */
    public MicroClientManager(MainActivity context) {
        this.mContext = context;
    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener microClientStatusChangeListener) {
        this.mMicroClientStatusChangeListener = microClientStatusChangeListener;
    }


    /**
     * The chain starts with the permission check, so SDK init runs before the MCConfig settings
     * are applied.
     */
    public void startMicroClient() {
        startTask(new Task(MICRO_CLIENT_TASK_PT_INIT));
    }

    /**
     * Dispatches one task synchronously on the caller's thread; some branches call startTask
     * again, so one call can run several steps of the chain.
     */
    public void startTask(Task task) {
        if (task.getTaskAction() == MICRO_CLIENT_TASK_PT_INIT) {
            requestReadPhoneStatePermission();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT) {
            initMCConfig();
            // Reached from onInitSuccess, so init state is SUCCESS here and the next task goes
            // straight on to login.
            startTask(new Task(MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT, OPEN_GAME_TYPE_X5));
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_X5) {

            // State is reported before loading, so the listener sees OPEN_GAME even when the
            // activity then finishes.
            changeCurrentState(MICRO_CLIENT_STATE_OPEN_GAME);
            // Task data is the index URL built from the login result; with null or empty data, the
            // configured index URL is opened in a new game view instead.
            if (TextUtils.isEmpty((String) task.getTaskData())) {
                startGameImmediately();
            } else {
                startGameImmediatelyWithUrl((String) task.getTaskData());

            }
        }else if (task.getTaskAction() == MICRO_CLIENT_TASK_LOGIN_WITH_PT) {
            // mPtHandler is used without a null check; this task only follows a successful init,
            // which needed the handler.
            mPtHandler.initLogin();
            mPtHandler.initPay();
            mPtHandler.login();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT) {
            // INIT_PROGRESS and INIT_FAIL fall through here, so login only starts after
            // onInitSuccess.
            if (mCurrentInitState == INIT_SUCCESS) {
                startTask(new Task(MICRO_CLIENT_TASK_LOGIN_WITH_PT));
            }else if (mCurrentInitState == INIT_IDLE) {
                startTask(new Task(MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT));
            }
        }
    }

    /**
     * Passes the share keys, client info and icon from MCConfig to HGameSDKAndroid, setting each
     * share channel only when its item is present, and returns an Observable already holding the
     * config.
     */
    public Observable<MCConfig> initMCConfig() {
        final MCConfig mcConfig = MCConfig.getInstance(mContext);
        MCConfig.MCShareItem wxItem = MCConfig.getInstance(mContext).getShareItem("wx");
        if (wxItem != null) {
            HGameSDKAndroid.initWX(wxItem.getId(),wxItem.getKey());
        }
        MCConfig.MCShareItem weiboItem = MCConfig.getInstance(mContext).getShareItem("weibo");
        if (weiboItem != null) {
            HGameSDKAndroid.initWeibo(weiboItem.getId(),weiboItem.getCallback(),weiboItem.getScope());
        }
        MCConfig.MCShareItem qqItem = MCConfig.getInstance(mContext).getShareItem("qq");
        if (qqItem != null) {
            HGameSDKAndroid.initQQ(qqItem.getId(),qqItem.getScope());
        }
        HGameSDKAndroid.setMicroClientInfo(MCConfig.getInstance(mContext).getMcName(),
                MCConfig.getInstance(mContext).getMcAppVersion(),
                MCConfig.getInstance(mContext).getMcGameId(),
                MCConfig.getInstance(mContext).getMcAppId(),
                MCConfig.getInstance(mContext).getMcCoreType(),
                MCConfig.getInstance(mContext).getMcOpenGameType());

        // Looks up the icon resource id by name (icon name plus suffix) and type in this package;
        // getIdentifier yields 0 when no such resource exists.
        HGameSDKAndroid.setIcon(mContext.getResources().getIdentifier(MCConfig.getInstance(mContext).getIconName() + MCConfig.getInstance(mContext).getIconSuffix(),MCConfig.getInstance(mContext).getIconType(),mContext.getPackageName()));


        // When reached from TASK_INIT, init state is already SUCCESS, so initPTEnv does nothing
        // this time.
        requestReadPhoneStatePermission();
        return Observable.just(mcConfig);
    }



    /**
     * Stores the state, then notifies the listener synchronously if one is set.
     */
    public void changeCurrentState(int state) {
        this.mCurrentState = state;
        if (this.mMicroClientStatusChangeListener != null) {
            this.mMicroClientStatusChangeListener.onMicroClientStatusChange(state);
        }
    }

    /**
     * Opens the configured index URL in a separate game view and finishes this activity.
     */
    public void startGameImmediately() {
        HGameSDKAndroid.openGameView(mContext, MCConfig.getInstance(mContext).getMcIndexUrl(), OPEN_GAME_TYPE_X5, false);
        this.mContext.finish();
    }

    /**
     * Loads the login-built URL into the activity's own X5 web view and keeps the activity open.
     */
    public void startGameImmediatelyWithUrl(String url) {
        mContext.loadUrl(url, HGameBaseFactory.HGameCoreType.X5_WEB_VIEW, false);
    }


    /**
     * Runs only while init state is IDLE and moves it to PROGRESS, so permission callbacks or
     * repeated calls start SDK init once. The handler is normally made in onCreate; if not, it is
     * made here with the same parameter JSON.
     */
    private void initPTEnv() {
        if (mCurrentInitState == INIT_IDLE) {
            if(mPtHandler!=null) {
                mPtHandler.init();
                mCurrentInitState = INIT_PROGRESS;
            }else {
                mPtHandler = new ThirdPTBaseHandler(mContext,this, "{\"GAME_ID\":\"YOUR_GAME_ID\",\"GAME_KEY\":\"YOUR_GAME_KEY\",\"APP_ID\":\"YOUR_APP_ID\",\"GAME_NAME\":\"\u4f20\u4e16\u8363\u8000\u7248H5\",\"PRIVATE_KEY\":\"YOUR_PRIVATE_KEY\",\"SDK_ADD\":\"http://sdk.example/sdk.php/\"}");
                // State is set before init(); if the SDK reports success during init, SUCCESS then
                // stays in place.
                mCurrentInitState = INIT_PROGRESS;
                mPtHandler.init();
            }
        }
    }


    /**
     * Called through the handler when SDK init succeeds; records success and runs TASK_INIT, which
     * goes on to login.
     */
    public void onInitSuccess() {
        mCurrentInitState = INIT_SUCCESS;
        startTask(new Task(MICRO_CLIENT_TASK_INIT));
    }

    /**
     * After a failed init, SHOW_LOGIN_CONTENT does nothing and initPTEnv does not act, because
     * they check only for SUCCESS and IDLE.
     */
    public void onInitFail() {
        mCurrentInitState = INIT_FAIL;
    }


    /**
     * Appends the login data to the configured index URL through the handler, then starts the X5
     * game with the result.
     */
    public void onLoginSuccess(HGameThirdSDKImpl.PTLoginData data) {
        String url = mPtHandler.createIndexUrl(MCConfig.getInstance(mContext).getMcIndexUrl(),data);
        startTask(new Task(MICRO_CLIENT_TASK_START_GAME_X5,url));
    }

    /**
     * Cancel and fail both report RELOGIN to the listener; the handler itself calls login again
     * while a relogin is in progress.
     */
    public void onLoginCancel() {
        changeCurrentState(MICRO_CLIENT_STATE_RELOGIN);
    }

    public void onLoginFail() {
        changeCurrentState(MICRO_CLIENT_STATE_RELOGIN);
    }

    /**
     * Shows the activity's relogin screen; the handler then starts a new login.
     */
    public void onRelogin() {
        mContext.showReloginScreen();
    }


    public void onPayCancel() {


    }

    public void onPayFail() {

    }

    public void onPaySuccess() {

    }

    public void onExit() {

    }



    /**
     * Passes page plugin calls to the handler's registered actions; calls made before the handler
     * exists are dropped.
     */
    public void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext) {
        if(mPtHandler!=null){
            mPtHandler.onExecuteExtPlugin(action,args,callbackContext);
        }
    }

    /**
     * Creates the handler here when none exists yet, so initPTEnv later reuses it, and forwards
     * onCreate to the SDK.
     */
    public void onCreate(Activity activity, Bundle bundle) {
        if(mPtHandler == null) {
            mPtHandler = new ThirdPTBaseHandler(mContext,this,"{\"GAME_ID\":\"YOUR_GAME_ID\",\"GAME_KEY\":\"YOUR_GAME_KEY\",\"APP_ID\":\"YOUR_APP_ID\",\"GAME_NAME\":\"\u4f20\u4e16\u8363\u8000\u7248H5\",\"PRIVATE_KEY\":\"YOUR_PRIVATE_KEY\",\"SDK_ADD\":\"http://sdk.example/sdk.php/\"}");
        }
        if(mPtHandler!=null) {
            mPtHandler.onCreate(activity, bundle);
        }
    }

    /**
     * This and the lifecycle methods after it forward to the handler only once it exists.
     */
    public void onStart() {
        if(mPtHandler!=null){
            mPtHandler.onStart();
        }
    }

    public void onResume() {
        if(mPtHandler!=null){
            mPtHandler.onResume();
        }
    }

    public void onRestart() {
        if(mPtHandler!=null){
            mPtHandler.onRestart();
        }
    }

    public void onPause() {
        if(mPtHandler!=null){
            mPtHandler.onPause();
        }
    }

    public void onStop() {
        if(mPtHandler!=null){
            mPtHandler.onStop();
        }
    }

    public void onDestroy() {
        if(mPtHandler!=null){
            mPtHandler.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if(mPtHandler!=null){
            mPtHandler.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(mPtHandler!=null){
            mPtHandler.onActivityResult(requestCode,resultCode,intent);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if(mPtHandler!=null){
            mPtHandler.onConfigurationChanged(configuration);
        }
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        if(mPtHandler!=null){
            mPtHandler.onRestoreInstanceState(bundle);
        }
    }

    protected void onSaveInstanceState(Bundle bundle) {
        if(mPtHandler!=null){
            mPtHandler.onSaveInstanceState(bundle);
        }
    }

    public void exitApplication(){
        if(mPtHandler!=null){
            mPtHandler.exitApplication();
        }
    }



    /**
     * Pairs an action code with an optional payload; startTask reads the action and, for
     * START_GAME_X5, reads taskData as a String URL.
     */
    public static class Task {
        private int taskAction;
        private Object taskData;
        private String taskStrData;

        public Task(int taskAction) {
            this(taskAction, null);
        }

        public Task(int taskAction, Object taskData) {
            this(taskAction, taskData, null);
        }

        public Task(int taskAction, Object taskData, String taskStrData) {
            this.taskAction = taskAction;
            this.taskData = taskData;
            this.taskStrData = taskStrData;
        }

        public int getTaskAction() {
            return this.taskAction;
        }

        public void setTaskAction(int taskAction) {
            this.taskAction = taskAction;
        }

        public Object getTaskData() {
            return this.taskData;
        }

        public void setTaskData(Object taskData) {
            this.taskData = taskData;
        }

        public String getTaskStrData() {
            return this.taskStrData;
        }

        public void setTaskStrData(String taskStrData) {
            this.taskStrData = taskStrData;
        }
    }


    /**
     * Gets each state passed to changeCurrentState.
     */
    public interface MicroClientStatusChangeListener {

        void onMicroClientStatusChange(int statusCode);
    }

    /**
     * If READ_PHONE_STATE is already held, init runs at once and storage permission is not
     * requested; otherwise both permissions are requested together.
     */
    private void requestReadPhoneStatePermission(){
        if(PermissionsUtil.hasPermission(mContext,"android.permission.READ_PHONE_STATE")){
            initPTEnv();
        }else {
            // initialization goes on whether the permissions are granted or not
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permission) {
                            initPTEnv();
                        }

                        @Override
                        public void permissionDenied(String[] permission) {
                            initPTEnv();
                        }
                    }, new String[]{"android.permission.READ_PHONE_STATE",Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Forwards permission results to the SDK through the handler.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            mPtHandler.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
