/*
 * Application subclass that sets up the X5 web engine at startup and passes application lifecycle
 * events to a third-party SDK wrapper. Android calls attachBaseContext before onCreate, so the
 * wrapper gets the application before it is initialised with the JSON configuration. Each callback
 * builds its own HGameThirdSDKImpl rather than sharing one.
 */
package com.zenvivel.hgame;

import android.content.Context;
import android.content.res.Configuration;

import com.zenvivel.hgame.thirdsdk.HGameThirdSDKImpl;
import com.weldatra.open.SDKApplication;
import com.tencent.smtt.sdk.QbSdk;

public class MCApplication extends SDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Both callbacks are empty, so the outcome of X5 initialisation is not acted on here.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // 初始化第三方SDK
        HGameThirdSDKImpl sdkImpl=new HGameThirdSDKImpl();
        // The same JSON literal appears in BuildConfig and MCConfig; edit all three together.
        sdkImpl.initInApplication(this, "{\"GAME_ID\":\"134\",\"GAME_KEY\":\"YOUR_GAME_KEY\",\"APP_ID\":\"YOUR_APP_ID\",\"GAME_NAME\":\"传世荣耀版H5\",\"PRIVATE_KEY\":\"YOUR_PRIVATE_KEY\",\"SDK_ADD\":\"http://sdk.example/sdk.php/\"}");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 第三方SDK Application代理型初始化接口
        HGameThirdSDKImpl sdkImpl=new HGameThirdSDKImpl();
        sdkImpl.attachBaseContext(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 第三方SDK Application配置变化回调接口
        HGameThirdSDKImpl sdkImpl=new HGameThirdSDKImpl();
        // Runs after super so the framework applies the new configuration first.
        sdkImpl.onApplicationConfigurationChanged(newConfig);
    }
}
