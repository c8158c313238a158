/*
 * Carries the fields of one voice talk command, all as strings. PushService builds instances with
 * Gson from the JSON part of a push message, so field names must match the JSON keys to be filled,
 * and missing keys leave fields null. The instance is then put into an Intent as a Serializable
 * extra for VoiceTalkActivity, which relies on the class implementing Serializable.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class VoiceTalkData implements Serializable {

    private String buildingNumber;
    /**
     * cmdType drives PushService: "request" opens VoiceTalkActivity and "cancel" posts a
     * VoiceTalkEvent, while any other value, or null, does nothing.
     */
    private String cmdType;
    private String dateTime;
    private String devIndex;
    private String deviceId;
    private String devicePath;
    private String deviceSerial;
    private String floorNumber;
    private String periodNumber;
    private String roomInfo;
    private String roomNumber;
    private String unitNumber;
    /**
     * Even numeric-looking values such as floor or room numbers are kept as text, so leading zeros
     * survive but numeric comparisons need parsing.
     */
    private String unitType;


    public String getBuildingNumber() {
        return buildingNumber;
    }

    public String getCmdType() {
        return cmdType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDevIndex() {
        return devIndex;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevicePath() {
        return devicePath;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public String getPeriodNumber() {
        return periodNumber;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getUnitType() {
        return unitType;
    }

    /**
     * Setters store values as given; the Gson path fills the fields directly by reflection without
     * calling them.
     */
    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDevIndex(String devIndex) {
        this.devIndex = devIndex;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicePath(String devicePath) {
        this.devicePath = devicePath;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }
}
