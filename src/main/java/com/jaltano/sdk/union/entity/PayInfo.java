/*
 * Process-wide singleton that holds the latest recharge details (amount, count, pay type, order
 * and product ids and names) for reporting. Every field is plain mutable state, null or zero until
 * set, and each write replaces the previous value for all readers.
 */
package com.jaltano.sdk.union.entity;

/**
 * 统计用的充值信息
 */
public class PayInfo {

	private static final PayInfo instance = new PayInfo();

	private int amount;
	private int count;
	private String payType;
	private String orderID;
	private String productID;
	private String productName;

	private PayInfo() {
	}

	public static PayInfo getInstance() {
		return instance;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
