/*
 * Stands in for SwiftPass's RequestMsg (com.switfpass.pay.bean.RequestMsg): the payment request that
 * PayPlugin takes, holding the order's token and the trade type.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeType() {
        return tradeType;
    }
}
