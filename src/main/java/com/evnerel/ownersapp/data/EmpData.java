/*
 * Holds one employee record, adding seventeen String fields with getter/setter pairs on top of
 * BaseData. Every field is a String, including empAutoId whose sample value is numeric, so callers
 * must parse wherever they need numbers. No constructor is declared, so each of these fields
 * starts null until its setter runs, and setters store their argument without checks.
 */
package com.evnerel.ownersapp.data;

public class EmpData extends BaseData{

    /**
     * empAutoId : 1
     * empCnName : s
     * empCode : string
     * empCommunicationToken : string
     * empDepCnName : string
     * empDepGuid : string
     * empEmail : string
     * empEnName : string
     * empGuid : string
     * empImageHead :
     * empIsValid : string
     * empLoginName : string
     * empMobile : string
     * empPtyGuid : string
     * empSex : string
     * empState : string
     * token : string
     */

    private String empAutoId;
    /**
     * The name is kept in two independent fields, empCnName and empEnName. Setting one leaves the
     * other unchanged.
     */
    private String empCnName;
    private String empCode;
    private String empCommunicationToken;
    private String empDepCnName;
    /**
     * The department is recorded twice, as the display name empDepCnName and as empDepGuid.
     * Nothing here keeps the two consistent.
     */
    private String empDepGuid;
    private String empEmail;
    private String empEnName;
    private String empGuid;
    /**
     * The sample value for empImageHead is empty, so callers should expect an empty String here as
     * well as null.
     */
    private String empImageHead;
    /**
     * empIsValid, empSex and empState are Strings rather than booleans or ints, so comparisons
     * must use equals on the text. Using == would compare references.
     */
    private String empIsValid;
    private String empLoginName;
    private String empMobile;
    private String empPtyGuid;
    private String empSex;
    private String empState;
    /**
     * token and empCommunicationToken are two separate Strings. Replacing one through its setter
     * leaves the other as it was.
     */
    private String token;

    public String getEmpAutoId() {
        return empAutoId;
    }

    public String getEmpCnName() {
        return empCnName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmpCommunicationToken() {
        return empCommunicationToken;
    }

    public String getEmpDepCnName() {
        return empDepCnName;
    }

    public String getEmpDepGuid() {
        return empDepGuid;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public String getEmpEnName() {
        return empEnName;
    }

    public String getEmpGuid() {
        return empGuid;
    }

    public String getEmpImageHead() {
        return empImageHead;
    }

    public String getEmpIsValid() {
        return empIsValid;
    }

    public String getEmpLoginName() {
        return empLoginName;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public String getEmpPtyGuid() {
        return empPtyGuid;
    }

    public String getEmpSex() {
        return empSex;
    }

    public String getEmpState() {
        return empState;
    }

    public String getToken() {
        return token;
    }

    public void setEmpAutoId(String empAutoId) {
        this.empAutoId = empAutoId;
    }

    public void setEmpCnName(String empCnName) {
        this.empCnName = empCnName;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmpCommunicationToken(String empCommunicationToken) {
        this.empCommunicationToken = empCommunicationToken;
    }

    public void setEmpDepCnName(String empDepCnName) {
        this.empDepCnName = empDepCnName;
    }

    public void setEmpDepGuid(String empDepGuid) {
        this.empDepGuid = empDepGuid;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    public void setEmpEnName(String empEnName) {
        this.empEnName = empEnName;
    }

    public void setEmpGuid(String empGuid) {
        this.empGuid = empGuid;
    }

    public void setEmpImageHead(String empImageHead) {
        this.empImageHead = empImageHead;
    }

    public void setEmpIsValid(String empIsValid) {
        this.empIsValid = empIsValid;
    }

    public void setEmpLoginName(String empLoginName) {
        this.empLoginName = empLoginName;
    }

    public void setEmpMobile(String empMobile) {
        this.empMobile = empMobile;
    }

    public void setEmpPtyGuid(String empPtyGuid) {
        this.empPtyGuid = empPtyGuid;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public void setEmpState(String empState) {
        this.empState = empState;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
