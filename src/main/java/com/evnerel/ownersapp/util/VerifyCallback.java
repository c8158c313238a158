/*
 * Declares an empty callback type with no methods.
 */
package com.evnerel.ownersapp.util;

public interface VerifyCallback {
}
