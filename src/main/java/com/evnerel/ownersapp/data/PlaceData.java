package com.evnerel.ownersapp.data;

/**
 * One result of a place search around the owner's location.
 */
public class PlaceData {

    private String name;
    private String address;
    /**
     * Underscored, unlike the other fields, and the getter keeps the same spelling.
     */
    private PlaceDetailInfo detail_info;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public PlaceDetailInfo getDetail_info() {
        return detail_info;
    }
}
