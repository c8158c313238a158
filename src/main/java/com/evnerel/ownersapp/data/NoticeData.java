/*
 * Holds one notice: id and noticeId, title, description, creation time, photo path, url path and
 * tskid as Strings, plus three ints for image resource, read state and notice type. Plain
 * accessors store and return each value without checks. The class is Serializable, so all eleven
 * fields are written when an instance is serialized.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class NoticeData implements Serializable {
    private String createTime;
    private String id;
    private int imageRes;
    /**
     * isRead is an int, not a boolean, so any value can be stored and callers decide which values
     * count as read. Like imageRes and noticeType, it is 0 until set.
     */
    private int isRead;
    private String noticeDesc;
    /**
     * id and noticeId are independent fields, and nothing here keeps them in step.
     */
    private String noticeId;
    private String noticeTitle;
    private int noticeType;
    private String photoPath;
    private String tskid;
    private String urlPath;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getTskid() {
        return tskid;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setTskid(String tskid) {
        this.tskid = tskid;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
