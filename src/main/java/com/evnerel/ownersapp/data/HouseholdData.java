/*
 * Holds one record made of address Strings, contact name and phone, a description, time Strings, a
 * list of photo paths, and three int fields for evaluation, state and service type. Each value is
 * stored and returned unchanged by plain accessors. Int fields default to 0 when never set, so a
 * stored 0 cannot be told apart from an unset value. The class is Serializable, so the photo list
 * travels with it.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class HouseholdData implements Serializable {
    private String city;
    private String createTime;
    private String detailAddr;
    /**
     * The three int fields have no range check; any int is kept as given.
     */
    private int evaluation;
    private int householdState;
    private String id;
    private String orderTime;
    /**
     * The list is held by reference. setPhotoPathList stores the caller's list and
     * getPhotoPathList returns that same list, so edits through either side change this record.
     * For Java serialization the list implementation must be serializable, as ArrayList is. The
     * field is null until set, so callers must check it before iterating.
     */
    private List<String> photoPathList;
    private String province;
    private String relationName;
    private String relationPhone;
    private String requireDesc;
    private int serviceType;

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public int getHouseholdState() {
        return householdState;
    }

    public String getId() {
        return id;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<String> getPhotoPathList() {
        return photoPathList;
    }

    public String getProvince() {
        return province;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationPhone() {
        return relationPhone;
    }

    public String getRequireDesc() {
        return requireDesc;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setHouseholdState(int householdState) {
        this.householdState = householdState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPhotoPathList(List<String> photoPathList) {
        this.photoPathList = photoPathList;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setRelationPhone(String relationPhone) {
        this.relationPhone = relationPhone;
    }

    public void setRequireDesc(String requireDesc) {
        this.requireDesc = requireDesc;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
