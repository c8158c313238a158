/*
 * Holds one feedback entry: who raised it, where, how to reach them, its description and photos,
 * and several int codes. It implements Serializable, but photoPathList is declared as the List
 * interface, so the record serializes only if the list object stored there is itself serializable,
 * as ArrayList is. Fields start null or 0, and setters store their arguments unchecked.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class FeedbackQueryData implements Serializable{
    /**
     * address : string
     * createTime : string
     * evaluation : 1
     * id :string
     * istep : 1
     * ownerId : string
     * ownerName : string
     * photoPathList : ["string"]
     * relationName : string
     * relationPhone : string
     * requestId : string
     * requireDesc : string
     * suggestionPeople : string  --处理人
     * suggestionState : 1
     * suggestionStep : string
     * suggestionType : 1
     */

    private String address;
    private String createTime;
    /**
     * evaluation, istep, suggestionState and suggestionType are ints that default to 0. An entry
     * that was never given one of them reads 0 rather than null.
     */
    private int evaluation;
    private String id;
    /**
     * istep is an int and suggestionStep is a String, and they are separate fields. Setting one
     * does not update the other.
     */
    private int istep;
    /**
     * ownerId/ownerName and relationName/relationPhone are stored as separate pairs. A record may
     * carry an owner and a different contact, and nothing here checks either pair.
     */
    private String ownerId;
    private String ownerName;
    /**
     * The getter returns this list itself and the setter keeps the caller's list. The record and
     * the caller therefore share one list, and a change on either side shows in both.
     */
    private List<String> photoPathList;
    private String relationName;
    private String relationPhone;
    /**
     * requestId and id are distinct Strings, and this class does not derive one from the other.
     */
    private String requestId;
    private String requireDesc;
    private String suggestionPeople;
    private int suggestionState;
    private String suggestionStep;
    private int suggestionType;

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public String getId() {
        return id;
    }

    public int getIstep() {
        return istep;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public List<String> getPhotoPathList() {
        return photoPathList;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationPhone() {
        return relationPhone;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequireDesc() {
        return requireDesc;
    }

    public String getSuggestionPeople() {
        return suggestionPeople;
    }

    public int getSuggestionState() {
        return suggestionState;
    }

    public String getSuggestionStep() {
        return suggestionStep;
    }

    public int getSuggestionType() {
        return suggestionType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIstep(int istep) {
        this.istep = istep;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPhotoPathList(List<String> photoPathList) {
        this.photoPathList = photoPathList;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setRelationPhone(String relationPhone) {
        this.relationPhone = relationPhone;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequireDesc(String requireDesc) {
        this.requireDesc = requireDesc;
    }

    public void setSuggestionPeople(String suggestionPeople) {
        this.suggestionPeople = suggestionPeople;
    }

    public void setSuggestionState(int suggestionState) {
        this.suggestionState = suggestionState;
    }

    public void setSuggestionStep(String suggestionStep) {
        this.suggestionStep = suggestionStep;
    }

    public void setSuggestionType(int suggestionType) {
        this.suggestionType = suggestionType;
    }
}
