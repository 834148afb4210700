package com.jaltano.sdk.union.ui;

/**
 * Each code travels in the Intent extras under TYPE. INVALID_TYPE is the fallback when no code is
 * set, so it must not equal any real action code.
 */
public class ActionType {
	/**
	 * Action类型，
	 * 为Activity参数里的TYPE提供值
	 */
	//无效的动作
	public static final int INVALID_TYPE = 48;
	
	//登陆
	public static final int LOGIN = 33;
	//注册
	public static final int SIGN_UP = 34;
	//退出
	public static final int QUIT = 35;
	//销毁
	public static final int DESTROY = 36;
	//支付
	public static final int PAY = 37;
	//绑定手机
	public static final int BIND_PHONE = 38;
	//截屏
	public static final int SCREEN_SHOTS = 39;

	//用户中心
	public static final int USER_CENTER = 65;
	//绑定手机
	public static final int BIND_TEL = 66;
	//活动中心
	public static final int ACTIVITY_CENTER = 67;
	//首页
	public static final int HOME_PAGE = 68;
	//礼包
	public static final int GIFT = 69;
	
	/**
	 * 在Bundle Extra中保存Action类型的键
	 */
	public static final String TYPE = "TYPE";
	

}
