/*
 * Holds one activity record as private fields, each with a getter and a setter, so a caller fills
 * it through the setters and reads it back through the getters. It implements Serializable, and
 * every field is a String or an int, so an instance can be written out and restored whole by Java
 * serialization. No constructor is declared, so a new instance starts with every String null and
 * every int 0 until its setter runs.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class ActivityData implements Serializable{
    /**
     * activityAddress : string
     * activityCost : string
     * contacts : string
     * contactsPhone : string
     * createTime : string
     * endTime : string
     * id : string
     * isJoin : 1
     * isSign : 1
     * noticeDesc : string
     * noticeTitle : string
     * num : string
     * participateNum : string
     * photoPath : string
     * signEndTime : string
     * signTime : string
     * startTime : string
     * status : 1
     */

    private String activityAddress;
    private String activityCost;
    private String contacts;
    private String contactsPhone;
    private String createTime;
    private String endTime;
    private String id;
    /**
     * isJoin, isSign and status are the only int fields. An unset one reads 0, and a caller cannot
     * tell that apart from a 0 that was set on purpose.
     */
    private int isJoin;
    private int isSign;
    private String noticeDesc;
    private String noticeTitle;
    /**
     * num and participateNum are kept as Strings, so comparing them as numbers needs parsing
     * first. Compared as text, "10" sorts before "9".
     */
    private String num;
    private String participateNum;
    /**
     * photoPath is a single String, unlike the photo lists that other records in this package
     * keep.
     */
    private String photoPath;
    /**
     * The time fields are plain Strings with no format check here. Any ordering among signTime,
     * signEndTime, startTime and endTime depends on whatever produced them, not on this class.
     */
    private String signEndTime;
    private String signTime;
    private String startTime;
    private int status;

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivityCost() {
        return activityCost;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getIsSign() {
        return isSign;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNum() {
        return num;
    }

    public String getParticipateNum() {
        return participateNum;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each setter stores its argument as given, including null, with no validation.
     */
    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setActivityCost(String activityCost) {
        this.activityCost = activityCost;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setParticipateNum(String participateNum) {
        this.participateNum = participateNum;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
