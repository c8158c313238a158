/*
 * Mutable holder pairing a display name with an image resource and an int type.
 */
package com.evnerel.ownersapp.bean;

public class EntranceBean {
    private int imageRes;
    private String name;
    private int type;

    /**
     * type stays 0 here, so a caller reading getType cannot tell this from passing 0 to the
     * three-argument constructor.
     */
    public EntranceBean(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public EntranceBean(String name, int imageRes, int type) {
        this.name = name;
        this.imageRes = imageRes;
        this.type = type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
