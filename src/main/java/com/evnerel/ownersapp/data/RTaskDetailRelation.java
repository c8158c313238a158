/*
 * Pairs one RTaskDetail with a list of QTaskFile entries, so both can be handled as a single
 * value.
 */
package com.evnerel.ownersapp.data;

import java.util.List;

public class RTaskDetailRelation {

	private RTaskDetail taskDetail;
	/**
	 * Stored and returned as the same reference; it stays null until setFiles is called.
	 */
	private List<QTaskFile> files;

	public List<QTaskFile> getFiles() {
		return files;
	}

	public RTaskDetail getTaskDetail() {
		return taskDetail;
	}

	public void setFiles(List<QTaskFile> files) {
		this.files = files;
	}

	public void setTaskDetail(RTaskDetail taskDetail) {
		this.taskDetail = taskDetail;
	}

}
