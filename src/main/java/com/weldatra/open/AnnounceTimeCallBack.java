/*
 * The game registers this through MCApi.setAnnounceTimeCallback; callback() takes no arguments.
 */
package com.weldatra.open;

/**
 * 防沉迷时间到时的回调
 */
public interface AnnounceTimeCallBack {
    public void callback();
}
