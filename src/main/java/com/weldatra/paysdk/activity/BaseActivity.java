/*
 * Shared base for the SDK's screens. Every subclass that calls super.onCreate gets notch-area
 * display and translucency, and the global FlagControl.isMainActivity flag is cleared until
 * onDestroy sets it back to true. The protected getters turn resource names into int ids through
 * CTInflaterUtils, so subclasses can look up layouts, views, drawables, strings and arrays by name
 * instead of through the R class.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.ConvertToTranslucent;
import com.weldatra.paysdk.utils.notchscreen.NotchScreenManager;

public class BaseActivity extends FragmentActivity {

    private final String TAG = BaseActivity.class.getSimpleName();

    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notchScreenManager.setDisplayInNotch(this);
        ConvertToTranslucent.convertActivityToTranslucent(this);
        // Set back to true in onDestroy, so the flag is false from this activity's creation until
        // its destruction.
        FlagControl.isMainActivity = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlagControl.isMainActivity = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected int getLayout(String key) {
        return CTInflaterUtils.getLayout(this, key);
    }

    protected int getId(String key) {
        return CTInflaterUtils.getControl(this, key);
    }

    protected int getDrawable(String key) {
        return CTInflaterUtils.getDrawable(this, key);
    }

    /**
     * Returns an int resource id, not text; callers pass it to overloads that take a string
     * resource id, such as TextView.setText(int).
     */
    protected int getString(String key) {
        return CTInflaterUtils.getString(this, key);
    }

    /**
     * Same lookup as the getters above, with the resource type "array" given explicitly.
     */
    protected int getStringArrays(String key) {
        return CTInflaterUtils.getIdByName(this, "array", key);
    }
}
