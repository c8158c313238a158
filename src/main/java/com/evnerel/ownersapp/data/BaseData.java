package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * The status part every reply carries: code and its message text.
 */
public class BaseData implements Serializable {
    /**
     * A String, so compare codes as text, not as numbers.
     */
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
