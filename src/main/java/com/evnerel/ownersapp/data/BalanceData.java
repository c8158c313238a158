/*
 * Carries two balances as float fields behind getters and setters. As floats they are binary
 * approximations, so 0.1f is held as about 0.100000001.
 */
package com.evnerel.ownersapp.data;

public class BalanceData {
    /**
     * deposiBalance : 0   寄存余额
     * preBalance : 0      预存余额
     */

    private float deposiBalance;
    private float preBalance;

    public float getDeposiBalance() {
        return deposiBalance;
    }

    public float getPreBalance() {
        return preBalance;
    }

    public void setDeposiBalance(float deposiBalance) {
        this.deposiBalance = deposiBalance;
    }

    public void setPreBalance(float preBalance) {
        this.preBalance = preBalance;
    }
}
