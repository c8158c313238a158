package com.evnerel.ownersapp.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for lists laid out at their full height inside a scrolling
 * parent; RecyclerView's auto-measure already sizes a wrap_content list to all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        // Keeps the default vertical orientation; nothing is added to the superclass.
        super(context);
    }
}
