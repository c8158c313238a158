/*
 * Opens the GATT connection for a GattConnection when posted to its handler and stores the result
 * in the owner's gatt field, using the owner's command callback when set and otherwise its packet
 * writer, with autoConnect false.
 */
package com.talvelio.api.lling.ble;

class ConnectRunnable implements Runnable {

        final GattConnection owner;

        ConnectRunnable(GattConnection owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.commandSender != null) {
                owner.gatt = owner.device.connectGatt(owner.context, false, owner.commandSender);
            } else {
                owner.gatt = owner.device.connectGatt(owner.context, false, owner.packetWriter);
            }
        }
    }
