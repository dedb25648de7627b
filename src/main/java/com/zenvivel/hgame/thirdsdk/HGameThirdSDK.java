/*
 * Defines the contract a game uses to drive a third-party login and pay SDK. It has
 * application-level hooks, entry points for init, login, account switch, exit and payment, and
 * forwards for each Activity lifecycle event. Role reports and payments pass their details as JSON
 * strings.
 */
package com.zenvivel.hgame.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface HGameThirdSDK {
    void attachBaseContext(Application application);

    void initInApplication(Application application, String appId);

    void init();

    void initLogin();

    void initPay();

    void login();

    void relogin();

    void switchAccount();

    void exitApplication();

    void talk(String message);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onApplicationConfigurationChanged(Configuration config);

    /**
     * The JSON also carries a type field that tells login, role creation or level-up apart.
     */
    void reportRoleInfo(String jsonData);

    /**
     * Callers supply the order, product and amount details as one JSON object.
     */
    void pay(String jsonData);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
