/*
 * URL strings are concatenated once, at class load, from the empty baseUrl. OwnerSdkHelper.init
 * later reassigns every one of them.
 */
package com.syvofen.middleware;

public class Constants {
	public static String baseUrl=""; //API接口地址
	public static String checkIsShowChangeUserUrl = baseUrl + "/static/account/channel.json";		//检测是否显示绑定玩家侧边栏
	public static String checkBindUrl = baseUrl + "/service/user/bind_check";		//检测绑定用户
	public static String bindRegisterUrl = baseUrl + "/service/user/register";		//绑定用户注册
}
