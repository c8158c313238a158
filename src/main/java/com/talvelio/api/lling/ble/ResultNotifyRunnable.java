/*
 * Starts the session device's connection for a record. Type 4 records are cast to ExtendedLicense
 * and connect with license data; every other type connects with data built from its SN code. Each
 * call gets a fresh callback from session.createCallback.
 */
package com.talvelio.api.lling.ble;

import app.license.ExtendedLicense;
import app.license.LicenseRecord;

import com.talvelio.api.lling.util.BleUtils;

class ResultNotifyRunnable implements Runnable {

    final BleConnectManager session;
    final LicenseRecord result;

    ResultNotifyRunnable(BleConnectManager session, LicenseRecord result) {
        this.session = session;
        this.result = result;
    }

    public void run() {
        if (this.result.getType() == 4) {
            ExtendedLicense el = (ExtendedLicense) this.result;
            session.bleManager.connectWithData(session.device, BleUtils.buildLicenseData(el), el, session.createCallback(result));
        } else {
            session.bleManager.connect(session.device, BleUtils.buildSnData(this.result.getSnCode()), session.createCallback(result));
        }
    }
}
