/*
 * Holds one visitor record as fourteen String properties, each read and written through a plain
 * getter and setter with no checks or conversion. Every field starts as null and stays null until
 * its setter runs. The class is Serializable but declares no serialVersionUID, so Java computes
 * one from the class structure. Adding, removing or retyping a field therefore changes that value,
 * and older serialized copies then fail to read back.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class HikVisitorRecord implements Serializable {
    private String carNo;
    private String createTime;
    /**
     * Both effective-time bounds are plain Strings. Nothing here parses them or checks that the
     * begin value comes before the end value, so callers that compare them must parse them and
     * handle null.
     */
    private String effectiveTimeBegin;
    private String effectiveTimeEnd;
    private String gender;
    private String id;
    private String idCard;
    private String ownerProjectId;
    private String phone;
    private String projectName;
    private String remarks;
    private String roomNumber;
    private String status;

    public String getCarNo() {
        return this.carNo;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getEffectiveTimeBegin() {
        return this.effectiveTimeBegin;
    }

    public String getEffectiveTimeEnd() {
        return this.effectiveTimeEnd;
    }

    public String getGender() {
        return this.gender;
    }

    public String getId() {
        return this.id;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public String getOwnerProjectId() {
        return this.ownerProjectId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getRoomNumber() {
        return this.roomNumber;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Returns visitorName, which is declared below. Java lets a method use a field declared later
     * in the class, so its position has no effect on behaviour.
     */
    public String getVisitorName() {
        return this.visitorName;
    }

    /**
     * Although it sits among the accessors, this is an ordinary instance field and is serialized
     * like the others.
     */
    private String visitorName;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEffectiveTimeBegin(String effectiveTimeBegin) {
        this.effectiveTimeBegin = effectiveTimeBegin;
    }

    public void setEffectiveTimeEnd(String effectiveTimeEnd) {
        this.effectiveTimeEnd = effectiveTimeEnd;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setOwnerProjectId(String ownerProjectId) {
        this.ownerProjectId = ownerProjectId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
