/*
 * Maps each PayType to a new instance of its IPay implementation. Each call builds a fresh object,
 * so no pay state is shared between requests.
 */
package com.jaltano.sdk.union.pay;

import com.jaltano.sdk.union.pay.product.AliPay;
import com.jaltano.sdk.union.pay.product.CommonH5Pay;
import com.jaltano.sdk.union.pay.product.IPay;
import com.jaltano.sdk.union.pay.product.LianPay;
import com.jaltano.sdk.union.pay.product.TenPay;
import com.jaltano.sdk.union.pay.product.WXPay;
import com.jaltano.sdk.union.pay.product.WanyinPay;
import com.jaltano.sdk.union.pay.product.YibaoPay;
import com.jaltano.sdk.union.pay.product.ZwxPay;

/**
 * 支付方式工厂：按支付类型给出对应的支付实现
 *
 */
public class PayFactory {

	/**
	 * Eager singleton; the factory holds no state beyond the switch.
	 */
	private static PayFactory instance = new PayFactory();

	public enum PayType {
		/**
		 * PayActivity offers ALIPAY, WEIXIN_PAY, YIBAO_PAY, ZWX_PAY and UNION_PAY. The rest are
		 * reachable only from callers that pass them directly.
		 */
		ALIPAY, TEN_PAY, UNION_PAY, WANYIN_PAY, YIBAO_PAY, WEIXIN_PAY, LIAOLIAO_PAY, ZWX_PAY, UNKNOWN
	}

	private PayFactory() {
	}

	public static PayFactory getInstance() {
		return instance;
	}

	/**
	 * @param payType 支付类型
	 * @return 对应的支付实现，不支持的类型返回null
	 */
	public IPay getPay(PayType payType) {
		// A null payType throws NullPointerException when the switch unboxes the enum.
		switch (payType) {
		case ALIPAY: return new AliPay();
		case TEN_PAY: return new TenPay();
		case WANYIN_PAY: return new WanyinPay();
		case YIBAO_PAY: return new YibaoPay();
		case WEIXIN_PAY: return new WXPay();
		case LIAOLIAO_PAY: return new LianPay();
		case ZWX_PAY: return new ZwxPay();
		// UNKNOWN returns the generic H5 implementation rather than null.
		case UNKNOWN: return new CommonH5Pay();
		// UNION_PAY has no case above, so it reaches this default and gets null.
		default: return null;
		}
	}
}
