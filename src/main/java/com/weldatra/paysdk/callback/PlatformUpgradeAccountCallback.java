/*
 * Callback receiving an upgrade state flag and whether addiction login should show.
 */
package com.weldatra.paysdk.callback;

public interface PlatformUpgradeAccountCallback {
    void upgradeAccountCallback(boolean state, boolean isNeedShowAddictionLogin);
}
