/*
 * Shows a list of address records in a RecyclerView and passes user actions on each row to an
 * optional listener. onCreateViewHolder inflates one row layout per holder. onBindViewHolder fills
 * the row from the list given to the constructor and attaches fresh click handlers. The list is
 * held by reference, and the adapter never changes it, so the owner edits it and notifies the
 * adapter. Each callback receives only the row position, and the owner looks up the record in its
 * own list.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.AddressQueryData;
import com.ziwei.ownersapp.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    /**
     * Every callback gets the position the row had when it was bound. All four are skipped while
     * no listener is set.
     */
    public interface OnAddressActionListener {
        void onSetDefault(int position);
        void onItemClick(int position);
        void onEdit(int position);
        void onDelete(int position);
    }

    /**
     * Shared with the caller rather than copied; its size is the row count.
     */
    private List<AddressQueryData> addresses;
    private OnAddressActionListener listener;

    public AddressAdapter(List<AddressQueryData> addresses) {
        this.addresses = addresses;
    }

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder vh = (AddressViewHolder)holder;
        final AddressQueryData address = addresses.get(position);
        vh.nameText.setText(address.getRelationName());
        vh.mobileText.setText(address.getRelationPhone());
        // The three parts are joined with no separator. For example, "A" + "B" + "12 Road" gives
        // "AB12 Road", and a null part appears as the text "null".
        String addressText = address.getProvince() + address.getCity() + address.getDetailAddr();
        vh.addressText.setText(addressText);
        // Only the value 1 marks the default address. Any other value, including 0, leaves the
        // radio button unchecked.
        if (address.getIsDefault() == 1) {
            vh.defaultCheck.setChecked(true);
        } else {
            vh.defaultCheck.setChecked(false);
        }

        // Handlers are replaced on every bind, so a recycled holder reports the row it now shows.
        vh.defaultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address that is already the default does nothing, so onSetDefault
                // fires only for a change.
                if (listener != null && address.getIsDefault() != 1) {
                    listener.onSetDefault(position);
                }
            }
        });
        vh.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        // container is the whole row view, so a tap outside the radio button and the edit and
        // delete labels counts as an item click.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
        return new AddressViewHolder(view);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView nameText;
        private TextView mobileText;
        private TextView addressText;
        private RadioButton defaultCheck;
        private TextView editButton, deleteButton;

        public AddressViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            mobileText = (TextView) itemView.findViewById(R.id.mobile);
            addressText = (TextView) itemView.findViewById(R.id.address);
            defaultCheck = (RadioButton) itemView.findViewById(R.id.default_address_check);
            editButton = (TextView) itemView.findViewById(R.id.edit_address);
            deleteButton = (TextView) itemView.findViewById(R.id.delete_address);
        }
    }
}
