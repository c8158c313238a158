/*
 * Holds eight String values for one parking charge: begin and end times, duration, standard, and
 * the amounts money, cyMoney, qfMoney and totalMoney. Every value is stored and returned unchanged
 * with no parsing. Because the class is Serializable, all eight travel together.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class ParkingPayDialogData implements Serializable {
    private String beginTime;
    private String cyMoney;
    private String duration;
    private String endTime;
    private String money;
    /**
     * This qfMoney is a separate copy from the one in ParkingPayData, so setting either leaves the
     * other unchanged.
     */
    private String qfMoney;
    private String standard;
    /**
     * totalMoney is not derived from the other amounts; the caller sets each one, so they stay
     * consistent only if the caller keeps them so.
     */
    private String totalMoney;

    public String getBeginTime() {
        return beginTime;
    }

    public String getCyMoney() {
        return cyMoney;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMoney() {
        return money;
    }

    public String getQfMoney() {
        return qfMoney;
    }

    public String getStandard() {
        return standard;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCyMoney(String cyMoney) {
        this.cyMoney = cyMoney;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setQfMoney(String qfMoney) {
        this.qfMoney = qfMoney;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
