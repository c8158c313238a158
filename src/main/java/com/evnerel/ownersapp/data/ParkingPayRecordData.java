/*
 * Holds one parking payment record as seven text fields, each with a getter and a setter, and no
 * field is checked or converted. All fields start null until set. Being Serializable with no
 * explicit serialVersionUID, instances use the default ID that Java computes from the class shape,
 * so adding or removing fields changes it.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class ParkingPayRecordData implements Serializable{
    /**
     * Money values such as ssMoney and balance are kept as strings, so any sum or comparison must
     * parse them first.
     */
    private String balance;
    private String beginTime;
    private String endTime;
    private String operateTime;
    private String payType;
    private String payTypeName;
    private String ssMoney;

    public String getBalance() {
        return balance;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getSsMoney() {
        return ssMoney;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setSsMoney(String ssMoney) {
        this.ssMoney = ssMoney;
    }
}
