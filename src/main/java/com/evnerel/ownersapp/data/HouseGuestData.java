/*
 * Holds five String properties for one person, each stored and returned unchanged by plain
 * accessors with no validation. The class does not implement Serializable. Java serialization of
 * an instance, or of a Serializable object that holds one, therefore throws
 * NotSerializableException.
 */
package com.evnerel.ownersapp.data;

public class HouseGuestData {
    private String id;
    private String mobile;
    private String personName;
    private String personType;
    private String photoPath;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
