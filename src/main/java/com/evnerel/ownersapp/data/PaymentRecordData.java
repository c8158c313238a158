/*
 * Describes one payment record: text fields for the house, fee, amounts, dates, orders and bill,
 * plus two lists of PaymentItemData. Every field starts null, and each setter stores the given
 * value as is, with no checks. The list setters keep the caller's list reference and the list
 * getters return that same reference, so a change made on either side is seen on both. Being
 * Serializable, the record and the items in its lists can be serialized together, since
 * PaymentItemData is Serializable too.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class PaymentRecordData implements Serializable{

    /**
     * id and realId are two separate identifiers; nothing here links one to the other or derives
     * one from the other.
     */
    private String id;
    private String realId;
    private String methodType;
    private String houseName;
    private String feeName;
    /**
     * amount and orderAmount are separate text values; no code here computes one from the other or
     * checks that they agree.
     */
    private String amount;
    private String chargeTime;
    private String paymentDate;
    private String chargeOrder;
    private String payWay;
    private String orderAmount;
    private String propertyOrder;
    private String billNo;
    /**
     * isDrawBill is kept as a string, not a boolean, so callers compare its text rather than test
     * it directly.
     */
    private String isDrawBill;
    private String billOrderNum;
    /**
     * billDownLoadUrl is stored as plain text, and nothing here checks that it is a well-formed
     * URL.
     */
    private String billDownLoadUrl;
    /**
     * Both lists are null until set, so callers that iterate them must handle null as well as
     * empty.
     */
    private List<PaymentItemData> detailList;
    private List<PaymentItemData> paymentItemDataList;



    public String getAmount() {
        return amount;
    }

    public String getBillDownLoadUrl() {
        return billDownLoadUrl;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillOrderNum() {
        return billOrderNum;
    }

    public String getChargeOrder() {
        return chargeOrder;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public List<PaymentItemData> getDetailList() {
        return detailList;
    }

    public String getFeeName() {
        return feeName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getId() {
        return id;
    }

    public String getIsDrawBill() {
        return isDrawBill;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public List<PaymentItemData> getPaymentItemDataList() {
        return paymentItemDataList;
    }

    public String getPropertyOrder() {
        return propertyOrder;
    }

    public String getRealId() {
        return realId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillDownLoadUrl(String billDownLoadUrl) {
        this.billDownLoadUrl = billDownLoadUrl;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBillOrderNum(String billOrderNum) {
        this.billOrderNum = billOrderNum;
    }

    public void setChargeOrder(String chargeOrder) {
        this.chargeOrder = chargeOrder;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setDetailList(List<PaymentItemData> detailList) {
        this.detailList = detailList;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDrawBill(String isDrawBill) {
        this.isDrawBill = isDrawBill;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentItemDataList(List<PaymentItemData> paymentItemDataList) {
        this.paymentItemDataList = paymentItemDataList;
    }

    public void setPropertyOrder(String propertyOrder) {
        this.propertyOrder = propertyOrder;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }
}
