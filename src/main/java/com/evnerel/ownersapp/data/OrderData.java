/*
 * Holds one order. It carries ids for the order, address, merchant and owner, an order number,
 * owner and merchant names, contact name and phone, address parts, the delivery person's name and
 * relation, a list of GoodsData, and four int codes for delivery, payment, receipt and pay type.
 * Plain accessors store and return each value unchanged with no validation. The class is
 * Serializable, so the goods list and everything in it are written with the order. Unset Strings
 * read as null and unset ints as 0.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class OrderData implements Serializable {
    /**
     * addressId and the address parts (province, city, detailAddr) are separate fields. Nothing
     * here keeps them consistent, so updating one leaves the others as they were.
     */
    private String addressId;
    private String city;
    private String createTime;
    private String deliverymanName;
    private String deliverymanRelation;
    private String detailAddr;
    /**
     * For Java serialization, GoodsData and the list implementation must both be Serializable, or
     * writing the order throws NotSerializableException. The list is stored by reference and is
     * null until set.
     */
    private List<GoodsData> goodsBeanList;
    private String id;
    /**
     * isDelivery, isPay and isReceipt are ints, not booleans, with no range check, and each
     * defaults to 0, so an unset flag equals a stored 0. IsPayData keeps isPay as a String, so
     * moving a value between the two needs parsing.
     */
    private int isDelivery;
    private int isPay;
    private int isReceipt;
    private String merchantsId;
    private String merchantsName;
    private String orderNo;
    private String ownerId;
    private String ownerName;
    /**
     * payType is stored as any int given; which values are meaningful is left to callers.
     */
    private int payType;
    private String province;
    private String relationName;
    private String relationPhone;

    public String getAddressId() {
        return addressId;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliverymanName() {
        return deliverymanName;
    }

    public String getDeliverymanRelation() {
        return deliverymanRelation;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    /**
     * Returns the same list the setter stored, not a copy, so a caller adding or removing goods
     * changes this order directly.
     */
    public List<GoodsData> getGoodsBeanList() {
        return goodsBeanList;
    }

    public String getId() {
        return id;
    }

    public int getIsDelivery() {
        return isDelivery;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getIsReceipt() {
        return isReceipt;
    }

    public String getMerchantsId() {
        return merchantsId;
    }

    public String getMerchantsName() {
        return merchantsName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getPayType() {
        return payType;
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

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliverymanName(String deliverymanName) {
        this.deliverymanName = deliverymanName;
    }

    public void setDeliverymanRelation(String deliverymanRelation) {
        this.deliverymanRelation = deliverymanRelation;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setGoodsBeanList(List<GoodsData> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelivery(int isDelivery) {
        this.isDelivery = isDelivery;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsReceipt(int isReceipt) {
        this.isReceipt = isReceipt;
    }

    public void setMerchantsId(String merchantsId) {
        this.merchantsId = merchantsId;
    }

    public void setMerchantsName(String merchantsName) {
        this.merchantsName = merchantsName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPayType(int payType) {
        this.payType = payType;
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
}
