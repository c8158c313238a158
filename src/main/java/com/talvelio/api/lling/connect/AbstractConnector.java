/*
 * Base for connectors that keep the Context given at construction and implement connect with
 * licenses, a callback and an integer id.
 */
package com.talvelio.api.lling.connect;

import android.content.Context;

import app.license.LicenseRecord;

import com.talvelio.api.lling.ConnectCallback;

import java.util.List;

public abstract class AbstractConnector {

	protected Context context = null;
	
	public AbstractConnector(Context context) {
		this.context = context;
	}
	
	public abstract void connect(List<LicenseRecord> licenses, final ConnectCallback callback, final int id);
}
