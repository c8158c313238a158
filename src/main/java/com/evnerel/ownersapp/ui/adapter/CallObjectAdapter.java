/*
 * Lists call-object records with a checkbox each and keeps the set of checked records, capped at
 * maxCount, while the user scrolls. The selection lives in the adapter's selected list, which is
 * matched with contains and remove, so CallObjectData equality decides which rows appear checked.
 * setMaxCount must be called before the user checks anything. getSelected returns the live list
 * itself, not a copy.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CallObjectData;
import com.evnerel.ownersapp.util.ToastUtil;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;

public class CallObjectAdapter extends RecyclerArrayAdapter {

    private Context context;
    private ArrayList<CallObjectData> selected = new ArrayList<>();
    /**
     * Defaults to 0, which rejects every check until setMaxCount is called.
     */
    private int maxCount;

    public ArrayList<CallObjectData> getSelected() {
        return selected;
    }

    public CallObjectAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallObjectViewHolder(parent);
    }

    public class CallObjectViewHolder extends BaseViewHolder<CallObjectData> {

        private AppCompatCheckBox checkBox;
        private TextView nameText;
        private TextView phoneText;

        public CallObjectViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_app_call_object_add);
            checkBox = (AppCompatCheckBox) $(R.id.check_box);
            nameText = (TextView) $(R.id.txt_name);
            phoneText = (TextView) $(R.id.txt_phone);
        }

        @Override
        public void setData(final CallObjectData data) {
            super.setData(data);
            nameText.setText(data.getContacts());
            phoneText.setText(data.getPhone());
            // The old listener is removed first, so restoring the recycled checkbox's state from
            // selected does not run the handler and alter the selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected.contains(data));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!selected.contains(data)) {
                            // With maxCount 3 and three records selected, a fourth check shows a
                            // limit toast and unchecks the box. That uncheck re-enters this
                            // handler with isChecked false, where the remove finds nothing to
                            // remove.
                            if (selected.size() >= maxCount) {
                                ToastUtil.showToast(context, "已超过呼叫对象数量限制");
                                checkBox.setChecked(false);
                                return;
                            }

                            selected.add(data);
                            checkBox.setChecked(true);
                        } else {
                            selected.remove(data);
                            checkBox.setChecked(false);
                        }
                    } else {
                        selected.remove(data);
                        checkBox.setChecked(false);
                    }
                }
            });
        }
    }
}
