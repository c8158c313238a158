package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable record of one repair request: its state codes, address parts, contact details,
 * photo paths and times. The code values are primitive ints, so an instance that was never filled
 * reads 0 for each of them, while strings and the photo list read null. No method validates or
 * converts anything, and the address stays split into province, city, detail address and room
 * number with no combined form.
 */
public class RepairQueryData implements Serializable {
    // 编号
    private String id;
    // 报修单状态
    private int repairState;
    // 报修状态 0：待完成 1：已完成
    private int isConfirm;
    // 服务大类
    private int serviceCate;
    // 报修类型,
    private int repairType;
    // 图片路径数组
    private List<String> photoPathList;
    // 订单时间
    private String orderTime;
    // 工单编号
    private String tskGuid;
    // 省
    private String province;
    // 市
    private String city;
    // 详细地址
    private String detailAddr;
    // 房间号
    private String roomNumber;
    // 联系人姓名
    private String relationName;
    // 联系人手机号
    private String relationPhone;
    // 问题描述
    private String requireDesc;
    // 评价 0没有评价 1满意 2不满意
    private int evaluation;
    // 创建时间
    private String createTime;
    /**
     * Getters return the fields as stored; callers that join the address parts must allow for any
     * of them being null.
     */
    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    /**
     * Because evaluation is an int, a new instance returns 0, which the field comment maps to "no
     * evaluation", until setEvaluation is called.
     */
    public int getEvaluation() {
        return evaluation;
    }

    public String getId() {
        return id;
    }

    /**
     * Also defaults to 0, which the field comment calls "to be completed", so a record that was
     * never filled looks like an open request rather than an unknown one.
     */
    public int getIsConfirm() {
        return isConfirm;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * object; it is null until set.
     */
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

    public int getRepairState() {
        return repairState;
    }

    public int getRepairType() {
        return repairType;
    }

    public String getRequireDesc() {
        return requireDesc;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public int getServiceCate() {
        return serviceCate;
    }

    public String getTskGuid() {
        return tskGuid;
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

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accepts any int, not just the 0 and 1 listed on the field, so out-of-range codes pass
     * through unchanged.
     */
    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Keeps the caller's list by reference; for Java serialization to succeed the list itself must
     * be serializable, as ArrayList is.
     */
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

    public void setRepairState(int repairState) {
        this.repairState = repairState;
    }

    public void setRepairType(int repairType) {
        this.repairType = repairType;
    }

    public void setRequireDesc(String requireDesc) {
        this.requireDesc = requireDesc;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setServiceCate(int serviceCate) {
        this.serviceCate = serviceCate;
    }

    public void setTskGuid(String tskGuid) {
        this.tskGuid = tskGuid;
    }
}
