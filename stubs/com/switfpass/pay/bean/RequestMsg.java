// Stand-in for the SwiftPass SDK's RequestMsg (not served): the request PayPlugin is handed.
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String outTradeNo;
    private double money;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
