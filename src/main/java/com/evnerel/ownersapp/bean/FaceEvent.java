/*
 * Carries a single goHome flag, false until setGoHome changes it.
 */
package com.evnerel.ownersapp.bean;

public class FaceEvent {
    private boolean goHome = false;

    public boolean isGoHome() {
        return goHome;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }
}
