/*
 * Holds one version entry as plain fields whose getters and setters store values unchanged. Unlike
 * TaskSearchData and VoiceTalkData it does not implement Serializable, so it cannot be passed as a
 * Serializable Intent extra.
 */
package com.evnerel.ownersapp.data;

public class VersionData {

    private String createTime;
    private String id;
    private String vsAppCode;
    /**
     * vsCode is an int, so it defaults to 0 when unset and can be compared numerically, while
     * vsName is free text.
     */
    private int vsCode;
    private String vsContent;
    private String vsFlag;
    /**
     * Another primitive int that defaults to 0; the class attaches no meaning to its values.
     */
    private int vsIsForbid;
    private String vsName;
    private String vsStat;
    private String vsUrl;


    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getVsAppCode() {
        return vsAppCode;
    }

    public int getVsCode() {
        return vsCode;
    }

    public String getVsContent() {
        return vsContent;
    }

    public String getVsFlag() {
        return vsFlag;
    }

    public int getVsIsForbid() {
        return vsIsForbid;
    }

    public String getVsName() {
        return vsName;
    }

    public String getVsStat() {
        return vsStat;
    }

    public String getVsUrl() {
        return vsUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVsAppCode(String vsAppCode) {
        this.vsAppCode = vsAppCode;
    }

    public void setVsCode(int vsCode) {
        this.vsCode = vsCode;
    }

    public void setVsContent(String vsContent) {
        this.vsContent = vsContent;
    }

    public void setVsFlag(String vsFlag) {
        this.vsFlag = vsFlag;
    }

    public void setVsIsForbid(int vsIsForbid) {
        this.vsIsForbid = vsIsForbid;
    }

    public void setVsName(String vsName) {
        this.vsName = vsName;
    }

    public void setVsStat(String vsStat) {
        this.vsStat = vsStat;
    }

    public void setVsUrl(String vsUrl) {
        // Setters apply no checks, so any string, including null, is accepted.
        this.vsUrl = vsUrl;
    }
}
