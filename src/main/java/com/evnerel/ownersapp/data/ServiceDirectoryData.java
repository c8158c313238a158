/*
 * One online application of the owner, read-only: its name (mdName), order number, remark, state
 * and creation time.
 */
package com.evnerel.ownersapp.data;

/**
 * One online application (办事记录) of the owner, with its state.
 */
public class ServiceDirectoryData {
    private String id;
    private String mdName;
    private String orderNo;
    private String remark;
    /**
     * Kept as text, while RubbishOrderData keeps its status as an int. This class defines no
     * values for it.
     */
    private String status;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getMdName() {
        return mdName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
