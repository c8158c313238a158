/*
 * Groups an EmpData, a list of QTaskFile and a QTaskDetail. Each setter stores the given reference
 * and each getter returns it, all three start null, and the class does not implement Serializable.
 */
package com.evnerel.ownersapp.data;

import java.util.List;

public class QTaskDetailRelation {
    private EmpData employee;
    private List<QTaskFile> files;
    private QTaskDetail taskDetail;

    public EmpData getEmployee() {
        return employee;
    }

    public List<QTaskFile> getFiles() {
        return files;
    }

    public QTaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setEmployee(EmpData employee) {
        this.employee = employee;
    }

    public void setFiles(List<QTaskFile> files) {
        this.files = files;
    }

    public void setTaskDetail(QTaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }
}
