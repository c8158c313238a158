/*
 * Holds one file entry in tf-prefixed fields plus url, each read and written through a plain
 * getter and setter. It is Serializable and is the element type of the file list in
 * QTaskDetailRelation.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class QTaskFile implements Serializable {

    private String tfAddTime;
    /**
     * tfAutoId and tfType are Integer, so they may be null, and unboxing an unset value into int
     * throws NullPointerException.
     */
    private Integer tfAutoId;
    private String tfFileName;
    private String tfFrom;
    private String tfGroupGuid;
    private String tfGuid;
    /**
     * tfPath and url are separate strings, and nothing here builds url from tfPath, so changing
     * one leaves the other unchanged.
     */
    private String tfPath;
    private Integer tfType;
    private String url;

    public String getTfAddTime() {
        return tfAddTime;
    }

    public Integer getTfAutoId() {
        return tfAutoId;
    }

    public String getTfFileName() {
        return tfFileName;
    }

    public String getTfFrom() {
        return tfFrom;
    }

    public String getTfGroupGuid() {
        return tfGroupGuid;
    }

    public String getTfGuid() {
        return tfGuid;
    }

    public String getTfPath() {
        return tfPath;
    }

    public Integer getTfType() {
        return tfType;
    }

    public String getUrl() {
        return url;
    }

    public void setTfAddTime(String tfAddTime) {
        this.tfAddTime = tfAddTime;
    }

    public void setTfAutoId(Integer tfAutoId) {
        this.tfAutoId = tfAutoId;
    }

    public void setTfFileName(String tfFileName) {
        this.tfFileName = tfFileName;
    }

    public void setTfFrom(String tfFrom) {
        this.tfFrom = tfFrom;
    }

    public void setTfGroupGuid(String tfGroupGuid) {
        this.tfGroupGuid = tfGroupGuid;
    }

    public void setTfGuid(String tfGuid) {
        this.tfGuid = tfGuid;
    }

    public void setTfPath(String tfPath) {
        this.tfPath = tfPath;
    }

    public void setTfType(Integer tfType) {
        this.tfType = tfType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
