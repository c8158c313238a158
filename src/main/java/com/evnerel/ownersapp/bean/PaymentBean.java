/*
 * Mutable holder for one payment record: an id, an unpaid amount as a float, and a date and type
 * kept as strings without parsing.
 */
package com.evnerel.ownersapp.bean;

public class PaymentBean {
    private String livePaymentDate;
    private String livePaymentId;
    private String livePaymentType;
    /**
     * Kept as a float: 123456.78 is held as 123456.78125, the nearest float value.
     */
    private float unPayAmount;

    /**
     * Only the id is set; unPayAmount is 0.0 and date and type are null.
     */
    public PaymentBean(String livePaymentId) {
        this.livePaymentId = livePaymentId;
    }

    /**
     * Date and type stay null, as with the one-argument form.
     */
    public PaymentBean(String livePaymentId, float unPayAmount) {
        this.livePaymentId = livePaymentId;
        this.unPayAmount = unPayAmount;
    }

    public PaymentBean(String livePaymentId, float unPayAmount, String livePaymentDate, String livePaymentType) {
        this.livePaymentId = livePaymentId;
        this.unPayAmount = unPayAmount;
        this.livePaymentDate = livePaymentDate;
        this.livePaymentType = livePaymentType;
    }

    public String getLivePaymentDate() {
        return livePaymentDate;
    }

    public String getLivePaymentId() {
        return livePaymentId;
    }

    public String getLivePaymentType() {
        return livePaymentType;
    }

    public float getUnPayAmount() {
        return unPayAmount;
    }

    public void setLivePaymentDate(String livePaymentDate) {
        this.livePaymentDate = livePaymentDate;
    }

    public void setLivePaymentId(String livePaymentId) {
        this.livePaymentId = livePaymentId;
    }

    public void setLivePaymentType(String livePaymentType) {
        this.livePaymentType = livePaymentType;
    }

    public void setUnPayAmount(float unPayAmount) {
        this.unPayAmount = unPayAmount;
    }
}
