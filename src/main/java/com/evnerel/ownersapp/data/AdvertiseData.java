/*
 * Holds one advertisement record with a getter and setter per field. Unlike several of the other
 * records, it does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.evnerel.ownersapp.data;

public class AdvertiseData {
    /**
     * advertiseDesc : 广告描述
     * advertiseTitle : string
     * advertiseType : 1
     * backgroundColor : string
     * createTime : string
     * id : string
     * photoPath : string
     * urlPath : string
     */

    private String advertiseDesc;
    private String advertiseTitle;
    /**
     * advertiseType is the only int and stays 0 when unset. Any meaning of its values is decided
     * by the code that reads it.
     */
    private int advertiseType;
    /**
     * backgroundColor and urlPath are taken as raw Strings with no parsing or validation here. A
     * malformed color or link only shows up where it is used.
     */
    private String backgroundColor;
    private String createTime;
    private String id;
    private String photoPath;
    private String urlPath;

    public String getAdvertiseDesc() {
        return advertiseDesc;
    }

    public String getAdvertiseTitle() {
        return advertiseTitle;
    }

    public int getAdvertiseType() {
        return advertiseType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setAdvertiseDesc(String advertiseDesc) {
        this.advertiseDesc = advertiseDesc;
    }

    public void setAdvertiseTitle(String advertiseTitle) {
        this.advertiseTitle = advertiseTitle;
    }

    public void setAdvertiseType(int advertiseType) {
        this.advertiseType = advertiseType;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
