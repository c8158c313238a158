package com.evnerel.ownersapp.data;

/**
 * A pay order as the server creates it: payInfo is the Alipay order string or the UnionPay tn
 * (for WeChat it is an object, which the pay screens read from the raw reply instead).
 */
public class PayData {
    /**
     * id, orderNo and outTradeNo are kept as given, and none is generated or checked here.
     */
    private String id;
    private String orderNo;
    private String outTradeNo;
    private String payInfo;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
