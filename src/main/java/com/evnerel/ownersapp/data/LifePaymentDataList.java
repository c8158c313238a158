/*
 * Extends BaseData with one month's payment summary. It holds amount and payment-time Strings, a
 * payment number, url and curl Strings, a list of LifePaymentData items, a selection flag, a float
 * monthly total and three int codes. Plain accessors store and return each value unchanged. The
 * list is held by reference, so edits to it after setData show through getData.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

/**
 * If BaseData is not itself Serializable, its fields are not written, and it needs an accessible
 * no-argument constructor for reading back.
 */
public class LifePaymentDataList extends BaseData implements Serializable {
    private String amount;
    private String curl;
    private List<LifePaymentData> data;
    /**
     * Exposed as isCheck()/setCheck(boolean), so under JavaBeans naming the property is "check".
     * Tools that map by accessor see "check", while tools that map by field see "isCheck".
     */
    private boolean isCheck;
    /**
     * monAmt is a float here, but OnlinePayMonthData keeps monAmt as a String, so moving a value
     * between them needs conversion.
     */
    private float monAmt;
    private String month;
    private String payTime;
    private int payWay = 0;
    private String paymentNumber;
    /**
     * type starts at 1 rather than Java's default 0, so a new object reports 1 until setType runs.
     * payWay and invoiced start at 0, the same as the default.
     */
    private int type = 1;
    private String url;
    private int invoiced = 0 ;

    public String getAmount() {
        return amount;
    }

    public String getCurl() {
        return curl;
    }

    public List<LifePaymentData> getData() {
        return data;
    }

    public int getInvoiced() {
        return invoiced;
    }

    public float getMonAmt() {
        return monAmt;
    }

    public String getMonth() {
        return month;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setData(List<LifePaymentData> data) {
        this.data = data;
    }

    public void setInvoiced(int invoiced) {
        this.invoiced = invoiced;
    }

    public void setMonAmt(float monAmt) {
        this.monAmt = monAmt;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
