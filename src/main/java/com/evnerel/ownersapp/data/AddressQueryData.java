/*
 * Holds one address entry as private fields reached through getter/setter pairs, and implements
 * Serializable so the entry can be written and restored as a whole. Fields start null or 0, and
 * each setter assigns its argument without checks.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class AddressQueryData implements Serializable{
    /**
     * city : string
     * detailAddr : string
     * id : string
     * isDefault : 1
     * postCode : string
     * province : string
     * relationName : string
     * relationPhone : string
     */

    private String city;
    private String detailAddr;
    private String id;
    /**
     * isDefault is the only int here and reads 0 when unset. Nothing in this class stops several
     * entries from carrying the same isDefault value.
     */
    private int isDefault;
    /**
     * postCode is a String, so leading zeros such as "010000" survive, where an int would drop
     * them.
     */
    private String postCode;
    private String province;
    private String relationName;
    private String relationPhone;

    public String getCity() {
        return city;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public String getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getPostCode() {
        return postCode;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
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
