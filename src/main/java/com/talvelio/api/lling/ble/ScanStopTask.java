/*
 * Timer task that ends a scan window by passing a null record and device to
 * LeNameScanner.notifyResult.
 */
package com.talvelio.api.lling.ble;

import com.talvelio.api.lling.util.BleLog;

import java.util.TimerTask;

class ScanStopTask extends TimerTask {
    final LeNameScanner scanner;

    ScanStopTask(LeNameScanner scanner) {
        this.scanner = scanner;
    }

    public void run() {
        BleLog.info("结束扫描定时器");
        scanner.notifyResult(null, null);
    }
}
