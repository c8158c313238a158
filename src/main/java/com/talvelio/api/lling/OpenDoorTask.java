/*
 * Runnable that carries one request to the manager's DoorController; it runs on the THREAD_OD
 * thread that OpenDoorManager starts.
 */
package com.talvelio.api.lling;

class OpenDoorTask implements Runnable {
	final OpenDoorManager manager;
	final LLingOpenDoorConfig config;
	final LLingOpenDoorStateListener listener;

	OpenDoorTask(OpenDoorManager manager, LLingOpenDoorConfig config, LLingOpenDoorStateListener listener) {
		super();
		this.manager = manager;
		this.config = config;
		this.listener = listener;
	}

	@Override
	public void run() {
		manager.controller.openDoor(config, listener);
	}

}
