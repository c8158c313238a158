/*
 * Plain holder for one BLE message: a head string, an id, a body length, the body bytes and a
 * check code, all set once in the constructor.
 */
package com.talvelio.api.lling.util;

import java.util.Arrays;

/**
 * BLE消息的实体数据结构
 */
public class BleMessage {

    private String msgHead;
    private byte msgId;
    private byte msgBodyLen;
    private byte[] msgBody;
    private byte msgCheckCode;

    /**
     * Keeps the body array reference as given; msgBodyLen and msgCheckCode are stored as passed
     * and are not checked against the body.
     */
    public BleMessage(String msgHead, byte msgID, byte msgBodyLen, byte[] msgBody, byte msgCheckCode) {
        this.msgHead = msgHead;
        this.msgId = msgID;
        this.msgBodyLen = msgBodyLen;
        this.msgBody = msgBody;
        this.msgCheckCode = msgCheckCode;
    }

    public String getMsgHead() {
        return msgHead;
    }

    public byte getMsgId() {
        return msgId;
    }

    public byte[] getMsgBody() {
        return msgBody;
    }

    /**
     * Only head, id and body have getters, so the length and check code are visible only here.
     */
    @Override
    public String toString() {
        return "BLEMessage{" +
                "msgHead='" + msgHead + '\'' +
                ", msgID=" + msgId +
                ", msgBodyLen=" + msgBodyLen +
                ", msgBody=" + Arrays.toString(msgBody) +
                ", msgCheckCode=" + msgCheckCode +
                '}';
    }
}
