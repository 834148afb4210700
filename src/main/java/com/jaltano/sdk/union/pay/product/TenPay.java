/*
 * Declares an IPay subclass with an empty body, so it inherits everything.
 */
package com.jaltano.sdk.union.pay.product;

public class TenPay extends IPay {

}
