package com.evnerel.ownersapp.data;

/**
 * One of the owner's houses or binding applications (type: -1 refused, 0 owner, 1 tenant,
 * 2 family, 4 visitor, 5 in review). Also posted on EventBus after the active house changed.
 */
public class HouseBindRecordData {
    private String id;
    private String houseName;
    private String projectName;
    /**
     * Kept as an int, unlike most codes in these beans, so compare it numerically; 5 means still
     * in review.
     */
    private int type;
    private String remark;

    public String getId() {
        return id;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }
}
