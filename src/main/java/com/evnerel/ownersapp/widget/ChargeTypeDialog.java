/*
 * Lists the charge types from a string array as single-choice rows. A tap closes the dialog and
 * reports the row position together with its label. highlightType checks the row whose label
 * matches.
 */
package com.evnerel.ownersapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ziwei.ownersapp.R;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the charge type the bill history is filtered by; the position in R.array.charge_types is
 * the type (0 all).
 */
public class ChargeTypeDialog extends Dialog {

    private ListView listView;
    private List<String> names;

    public ChargeTypeDialog(Context context, final ChargeTypeListener listener) {
        super(context);
        setContentView(R.layout.dialog_charge_type);
        // The array is read once here, so the positions and labels reported later always match the
        // rows shown.
        names = Arrays.asList(context.getResources().getStringArray(R.array.charge_types));
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so a tapped row never leaves it
                // open.
                dismiss();
                listener.onTypeSelected(position, names.get(position));
            }
        });
    }

    /** Marks the type of that name as the current one. */
    public void highlightType(String name) {
        // The name must match one of the array's labels exactly, since indexOf gives -1 for any
        // other.
        listView.setItemChecked(names.indexOf(name), true);
    }

    public interface ChargeTypeListener {
        void onTypeSelected(int type, String name);
    }
}
