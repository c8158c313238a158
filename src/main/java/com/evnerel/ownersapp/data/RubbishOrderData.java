/*
 * One rubbish pickup order, read-only, built from a reply.
 */
package com.evnerel.ownersapp.data;

/**
 * One rubbish pickup order; status 1 pending, 2 done, 3 cancelled.
 */
public class RubbishOrderData {

    private String billNo;
    private String appointmentTime;
    private String remark;
    /**
     * Any status other than 1, 2 or 3 has no meaning defined in this class.
     */
    private int status;

    public String getBillNo() {
        return billNo;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
