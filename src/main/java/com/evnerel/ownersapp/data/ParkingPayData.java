/*
 * Holds parking account details. These are balance and qfMoney Strings, begin and end times, park
 * and subsystem names and codes, person id, code and name, mobile, telephone and user name, a car
 * number, and a list of CarData. Every value is stored and returned unchanged by plain accessors
 * with no checks, and unset values read as null. The class is Serializable, so the car list is
 * written along with it.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class ParkingPayData implements Serializable {
    /**
     * Money values are Strings, so arithmetic needs parsing. For example, new BigDecimal(balance)
     * throws NumberFormatException for text that is not a number and NullPointerException when
     * balance is still null.
     */
    private String balance;
    /**
     * beginTime and endTime are unparsed Strings, and nothing checks that begin comes before end.
     */
    private String beginTime;
    /**
     * For Java serialization, CarData and the list implementation must be Serializable. The list
     * is held by reference, and the separate carNo field is not tied to any entry in it.
     */
    private List<CarData> carList;
    private String carNo;
    private String endTime;
    /**
     * mobile and telephone are independent fields; setting one leaves the other unchanged.
     */
    private String mobile;
    private String parkName;
    private String parkServiceId;
    private String personCode;
    private String personId;
    private String personName;
    private String placeCode;
    private String qfMoney;
    private String subsystemCode;
    private String subsystemName;
    private String telephone;
    private String userName;

    public String getBalance() {
        return balance;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public List<CarData> getCarList() {
        return carList;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkServiceId() {
        return parkServiceId;
    }

    public String getPersonCode() {
        return personCode;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getQfMoney() {
        return qfMoney;
    }

    public String getSubsystemCode() {
        return subsystemCode;
    }

    public String getSubsystemName() {
        return subsystemName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserName() {
        return userName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCarList(List<CarData> carList) {
        this.carList = carList;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setParkServiceId(String parkServiceId) {
        this.parkServiceId = parkServiceId;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setQfMoney(String qfMoney) {
        this.qfMoney = qfMoney;
    }

    public void setSubsystemCode(String subsystemCode) {
        this.subsystemCode = subsystemCode;
    }

    public void setSubsystemName(String subsystemName) {
        this.subsystemName = subsystemName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
