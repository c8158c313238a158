/*
 * Unchecked, so key-parsing callers need not declare it. It carries only a message.
 */
package com.talvelio.api.lling.exception;

/**
 * 密钥格式错误，参数或密钥解析失败时抛出
 */
public class KeyFormatException extends RuntimeException {

    public KeyFormatException(String message) {
        super(message);
    }
}
