/*
 * Holds the signed-in owner's profile as one Serializable value: the identity and contact fields,
 * the city and project, the address id, and entity, the current house. Every field except entity
 * has both a getter and a setter, so a screen can patch single fields of a profile it already
 * holds. entity can only be read, so it changes only when a new LoginData is built from a reply.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * The signed-in owner as the login and profile calls return him; entity is his current house.
 * Also posted on EventBus when someone logs in.
 */
public class LoginData implements Serializable {
    private String addressId;
    private String birthTime;
    private String city;
    private String id;
    private String loginName;
    private String mobile;
    private String ownerName;
    private String ownerType;
    private String photoPath;
    private String projectId;
    private String projectName;
    private String sex;
    /**
     * The only field with no setter. Because LoginData is Serializable, a non-null entity must
     * itself be Serializable, or writing the whole object fails with NotSerializableException.
     */
    private ProjectData entity;

    public String getAddressId() {
        return addressId;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public String getCity() {
        return city;
    }

    public ProjectData getEntity() {
        return entity;
    }

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSex() {
        return sex;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
