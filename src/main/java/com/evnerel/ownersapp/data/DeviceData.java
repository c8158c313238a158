/*
 * Holds one device record as seven String fields with getter/setter pairs, and implements
 * Serializable so a record can be moved whole by Java serialization. All fields start null, and
 * each setter stores its argument unchecked.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class DeviceData implements Serializable{

    /**
     * deviceBuilding : string               物业楼栋
     * deviceId : string
     * deviceKey : string
     * deviceName : string
     * deviceProject : string               物业项目
     * deviceUnit : string                物业单元
     * roomInfo : string
     */

    private String deviceBuilding;
    private String deviceId;
    /**
     * deviceKey is a separate String kept alongside deviceId. Nothing in this class ties the two
     * together or checks either one.
     */
    private String deviceKey;
    private String deviceName;
    private String deviceProject;
    private String deviceUnit;
    /**
     * roomInfo is a single String kept apart from deviceProject, deviceBuilding and deviceUnit.
     * Any joining or splitting of these values is left to callers.
     */
    private String roomInfo;

    public String getDeviceBuilding() {
        return deviceBuilding;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceProject() {
        return deviceProject;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setDeviceBuilding(String deviceBuilding) {
        this.deviceBuilding = deviceBuilding;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceProject(String deviceProject) {
        this.deviceProject = deviceProject;
    }

    public void setDeviceUnit(String deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }
}
