/*
 * A serializable record for one task that only holds values: 33 private fields with a plain getter
 * and setter each, and no constructor, validation or behaviour of its own. Callers fill it through
 * the setters, or through a tool that uses them, and read it back through the getters; nothing
 * links one field to another. All fields are String or Integer, so any of them may be null, and an
 * instance can be written with Java serialization without extra handling.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class RTask implements Serializable {

	/**
	 * Time values such as this one, tskApTime, tskCompleteTime and tskStartTime are kept as raw
	 * strings; no format is checked or parsed here, so comparing or sorting them depends on
	 * whatever text the caller stored.
	 */
	private String tskAddTime;
	private String tskAddr;
	private String tskApTime;
	/**
	 * Numeric fields use Integer rather than int, so "not set" stays null instead of becoming 0;
	 * for example, code that unboxes getTskAutoId() into an int before it is set throws a
	 * NullPointerException.
	 */
	private Integer tskAutoId;
	private String tskCategory;
	private String tskCode;
	private String tskComGuid;
	/**
	 * Stored as a nullable Integer like the other counters; this class gives no meaning to its
	 * values and accepts any number.
	 */
	private Integer tskComplete;
	private String tskCompleteTime;
	private Integer tskCount;
	private Integer tskDepAutoId;
	private String tskDepGuid;
	private String tskDesc;
	private String tskDevice;
	private String tskEmpCnName;
	private String tskEmpGuid;
	private String tskGuid;
	private String tskLocationName;
	/**
	 * The three Mc guid fields and the three Mc name fields are independent slots; setting a guid
	 * does not fill or check the matching name, so each pair must be kept in step by the caller.
	 */
	private String tskMcGuid;
	private String tskMcGuid1;
	private String tskMcGuid2;
	private String tskMcName;
	private String tskMcName1;
	private String tskMcName2;
	private Integer tskProjectAutoId;
	private String tskProjectGuid;
	private Integer tskPtyAutoId;
	private String tskPtyGuid;
	private String tskRepairPhone;
	private String tskRepairUser;
	private String tskSource;
	private String tskStartTime;
	private String tskState;
	/**
	 * Each getter returns the stored field exactly as set, with no default or conversion, so a
	 * field that was never set reads as null.
	 */
	public String getTskAddTime() {
		return tskAddTime;
	}
	public String getTskAddr() {
		return tskAddr;
	}
	public String getTskApTime() {
		return tskApTime;
	}
	public Integer getTskAutoId() {
		return tskAutoId;
	}
	public String getTskCategory() {
		return tskCategory;
	}
	public String getTskCode() {
		return tskCode;
	}
	public String getTskComGuid() {
		return tskComGuid;
	}
	public Integer getTskComplete() {
		return tskComplete;
	}
	public String getTskCompleteTime() {
		return tskCompleteTime;
	}
	public Integer getTskCount() {
		return tskCount;
	}
	public Integer getTskDepAutoId() {
		return tskDepAutoId;
	}
	public String getTskDepGuid() {
		return tskDepGuid;
	}
	public String getTskDesc() {
		return tskDesc;
	}
	public String getTskDevice() {
		return tskDevice;
	}
	public String getTskEmpCnName() {
		return tskEmpCnName;
	}
	public String getTskEmpGuid() {
		return tskEmpGuid;
	}
	public String getTskGuid() {
		return tskGuid;
	}
	public String getTskLocationName() {
		return tskLocationName;
	}
	public String getTskMcGuid() {
		return tskMcGuid;
	}
	public String getTskMcGuid1() {
		return tskMcGuid1;
	}
	public String getTskMcGuid2() {
		return tskMcGuid2;
	}
	public String getTskMcName() {
		return tskMcName;
	}
	public String getTskMcName1() {
		return tskMcName1;
	}
	public String getTskMcName2() {
		return tskMcName2;
	}
	public Integer getTskProjectAutoId() {
		return tskProjectAutoId;
	}
	public String getTskProjectGuid() {
		return tskProjectGuid;
	}
	public Integer getTskPtyAutoId() {
		return tskPtyAutoId;
	}
	public String getTskPtyGuid() {
		return tskPtyGuid;
	}
	public String getTskRepairPhone() {
		return tskRepairPhone;
	}
	public String getTskRepairUser() {
		return tskRepairUser;
	}
	public String getTskSource() {
		return tskSource;
	}
	public String getTskStartTime() {
		return tskStartTime;
	}
	public String getTskState() {
		return tskState;
	}
	/**
	 * Setters store the argument directly, accepting null, empty or any other value without
	 * checks; the last call wins.
	 */
	public void setTskAddTime(String tskAddTime) {
		this.tskAddTime = tskAddTime;
	}
	public void setTskAddr(String tskAddr) {
		this.tskAddr = tskAddr;
	}
	public void setTskApTime(String tskApTime) {
		this.tskApTime = tskApTime;
	}
	public void setTskAutoId(Integer tskAutoId) {
		this.tskAutoId = tskAutoId;
	}
	public void setTskCategory(String tskCategory) {
		this.tskCategory = tskCategory;
	}
	public void setTskCode(String tskCode) {
		this.tskCode = tskCode;
	}
	public void setTskComGuid(String tskComGuid) {
		this.tskComGuid = tskComGuid;
	}
	public void setTskComplete(Integer tskComplete) {
		this.tskComplete = tskComplete;
	}
	public void setTskCompleteTime(String tskCompleteTime) {
		this.tskCompleteTime = tskCompleteTime;
	}
	public void setTskCount(Integer tskCount) {
		this.tskCount = tskCount;
	}
	public void setTskDepAutoId(Integer tskDepAutoId) {
		this.tskDepAutoId = tskDepAutoId;
	}
	public void setTskDepGuid(String tskDepGuid) {
		this.tskDepGuid = tskDepGuid;
	}
	public void setTskDesc(String tskDesc) {
		this.tskDesc = tskDesc;
	}
	public void setTskDevice(String tskDevice) {
		this.tskDevice = tskDevice;
	}
	public void setTskEmpCnName(String tskEmpCnName) {
		this.tskEmpCnName = tskEmpCnName;
	}
	public void setTskEmpGuid(String tskEmpGuid) {
		this.tskEmpGuid = tskEmpGuid;
	}
	public void setTskGuid(String tskGuid) {
		this.tskGuid = tskGuid;
	}
	public void setTskLocationName(String tskLocationName) {
		this.tskLocationName = tskLocationName;
	}
	public void setTskMcGuid(String tskMcGuid) {
		this.tskMcGuid = tskMcGuid;
	}
	public void setTskMcGuid1(String tskMcGuid1) {
		this.tskMcGuid1 = tskMcGuid1;
	}
	public void setTskMcGuid2(String tskMcGuid2) {
		this.tskMcGuid2 = tskMcGuid2;
	}
	public void setTskMcName(String tskMcName) {
		this.tskMcName = tskMcName;
	}
	public void setTskMcName1(String tskMcName1) {
		this.tskMcName1 = tskMcName1;
	}
	public void setTskMcName2(String tskMcName2) {
		this.tskMcName2 = tskMcName2;
	}
	public void setTskProjectAutoId(Integer tskProjectAutoId) {
		this.tskProjectAutoId = tskProjectAutoId;
	}
	public void setTskProjectGuid(String tskProjectGuid) {
		this.tskProjectGuid = tskProjectGuid;
	}
	public void setTskPtyAutoId(Integer tskPtyAutoId) {
		this.tskPtyAutoId = tskPtyAutoId;
	}
	public void setTskPtyGuid(String tskPtyGuid) {
		this.tskPtyGuid = tskPtyGuid;
	}
	public void setTskRepairPhone(String tskRepairPhone) {
		this.tskRepairPhone = tskRepairPhone;
	}
	public void setTskRepairUser(String tskRepairUser) {
		this.tskRepairUser = tskRepairUser;
	}
	public void setTskSource(String tskSource) {
		this.tskSource = tskSource;
	}
	public void setTskStartTime(String tskStartTime) {
		this.tskStartTime = tskStartTime;
	}
	/**
	 * tskState is free text here, so any set of states is defined only by the code that reads this
	 * field.
	 */
	public void setTskState(String tskState) {
		this.tskState = tskState;
	}

}
