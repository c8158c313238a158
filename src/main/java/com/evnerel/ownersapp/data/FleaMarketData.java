/*
 * Holds one posting with an amount, poster details, a description, photos and an int status,
 * behind getter/setter pairs. It implements Serializable and declares photoPathList as ArrayList,
 * which is serializable, so the whole posting, photo paths included, can be written and restored
 * together.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FleaMarketData implements Serializable{

    /**
     * amount : string
     * createTime : string
     * headPic : string
     * id : string
     * mobile : string
     * photoPathList : ["fafafaf","fafaf"]
     * postDesc : string
     * postMan : string
     * postManId : string
     * remark : string
     * status : 1
     */

    private String amount;
    private String createTime;
    private String headPic;
    private String id;
    private String mobile;
    /**
     * The getter and setter pass this ArrayList by reference, so adding a path to the list
     * returned by getPhotoPathList also changes this posting. The field is null until it is set.
     */
    private ArrayList<String> photoPathList;
    private String postDesc;
    private String postMan;
    private String postManId;
    private String remark;
    /**
     * status is an int and reads 0 until setStatus runs.
     */
    private int status;

    /**
     * amount comes back exactly as stored, as text. Turning it into a number needs parsing, and a
     * value like "12.50" keeps its trailing zero only because it stays text.
     */
    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public ArrayList<String> getPhotoPathList() {
        return photoPathList;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public String getPostMan() {
        return postMan;
    }

    public String getPostManId() {
        return postManId;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhotoPathList(ArrayList<String> photoPathList) {
        this.photoPathList = photoPathList;
    }

    public void setPostDesc(String postDesc) {
        this.postDesc = postDesc;
    }

    public void setPostMan(String postMan) {
        this.postMan = postMan;
    }

    public void setPostManId(String postManId) {
        this.postManId = postManId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
