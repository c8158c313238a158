package com.evnerel.ownersapp.util.http;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Run before each request is queued: the first call gives the connections a shared cookie store,
 * so a session the server sets holds for the later calls.
 */
public class RequestSetup {

    public static synchronized void prepare() {
        // Only the first call installs a store; a handler already set, from here or elsewhere, is
        // kept.
        if (CookieHandler.getDefault() == null) {
            // ACCEPT_ALL keeps cookies from every host the app calls.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }
}
