/*
 * Holds one task detail record in fields prefixed tskd, each with a getter and a setter that read
 * and write it directly. Most fields are strings, but tskdAutoId, tskdComplete and tskdIstate are
 * Integer wrappers, so they can be null. It is Serializable and is the type that
 * QTaskDetailRelation holds alongside its file list.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class QTaskDetail implements Serializable{

    /**
     * Times such as tskdAddTime are kept as text, so ordering by time needs parsing, and string
     * order matches time order only if every value uses one fixed-width format.
     */
    private String tskdAddTime;
    /**
     * This field is Integer rather than int, so an unset value is null, and unboxing it into an
     * int, as in int id = getTskdAutoId(), throws NullPointerException.
     */
    private Integer tskdAutoId;
    private String tskdCode;
    /**
     * tskdComplete is a number while tskdCompleteTime is text, and nothing here updates one when
     * the other changes.
     */
    private Integer tskdComplete;
    private String tskdCompleteTime;
    private String tskdEmpCnName;
    private String tskdEmpGuid;
    private String tskdGuid;
    /**
     * tskdIstate is an Integer and tskdState is a String; they are stored separately, and nothing
     * here keeps them in step.
     */
    private Integer tskdIstate;
    /**
     * tskdParentGuid, tskdPpGuid and tskdTskGuid hold Guid text that this class only stores, with
     * no lookup or check done here.
     */
    private String tskdParentGuid;
    private String tskdPpGuid;
    private String tskdPpName;
    private String tskdRemark;
    private String tskdState;
    private String tskdTitle;
    private String tskdTskGuid;

    public String getTskdAddTime() {
        return tskdAddTime;
    }

    public Integer getTskdAutoId() {
        return tskdAutoId;
    }

    public String getTskdCode() {
        return tskdCode;
    }

    public Integer getTskdComplete() {
        return tskdComplete;
    }

    public String getTskdCompleteTime() {
        return tskdCompleteTime;
    }

    public String getTskdEmpCnName() {
        return tskdEmpCnName;
    }

    public String getTskdEmpGuid() {
        return tskdEmpGuid;
    }

    public String getTskdGuid() {
        return tskdGuid;
    }

    public Integer getTskdIstate() {
        return tskdIstate;
    }

    public String getTskdParentGuid() {
        return tskdParentGuid;
    }

    public String getTskdPpGuid() {
        return tskdPpGuid;
    }

    public String getTskdPpName() {
        return tskdPpName;
    }

    public String getTskdRemark() {
        return tskdRemark;
    }

    public String getTskdState() {
        return tskdState;
    }

    public String getTskdTitle() {
        return tskdTitle;
    }

    public String getTskdTskGuid() {
        return tskdTskGuid;
    }

    public void setTskdAddTime(String tskdAddTime) {
        this.tskdAddTime = tskdAddTime;
    }

    public void setTskdAutoId(Integer tskdAutoId) {
        this.tskdAutoId = tskdAutoId;
    }

    public void setTskdCode(String tskdCode) {
        this.tskdCode = tskdCode;
    }

    public void setTskdComplete(Integer tskdComplete) {
        this.tskdComplete = tskdComplete;
    }

    public void setTskdCompleteTime(String tskdCompleteTime) {
        this.tskdCompleteTime = tskdCompleteTime;
    }

    public void setTskdEmpCnName(String tskdEmpCnName) {
        this.tskdEmpCnName = tskdEmpCnName;
    }

    public void setTskdEmpGuid(String tskdEmpGuid) {
        this.tskdEmpGuid = tskdEmpGuid;
    }

    public void setTskdGuid(String tskdGuid) {
        this.tskdGuid = tskdGuid;
    }

    public void setTskdIstate(Integer tskdIstate) {
        this.tskdIstate = tskdIstate;
    }

    public void setTskdParentGuid(String tskdParentGuid) {
        this.tskdParentGuid = tskdParentGuid;
    }

    public void setTskdPpGuid(String tskdPpGuid) {
        this.tskdPpGuid = tskdPpGuid;
    }

    public void setTskdPpName(String tskdPpName) {
        this.tskdPpName = tskdPpName;
    }

    public void setTskdRemark(String tskdRemark) {
        this.tskdRemark = tskdRemark;
    }

    public void setTskdState(String tskdState) {
        this.tskdState = tskdState;
    }

    public void setTskdTitle(String tskdTitle) {
        this.tskdTitle = tskdTitle;
    }

    public void setTskdTskGuid(String tskdTskGuid) {
        this.tskdTskGuid = tskdTskGuid;
    }
}
