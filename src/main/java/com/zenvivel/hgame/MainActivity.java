/*
 * Launch screen for the game, full screen and kept awake. It shows a splash image and a progress
 * panel and hands the actual client work to a MicroClientManager. onCreate builds the views before
 * it creates the manager, registers itself as the status listener, and starts the client. From
 * then on every lifecycle, intent, result, permission and plugin callback is forwarded to the
 * manager after super runs. Status codes from the manager switch the panel between download
 * progress, an opening-game title and a relogin button, and the back key needs two presses within
 * two seconds to exit.
 */
package com.zenvivel.hgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.hgame.sdk.HGameBaseActivity;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

public class MainActivity extends HGameBaseActivity implements MicroClientManager.MicroClientStatusChangeListener {

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mLastClickTime = 0L;
    private MicroClientManager mMicroClientManager = null;
    private ImageView mImageScreenView;

    /**
     * Progress panel that holds the title, the message, the start button and the relogin button;
     * the methods below show it before changing its children.
     */
    private RelativeLayout mProgressInfoView;
    private TextView mProgressInfoTitle;
    private TextView mProgressInfoMessage;
    private TextView mStartGameButton;

    private RelativeLayout mReloginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout is looked up by resource name at run time, so the package must contain a
        // layout called "main".
        setContentView(getResources().getIdentifier("main", "layout", getPackageName()));

        // Views are looked up before the manager starts, so status callbacks find the fields
        // already set.
        initMainScreenViews();

        mMicroClientManager = new MicroClientManager(this);

        // The listener is registered before startMicroClient, so this activity is attached when
        // the client starts.
        mMicroClientManager.setMicroClientStatusChangeListener(this);
        mMicroClientManager.startMicroClient();
        mMicroClientManager.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        mMicroClientManager.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mMicroClientManager.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mMicroClientManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMicroClientManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMicroClientManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mMicroClientManager.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mMicroClientManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mMicroClientManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mMicroClientManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        mMicroClientManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMicroClientManager.onSaveInstanceState(outState);
    }

    private void initMainScreenViews() {
        // Each id is looked up by name; if one is missing, findViewById returns null and the
        // setVisibility calls below fail.
        mImageScreenView = (ImageView) findViewById(getResources().getIdentifier("welcome_screen_image", "id", getPackageName()));

        mProgressInfoView = (RelativeLayout) findViewById(getResources().getIdentifier("progress_info_view", "id", getPackageName()));
        mProgressInfoTitle = (TextView) findViewById(getResources().getIdentifier("info_text_title", "id", getPackageName()));
        mProgressInfoMessage = (TextView) findViewById(getResources().getIdentifier("info_text_message", "id", getPackageName()));
        mStartGameButton = (TextView) findViewById(getResources().getIdentifier("start_game", "id", getPackageName()));
        mReloginButton = (RelativeLayout) findViewById(getResources().getIdentifier("login_layout", "id", getPackageName()));

        // Starting state: the panel and buttons are hidden and the texts are empty, so only the
        // splash image shows.
        mProgressInfoView.setVisibility(View.GONE);
        mProgressInfoTitle.setText("");
        mProgressInfoMessage.setText("");
        mStartGameButton.setVisibility(View.GONE);

        mReloginButton.setVisibility(View.GONE);
         mImageScreenView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("load_page", "drawable", getPackageName())));
    }

    /**
     * Shows msg followed by the progress in percent.
     */
    private void onStartDownloadProgress(float progress, String msg) {
        mProgressInfoView.setVisibility(View.VISIBLE);
        mProgressInfoMessage.setVisibility(View.VISIBLE);
        String text = msg;
        // The progress is cut down to a whole number, so 99.7 with msg "Loading " shows "Loading
        // 99  %  ".
        text += String.valueOf((int) progress) + "  %  ";
        mProgressInfoMessage.setText(text);
    }

    private void onChangeTitle(String title) {
        mProgressInfoView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the message's space in the layout, unlike GONE, so the title does not
        // shift.
        mProgressInfoMessage.setVisibility(View.INVISIBLE);
        mProgressInfoTitle.setText(title);
    }

    /**
     * Attaches a fresh listener each time it is shown; dissmissReloginButton removes it again.
     */
    private void showReloginButton() {
        mProgressInfoView.setVisibility(View.VISIBLE);
        mReloginButton.setVisibility(View.VISIBLE);

        mReloginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and drops its listener before starting the task, so a repeated
                // tap cannot queue a second login task.
                dissmissReloginButton();
                MicroClientManager.Task relogin = new MicroClientManager.Task(MicroClientManager.MICRO_CLIENT_TASK_SHOW_LOGIN_CONTENT);
                mMicroClientManager.startTask(relogin);
            }
        });
    }

    private void dissmissReloginButton() {
        mReloginButton.setVisibility(View.GONE);
        mReloginButton.setOnClickListener(null);
    }

    /**
     * Shows the inherited splash view and leaves the relogin button as it is.
     */
    public void showReloginScreen() {
        showSplashView();
    }

    public void dismissReloginScreen() {
        dissmissReloginButton();
    }

    @Override
    public void onMicroClientStatusChange(int statusCode) {
        // Only the download, open-game and relogin states change the UI. All other codes are
        // ignored here.
        switch (statusCode) {
            case MicroClientManager.MICRO_CLIENT_STATE_UPDATE_DOWNLOAD:
                // Always full progress with an empty message, so the text reads "100  %  ".
                onStartDownloadProgress(100.0f, "");
                break;
            case MicroClientManager.MICRO_CLIENT_STATE_OPEN_GAME:
                onChangeTitle("打开游戏中");
                // A relogin button left from an earlier state is removed once the game opens.
                dissmissReloginButton();
                break;
            case MicroClientManager.MICRO_CLIENT_STATE_RELOGIN:
                showReloginButton();
                break;
            default:
                break;
        }
    }

    /**
     * Plugin actions are handed to the manager unchanged, along with the callback context for the
     * reply.
     */
    @Override
    public void onExecuteExtPlugin(String action, String args, HGamePluginCallbackContext callbackContext) {
        mMicroClientManager.onExecuteExtPlugin(action, args, callbackContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at any time after start shows the hint and records time t; a press at
        // t+1500 ms exits, while a press at t+2500 ms only shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mLastClickTime > 2000) {
                mLastClickTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次关闭游戏", Toast.LENGTH_SHORT).show();
            } else {
                // mLastClickTime is not reset here; exiting is left entirely to the manager.
                mMicroClientManager.exitApplication();
            }
            // Returning true consumes the back key, so the default handling that would close the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Permission results go to the manager after super, like the other forwarded callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        mMicroClientManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
