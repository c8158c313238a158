package com.evnerel.ownersapp.data;

/**
 * One step of a complaint or suggestion's progress: who did what, when.
 */
public class FeedbackProgressData {
    /**
     * createTime and state stay as the text the server sent, with no date or number parsing here.
     */
    private String createTime;
    private String employeeName;
    private String remark;
    private String state;

    public String getCreateTime() {
        return createTime;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }
}
