/*
 * Pairs two Strings, codeId and qrcodeKey, with plain accessors. It is Serializable, so both
 * values travel with the object when written through Java serialization.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class LLingQrcode implements Serializable {
    private String codeId;
    private String qrcodeKey;

    public String getCodeId() {
        return codeId;
    }

    public String getQrcodeKey() {
        return qrcodeKey;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setQrcodeKey(String qrcodeKey) {
        this.qrcodeKey = qrcodeKey;
    }
}
