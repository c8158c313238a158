/*
 * Groups a room's location Strings (project name, building, unit, floor, room number) with an
 * OwnerEntity reference, all through plain accessors. The class is Serializable, so everything it
 * references is written along with it.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class HouseUser implements Serializable{
    private String building;
    private String floor;
    /**
     * Serializing a HouseUser also serializes this object, so OwnerEntity must itself be
     * Serializable or writing throws NotSerializableException. A null value is written without
     * error.
     */
    private OwnerEntity ownerEntity;
    private String projectName;
    private String roomNumber;
    private String unit;

    public String getBuilding() {
        return building;
    }

    public String getFloor() {
        return floor;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are visible in
     * this HouseUser.
     */
    public OwnerEntity getOwnerEntity() {
        return ownerEntity;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getUnit() {
        return unit;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setOwnerEntity(OwnerEntity ownerEntity) {
        this.ownerEntity = ownerEntity;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
