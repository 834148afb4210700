package com.jaltano.sdk.union.ui;

/**
 * @ClassName: FragmentID<br>
 * @Description: Fragment ID<br>
 */
public interface FragmentID {
	
	/* 登录页 */
	public static final int LOGIN_FRAGMENT = 0X10;
	
	/* 注册页 */
	public static final int SIGN_UP_FRAGMENT = 0X11;
	
	/* 找回密码页 */
	public static final int FORGET_PWD_FRAGMENT = 0X12;
	
	/* 退出页面  */
	public static final int QUIT_FRAGMENT = 0X13;

	/* 协议文档  */
	public static final int PROTOCOL_FRAGMENT = 0X14;
	
	/* 绑定手机页面 */
	public static final int BIND_PHONE_FRAGMENT = 0X15;
	
	/* 自动登录页 */
	public static final int AUTOLOGIN_FRAGMENT = 0X16;
	
	/* 截屏分享页 */
	public static final int SCREEN_SHOTS_FRAGMENT = 0x17;
}
