/*
 * Holds one payment item as text fields plus a selection flag, read and written only through plain
 * getters and setters that store exactly what they are given. It is Serializable, so it can travel
 * inside PaymentRecordData, whose two lists hold these items.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class PaymentItemData implements Serializable {

    private String id;
    private String orderContent;
    /**
     * amount is text, so callers must parse it before adding items together.
     */
    private String amount;
    private String detailAmountContent;
    /**
     * memo and accountName start as empty strings rather than null, so their getters return
     * non-null text unless a caller sets null.
     */
    private String memo = "";
    private String objectName;
    private String accountName = "";
    /**
     * Starts unselected; only setSelect changes it, and nothing here ties it to the other fields.
     */
    private boolean select = false;
    private String freeObjectName;
    private String code;

    public String getAccountName() {
        return accountName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getDetailAmountContent() {
        return detailAmountContent;
    }

    public String getFreeObjectName() {
        return freeObjectName;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDetailAmountContent(String detailAmountContent) {
        this.detailAmountContent = detailAmountContent;
    }

    public void setFreeObjectName(String freeObjectName) {
        this.freeObjectName = freeObjectName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
