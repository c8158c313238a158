/*
 * Holds one task record as a flat set of text and number properties, each with a plain getter and
 * a setter that stores the value as given, with no checks or conversion. Nothing is computed or
 * cross-checked between fields, so keeping them consistent is up to whoever fills the object.
 * Implementing Serializable lets an instance travel as a Serializable Intent extra or through Java
 * serialization, which needs every field type to be serializable; all fields here are String, int
 * or Integer.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field keeps its
 * default until a setter runs.
 */
public class TaskSearchData implements Serializable {

    /**
     * Text fields start as null and stay null until set, so code that reads them must allow for
     * null.
     */
    private String completeTime;
    private String depCnName;
    private String empImageHead;
    /**
     * A primitive int: an unset value reads as 0, so 0 cannot be told apart from a missing value.
     */
    private int isNumRole;
    private String peCode;
    private String peName;
    private String peType;
    private String tskAddTime;
    private String tskBuildingName;
    private String tskCheckState;
    private String tskDepCnName;
    private String tskDepGuid;
    private String tskEmpGuid;
    private String tskEmpName;
    private String tskFloorGuid;
    private String tskFloorName;
    private String tskGuid;
    /**
     * Also a primitive int that defaults to 0, unlike tskdComplete below.
     */
    private int tskIsQual;
    private String tskPeCode;
    private String tskPeDoCycle;
    private String tskPeGuid;
    private String tskPeName;
    private String tskProjectGuid;
    private String tskProjectName;
    private String tskUnit;
    /**
     * Declared as Integer rather than int, so it holds null when never set; unboxing a null value
     * into an int throws NullPointerException.
     */
    private Integer tskdComplete;
    private String tskdGuid;
    private String tskdPpGuid;
    private String tskdPpName;
    private String tskdState;
    private String tskdTitle;


    /**
     * Getters return the stored reference or value directly and have no side effects.
     */
    public String getCompleteTime() {
        return completeTime;
    }

    public String getDepCnName() {
        return depCnName;
    }

    public String getEmpImageHead() {
        return empImageHead;
    }

    public int getIsNumRole() {
        return isNumRole;
    }

    public String getPeCode() {
        return peCode;
    }

    public String getPeName() {
        return peName;
    }

    public String getPeType() {
        return peType;
    }

    public String getTskAddTime() {
        return tskAddTime;
    }

    public String getTskBuildingName() {
        return tskBuildingName;
    }

    public String getTskCheckState() {
        return tskCheckState;
    }

    public String getTskDepCnName() {
        return tskDepCnName;
    }

    public String getTskDepGuid() {
        return tskDepGuid;
    }

    public String getTskEmpGuid() {
        return tskEmpGuid;
    }

    public String getTskEmpName() {
        return tskEmpName;
    }

    public String getTskFloorGuid() {
        return tskFloorGuid;
    }

    public String getTskFloorName() {
        return tskFloorName;
    }

    public String getTskGuid() {
        return tskGuid;
    }

    public int getTskIsQual() {
        return tskIsQual;
    }

    public String getTskPeCode() {
        return tskPeCode;
    }

    public String getTskPeDoCycle() {
        return tskPeDoCycle;
    }

    public String getTskPeGuid() {
        return tskPeGuid;
    }

    public String getTskPeName() {
        return tskPeName;
    }

    public String getTskProjectGuid() {
        return tskProjectGuid;
    }

    public String getTskProjectName() {
        return tskProjectName;
    }

    public String getTskUnit() {
        return tskUnit;
    }

    /**
     * Returns the boxed value, which may be null; check for null or compare with equals before
     * using it as a number.
     */
    public Integer getTskdComplete() {
        return tskdComplete;
    }

    public String getTskdGuid() {
        return tskdGuid;
    }

    public String getTskdPpGuid() {
        return tskdPpGuid;
    }

    public String getTskdPpName() {
        return tskdPpName;
    }

    public String getTskdState() {
        return tskdState;
    }

    public String getTskdTitle() {
        return tskdTitle;
    }

    /**
     * Setters overwrite the field unconditionally; passing null clears a text field.
     */
    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setDepCnName(String depCnName) {
        this.depCnName = depCnName;
    }

    public void setEmpImageHead(String empImageHead) {
        this.empImageHead = empImageHead;
    }

    /**
     * Stores any int, negatives included; no range is enforced.
     */
    public void setIsNumRole(int isNumRole) {
        this.isNumRole = isNumRole;
    }

    public void setPeCode(String peCode) {
        this.peCode = peCode;
    }

    public void setPeName(String peName) {
        this.peName = peName;
    }

    public void setPeType(String peType) {
        this.peType = peType;
    }

    public void setTskAddTime(String tskAddTime) {
        this.tskAddTime = tskAddTime;
    }

    public void setTskBuildingName(String tskBuildingName) {
        this.tskBuildingName = tskBuildingName;
    }

    public void setTskCheckState(String tskCheckState) {
        this.tskCheckState = tskCheckState;
    }

    public void setTskDepCnName(String tskDepCnName) {
        this.tskDepCnName = tskDepCnName;
    }

    public void setTskDepGuid(String tskDepGuid) {
        this.tskDepGuid = tskDepGuid;
    }

    public void setTskEmpGuid(String tskEmpGuid) {
        this.tskEmpGuid = tskEmpGuid;
    }

    public void setTskEmpName(String tskEmpName) {
        this.tskEmpName = tskEmpName;
    }

    public void setTskFloorGuid(String tskFloorGuid) {
        this.tskFloorGuid = tskFloorGuid;
    }

    public void setTskFloorName(String tskFloorName) {
        this.tskFloorName = tskFloorName;
    }

    public void setTskGuid(String tskGuid) {
        this.tskGuid = tskGuid;
    }

    /**
     * Any int is accepted; the class gives no meaning to particular values.
     */
    public void setTskIsQual(int tskIsQual) {
        this.tskIsQual = tskIsQual;
    }

    public void setTskPeCode(String tskPeCode) {
        this.tskPeCode = tskPeCode;
    }

    public void setTskPeDoCycle(String tskPeDoCycle) {
        this.tskPeDoCycle = tskPeDoCycle;
    }

    public void setTskPeGuid(String tskPeGuid) {
        this.tskPeGuid = tskPeGuid;
    }

    public void setTskPeName(String tskPeName) {
        this.tskPeName = tskPeName;
    }

    public void setTskProjectGuid(String tskProjectGuid) {
        this.tskProjectGuid = tskProjectGuid;
    }

    public void setTskProjectName(String tskProjectName) {
        this.tskProjectName = tskProjectName;
    }

    public void setTskUnit(String tskUnit) {
        this.tskUnit = tskUnit;
    }

    /**
     * Accepts null, which puts the field back into its unset state.
     */
    public void setTskdComplete(Integer tskdComplete) {
        this.tskdComplete = tskdComplete;
    }

    public void setTskdGuid(String tskdGuid) {
        this.tskdGuid = tskdGuid;
    }

    public void setTskdPpGuid(String tskdPpGuid) {
        this.tskdPpGuid = tskdPpGuid;
    }

    public void setTskdPpName(String tskdPpName) {
        this.tskdPpName = tskdPpName;
    }

    public void setTskdState(String tskdState) {
        this.tskdState = tskdState;
    }

    /**
     * The class defines no equals, hashCode or toString of its own, so two instances with
     * identical fields are still unequal under equals.
     */
    public void setTskdTitle(String tskdTitle) {
        this.tskdTitle = tskdTitle;
    }
}
