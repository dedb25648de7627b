/*
 * Application subclass whose onCreate only calls the platform's onCreate and adds no setup.
 */
package com.weldatra.open;

import android.app.Application;

public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
