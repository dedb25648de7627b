package com.weldatra.paysdk.bean;

/**
 * @ClassName: FlagControl
 * @Description: 标志性控制类
 */
public class FlagControl {
	/**
	 * Global mutable login flag with no synchronization.
	 */
	public static boolean isLogin = false;

	/**
	 * 是否在主页面的标识，是则true，否则则false.
	 */
	public static boolean isMainActivity = true;
}
