/*
 * Callback taking two result codes, a device id, a key and a message.
 */
package com.talvelio.api.lling;

public interface OpenResultCallback
{
    public void onResult(final int what, final int detail, final String deviceId, final String key, final String errorMsg);
}
