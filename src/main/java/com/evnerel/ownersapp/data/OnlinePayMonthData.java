/*
 * Middle level of the year, month and item nesting. It holds month, year and monAmt Strings, a
 * select flag starting false, and a list of LifePaymentData items, all through plain accessors.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class OnlinePayMonthData implements Serializable {
    private List<LifePaymentData> data;
    private boolean select = false;
    /**
     * monAmt is a String that nothing here recomputes from the data list, so a caller that changes
     * the items must also update this total.
     */
    private String monAmt;
    private String month;
    private String year;

    public List<LifePaymentData> getData() {
        return data;
    }

    public String getMonAmt() {
        return monAmt;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public boolean isSelect() {
        return select;
    }

    public void setData(List<LifePaymentData> data) {
        this.data = data;
    }

    public void setMonAmt(String monAmt) {
        this.monAmt = monAmt;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
