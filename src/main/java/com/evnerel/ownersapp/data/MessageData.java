/*
 * Holds one message record: an id, a creation time, several psl-prefixed Strings and ints, and an
 * int status, all through plain accessors with no checks. Unset ints read as 0 and unset Strings
 * as null. The class does not implement Serializable, so Java serialization of an instance, or of
 * a Serializable object holding one, throws NotSerializableException.
 */
package com.evnerel.ownersapp.data;

public class MessageData {
    private String createTime;
    private String id;
    private String pslClientId;
    /**
     * pslIsAll, pslType and status are plain ints with no range check. Any value is stored as
     * given, and 0 is both the default and a possible real value.
     */
    private int pslIsAll;
    private String pslMessage;
    private String pslOwnerId;
    private String pslTitle;
    private int pslType;
    /**
     * pslValue and pslMessage are opaque Strings; nothing here parses them or ties them to
     * pslType.
     */
    private String pslValue;
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getPslClientId() {
        return pslClientId;
    }

    public int getPslIsAll() {
        return pslIsAll;
    }

    public String getPslMessage() {
        return pslMessage;
    }

    public String getPslOwnerId() {
        return pslOwnerId;
    }

    public String getPslTitle() {
        return pslTitle;
    }

    public int getPslType() {
        return pslType;
    }

    public String getPslValue() {
        return pslValue;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPslClientId(String pslClientId) {
        this.pslClientId = pslClientId;
    }

    public void setPslIsAll(int pslIsAll) {
        this.pslIsAll = pslIsAll;
    }

    public void setPslMessage(String pslMessage) {
        this.pslMessage = pslMessage;
    }

    public void setPslOwnerId(String pslOwnerId) {
        this.pslOwnerId = pslOwnerId;
    }

    public void setPslTitle(String pslTitle) {
        this.pslTitle = pslTitle;
    }

    public void setPslType(int pslType) {
        this.pslType = pslType;
    }

    public void setPslValue(String pslValue) {
        this.pslValue = pslValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
