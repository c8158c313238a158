/*
 * Adds dispatch details to the fields inherited from QTaskDetail: a description, the names and
 * guids of the employee who dispatched and the one dispatched to, and an Integer task id. It
 * follows the same pattern of getter and setter with no checks, and any of its fields may stay
 * null.
 */
package com.evnerel.ownersapp.data;

public class RTaskDetail extends QTaskDetail {
	// 明细
	private String tskdDesc;
	// 派工人
	private String tskdFromEmpCnName;
	/**
	 * The guid and the Chinese name of each employee are kept in separate fields, and nothing
	 * keeps them consistent.
	 */
	private String tskdFromEmpGuid;
	// 派给人
	private String tskdEmpCnName1;
	private String tskdEmpGuid1;
	// 任务ID
	private Integer tskdTskAutoID;

	public String getTskdDesc() {
		return tskdDesc;
	}

	public String getTskdEmpCnName1() {
		return tskdEmpCnName1;
	}

	public String getTskdEmpGuid1() {
		return tskdEmpGuid1;
	}

	public String getTskdFromEmpCnName() {
		return tskdFromEmpCnName;
	}

	public String getTskdFromEmpGuid() {
		return tskdFromEmpGuid;
	}

	public Integer getTskdTskAutoID() {
		return tskdTskAutoID;
	}

	public void setTskdDesc(String tskdDesc) {
		this.tskdDesc = tskdDesc;
	}

	public void setTskdEmpCnName1(String tskdEmpCnName1) {
		this.tskdEmpCnName1 = tskdEmpCnName1;
	}

	public void setTskdEmpGuid1(String tskdEmpGuid1) {
		this.tskdEmpGuid1 = tskdEmpGuid1;
	}

	public void setTskdFromEmpCnName(String tskdFromEmpCnName) {
		this.tskdFromEmpCnName = tskdFromEmpCnName;
	}

	public void setTskdFromEmpGuid(String tskdFromEmpGuid) {
		this.tskdFromEmpGuid = tskdFromEmpGuid;
	}

	public void setTskdTskAutoID(Integer tskdTskAutoID) {
		this.tskdTskAutoID = tskdTskAutoID;
	}

}
