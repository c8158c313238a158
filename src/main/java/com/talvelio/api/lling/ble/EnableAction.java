/*
 * Called when the radio reaches STATE_ON after ScanTask asked to enable it; after 100 ms on the
 * main looper, RetryScanTask runs the whole connect again.
 */
package com.talvelio.api.lling.ble;

class EnableAction implements EnableCallback {
   final ScanTask task;

   EnableAction(ScanTask task) {
      super();
      this.task = task;
   }

   @Override
   public void onEnabled() {
      task.manager.handler.postDelayed(new RetryScanTask(this), 100L);
   }
}
