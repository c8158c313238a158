package com.evnerel.ownersapp.data;

/**
 * The signed mall address of an owner.
 */
public class MallData {

    /**
     * Used exactly as returned, and nothing here checks or rebuilds it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
