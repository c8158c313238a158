/*
 * Holds one car record as four String fields, each with a getter and setter, and implements
 * Serializable so a CarData can be passed whole through Java serialization.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class CarData implements Serializable{
    /**
     * carNo : string
     * carNoColor : string
     * carType : string
     * id : string
     */

    private String carNo;
    private String carNoColor;
    private String carType;
    /**
     * Nothing here checks id for null, so a fresh instance has id null until setId is called.
     */
    private String id;

    public String getCarNo() {
        return carNo;
    }

    public String getCarNoColor() {
        return carNoColor;
    }

    public String getCarType() {
        return carType;
    }

    public String getId() {
        return id;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarNoColor(String carNoColor) {
        this.carNoColor = carNoColor;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
