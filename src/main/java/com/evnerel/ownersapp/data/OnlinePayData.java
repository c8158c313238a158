/*
 * Top of a three-level tree. One year's year and yearAmt Strings and a select flag sit above a
 * list of OnlinePayMonthData, and each of those holds LifePaymentData items.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class OnlinePayData implements Serializable {
    private List<OnlinePayMonthData> data;
    /**
     * Setting this flag leaves the months' own select flags unchanged; nothing here keeps them in
     * step.
     */
    private boolean select = false;
    private String year;
    private String yearAmt;

    public List<OnlinePayMonthData> getData() {
        return data;
    }

    public String getYear() {
        return year;
    }

    public String getYearAmt() {
        return yearAmt;
    }

    public boolean isSelect() {
        return select;
    }

    public void setData(List<OnlinePayMonthData> data) {
        this.data = data;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearAmt(String yearAmt) {
        this.yearAmt = yearAmt;
    }
}
