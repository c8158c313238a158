/*
 * Holds one project and room binding: ids, the project name, a location path from province and
 * city down to building, unit, floor and room number, and access-control and owner fields. Every
 * field is a string that stays null until set, and each getter and setter reads or writes its
 * field with no checks. Being Serializable, an instance can be passed by Java serialization as one
 * value.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class ProjectData implements Serializable {

    /**
     * id, projectId and ownerId are three distinct values, and nothing here derives one from
     * another.
     */
    private String id;
    private String projectId;
    private String projectName;
    private String province;
    private String city;
    /**
     * building, unit and roomNumber each have a matching Guid field but floor has none, and
     * because each name and its Guid are set separately, nothing keeps them consistent.
     */
    private String building;
    private String unit;
    private String floor;
    private String roomNumber;
    private String buildingGuid;
    private String unitGuid;
    private String roomNumberGuid;
    /**
     * projectAccessControlType and ownerType are free text, not enums, so any value a caller sets
     * is accepted.
     */
    private String projectAccessControlType;
    private String ownerType;
    private String ownerId;

    public String getBuilding() {
        return building;
    }

    public String getBuildingGuid() {
        return buildingGuid;
    }

    public String getCity() {
        return city;
    }

    public String getFloor() {
        return floor;
    }

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getProjectAccessControlType() {
        return projectAccessControlType;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Because no number parsing happens, a value such as "0101" keeps its leading zero.
     */
    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomNumberGuid() {
        return roomNumberGuid;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitGuid() {
        return unitGuid;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setBuildingGuid(String buildingGuid) {
        this.buildingGuid = buildingGuid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setProjectAccessControlType(String projectAccessControlType) {
        this.projectAccessControlType = projectAccessControlType;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomNumberGuid(String roomNumberGuid) {
        this.roomNumberGuid = roomNumberGuid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitGuid(String unitGuid) {
        this.unitGuid = unitGuid;
    }
}
