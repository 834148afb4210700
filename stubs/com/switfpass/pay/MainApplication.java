/*
 * Stands in for SwiftPass's MainApplication (com.switfpass.pay.MainApplication), of which only the
 * trade type constant for WeChat H5 (wap) payment is used.
 */
package com.switfpass.pay;

public class MainApplication {

    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
