/*
 * Shows the callees being set for a room, one row each with name, phone and a delete button. The
 * list is held by the adapter or replaced through setCallObjects. A delete removes the item from
 * that list and reports its index to OnItemDeleteListener. saveStates and restoreStates carry the
 * list through a Bundle under the key CallObjects.
 */
package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.CallObjectData;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The callees being set for a room (AppCallSetActivity): name and phone, each with a delete.
 */
public class CallObjectAdapter extends RecyclerView.Adapter<CallObjectAdapter.Holder> {
    private List<CallObjectData> callObjects = new ArrayList<>();
    private OnItemDeleteListener onItemDeleteListener;

    public List<CallObjectData> getCallObjects() {
        // Returns the live list, not a copy. Changes made through it appear only after the next
        // notify.
        return callObjects;
    }

    public void setCallObjects(List<CallObjectData> callObjects) {
        // Keeps the caller's list object itself, so later edits by either side affect both.
        this.callObjects = callObjects;
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    public void saveStates(Bundle outState) {
        // Copied into an ArrayList because the field is typed only as List and putSerializable
        // needs a Serializable. The CallObjectData items are Serializable.
        outState.putSerializable("CallObjects", new ArrayList<>(callObjects));
    }

    public void restoreStates(Bundle savedInstanceState) {
        // Unchecked cast. A Bundle without the key gives null, and the current list is kept.
        ArrayList<CallObjectData> saved = (ArrayList<CallObjectData>) savedInstanceState.getSerializable("CallObjects");
        if (saved != null) {
            setCallObjects(saved);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_object, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        CallObjectData data = callObjects.get(position);
        holder.nameText.setText(data.getContacts());
        holder.phoneText.setText(data.getPhone());
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position at click time, because the position passed
                // to onBindViewHolder is stale once rows above it have been removed.
                int index = holder.getAdapterPosition();
                callObjects.remove(index);
                // The adapter sends no remove notification itself. The row stays drawn until the
                // listener, or other code, notifies the change.
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDeleted(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return callObjects.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView phoneText;
        final TextView deleteText;

        Holder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
            phoneText = view.findViewById(R.id.txt_phone);
            deleteText = view.findViewById(R.id.txt_delete);
        }
    }

    public interface OnItemDeleteListener {
        void onItemDeleted(int index);
    }
}
