/*
 * Holds one reply record as Strings with getters and setters: creation time, id, reply text, the
 * replying person and that person's id. ForumData keeps a list of these as its replies.
 */
package com.evnerel.ownersapp.data;

public class CommentData {
    /**
     * createTime : string
     * id : string
     * replyDesc : string    回复内容
     * replyPerson : string   回复人
     */

    private String createTime;
    private String id;
    private String replyDesc;
    private String replyPerson;
    /**
     * replyPersonId does not appear in the sample listing above, so a source that follows that
     * listing leaves it null.
     */
    private String replyPersonId;

    public String getReplyPersonId() {
        return replyPersonId;
    }

    public void setReplyPersonId(String replyPersonId) {
        this.replyPersonId = replyPersonId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getReplyDesc() {
        return replyDesc;
    }

    public String getReplyPerson() {
        return replyPerson;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyDesc(String replyDesc) {
        this.replyDesc = replyDesc;
    }

    public void setReplyPerson(String replyPerson) {
        this.replyPerson = replyPerson;
    }
}
