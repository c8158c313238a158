/*
 * One post of the forum list. It is Serializable so the whole post can travel as one Intent extra,
 * and it offers only getters, so its fields are fixed once it is built from a reply.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One forum post of the list; the detail screen gets it whole in the Intent ("postsData").
 */
public class PostsListData implements Serializable {
    private String id;
    private int postType;
    private String postTitle;
    private String postDesc;
    private String ownerName;
    private String photoPath;
    /**
     * Declared as ArrayList, which is Serializable, rather than List, so the photo paths serialize
     * along with the post.
     */
    private ArrayList<String> photoPathList;
    private String replyCount;
    private String createTime;

    public String getId() {
        return id;
    }

    public int getPostType() {
        return postType;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public ArrayList<String> getPhotoPathList() {
        return photoPathList;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
