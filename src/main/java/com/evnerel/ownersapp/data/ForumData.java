/*
 * Holds one forum post with its author, text, photos, counts and a list of CommentData replies,
 * each reached through a getter/setter pair. Unlike FleaMarketData, it does not implement
 * Serializable. The replies are kept as a List of CommentData and the photos as an ArrayList of
 * Strings, and both are held by reference.
 */
package com.evnerel.ownersapp.data;

import java.util.ArrayList;
import java.util.List;

public class ForumData {
    /**
     * createTime : string
     * headPic : string
     * id : string
     * likeCount : 1
     * photoPathList : ["fafafaf","fafaf"]
     * postDesc : string
     * postMan : string
     * postManId : string
     * remark : string
     * replyCount : 1
     * replyList : [{"createTime":"string","id":"string","replyDesc":"string","replyPerson":"string"}]
     * status : 1
     */

    private String createTime;
    private String headPic;
    private String id;
    /**
     * likeCount and replyCount are Strings even though the sample shows numbers. Adding one to a
     * count means parsing, incrementing and storing text again, so "1" becomes "2" only through
     * that round trip.
     */
    private String likeCount;
    private ArrayList<String> photoPathList;
    private String postDesc;
    private String postMan;
    private String postManId;
    private String remark;
    /**
     * replyCount is set independently of replyList, so nothing here keeps it equal to
     * replyList.size(). A post with three stored replies can still report "1".
     */
    private String replyCount;
    private List<CommentData> replyList;
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getId() {
        return id;
    }

    public String getLikeCount() {
        return likeCount;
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

    public String getReplyCount() {
        return replyCount;
    }

    /**
     * Returns the stored list itself, which is null until setReplyList runs, so callers should
     * null-check before iterating.
     */
    public List<CommentData> getReplyList() {
        return replyList;
    }

    public int getStatus() {
        return status;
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

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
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

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyList(List<CommentData> replyList) {
        this.replyList = replyList;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
