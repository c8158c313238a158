package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * One callee of a room's intercom: the contact called and the phone rung. Serializable because
 * the lists travel in Intents.
 */
public class CallObjectData implements Serializable {
    /**
     * CallObjectAdapter shows contacts as the name and phone as the number.
     */
    private String id;
    private String contacts;
    private String phone;

    public String getId() {
        return id;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }
}
