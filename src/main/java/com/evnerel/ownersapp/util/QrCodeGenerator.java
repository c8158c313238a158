package com.evnerel.ownersapp.util;

/**
 * The app's account on the LingLing door cloud (api.linglingkaimen.net:8889), sent with every
 * visitor QR-code call: the header's signature and token, and the open token that ends the URL.
 * The real values belong to the app's cloud account and are not in the sources.
 */
public class QrCodeGenerator {
    /**
     * These are compile-time constants that callers copy in, so a changed value needs those
     * callers rebuilt.
     */
    public static final String uuidToken = "YOUR_LINGLING_SIGNATURE";
    public static final String stampValue = "YOUR_LINGLING_TOKEN";
    public static final String secretHex = "YOUR_LINGLING_OPEN_TOKEN";
}
