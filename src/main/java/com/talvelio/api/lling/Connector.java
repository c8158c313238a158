/*
 * Contract each opener implements: open the given licenses, reporting through the callback.
 */
package com.talvelio.api.lling;

import app.license.LicenseRecord;

import java.util.List;

public interface Connector {

    void open(List<LicenseRecord> licenses, int type, ConnectCallback callback);

}
