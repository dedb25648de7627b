package com.weldatra.paysdk.activity;

import android.os.Bundle;

/**
 * The transparent screen over the game that hosts the login dialogs; LoginActivity drives them.
 */
public class TransparencyActivity extends BaseActivity {
    public static TransparencyActivity instance;
    public LoginActivity loginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest screen is reachable through instance.
        instance = this;
        loginActivity = new LoginActivity(this);
        showLoginDialog();
    }

    /**
     * Shows the root login dialog (phone and SMS code).
     */
    public void showLoginDialog() {
        loginActivity.showQuickLogin();
    }

    /**
     * Ends the login screen with all its dialogs.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer screen set in the meantime is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
