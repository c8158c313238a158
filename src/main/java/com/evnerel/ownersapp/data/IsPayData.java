/*
 * Wraps a single String isPay, stored and returned unchanged; not Serializable.
 */
package com.evnerel.ownersapp.data;

public class IsPayData {
    private String isPay;

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }
}
