/*
 * One step in the progress of an online application, read-only: when it happened, what was done,
 * who did it and a remark.
 */
package com.evnerel.ownersapp.data;

/**
 * One step of an online application's progress.
 */
public class ServiceDirectoryProgressData {
    private String createDate;
    private String operating;
    private String operator;
    private String remark;

    public String getCreateDate() {
        return createDate;
    }

    public String getOperating() {
        return operating;
    }

    public String getOperator() {
        return operator;
    }

    public String getRemark() {
        return remark;
    }
}
