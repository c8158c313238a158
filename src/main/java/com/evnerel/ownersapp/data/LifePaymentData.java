/*
 * Holds one cost line: id, name, date and month Strings plus five float amounts, all with plain
 * accessors. It is the element type of the lists in LifePaymentDataList and OnlinePayMonthData,
 * and it is Serializable so those lists can be written with their owners.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class LifePaymentData implements Serializable {
    private String costDate;
    private String costId;
    private String costName;
    /**
     * Amounts are binary float values, so decimal fractions such as 0.1 are not held exactly. Sums
     * over many items can drift by small fractions, and nothing here rounds them, so display code
     * must round.
     */
    private float costPrice;
    private float costTotal;
    /**
     * month and costDate are kept as given Strings, and no format is checked.
     */
    private String month;
    private float payAmount;
    private float unPayAmount;
    private float useAmount;

    public String getCostDate() {
        return costDate;
    }

    public String getCostId() {
        return costId;
    }

    public String getCostName() {
        return costName;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public float getCostTotal() {
        return costTotal;
    }

    public String getMonth() {
        return month;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public float getUnPayAmount() {
        return unPayAmount;
    }

    public float getUseAmount() {
        return useAmount;
    }

    public void setCostDate(String costDate) {
        this.costDate = costDate;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public void setCostTotal(float costTotal) {
        this.costTotal = costTotal;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setUnPayAmount(float unPayAmount) {
        this.unPayAmount = unPayAmount;
    }

    public void setUseAmount(float useAmount) {
        this.useAmount = useAmount;
    }
}
