/*
 * One reply under a post, read-only. Unlike PostsListData it is not Serializable, so it cannot go
 * into an Intent as a Serializable extra.
 */
package com.evnerel.ownersapp.data;

/**
 * One reply under a forum post.
 */
public class PostsReplyData {
    private String ownerName;
    private String photoPath;
    private String replyDesc;
    private String createTime;

    public String getOwnerName() {
        return ownerName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReplyDesc() {
        return replyDesc;
    }

    public String getCreateTime() {
        return createTime;
    }
}
