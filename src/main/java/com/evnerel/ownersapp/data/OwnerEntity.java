package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * The owner part of a HouseUser record: who lives in the house and the photo their face is
 * enrolled with. Serializable because HouseUser travels in Intents.
 */
public class OwnerEntity implements Serializable {
    private String ownerName;
    private String mobile;
    private String ownerType;
    /**
     * Every field is a String, so the record serializes without needing other classes to be
     * Serializable.
     */
    private String photoPath;

    public String getOwnerName() {
        return ownerName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
