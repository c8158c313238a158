/*
 * Lists the months of a payment year as rows that expand and can be selected, each row holding its
 * own nested list of payment items. The constructor caches four icons and the current year and
 * month. Each bind resets the row to collapsed, sets the select icon from the month's flag and
 * builds a fresh nested adapter of the month's items. Clicking the header toggles the nested list.
 * Clicking the select view flips the month's select flag and reports it through
 * MonthSelectListener, but only for months after the current one.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.OnlinePayMonthData;
import com.evnerel.ownersapp.util.DensityUtil;
import com.ziwei.ownersapp.R;

import java.util.Calendar;

public class MonthAdapter extends RecyclerArrayAdapter {

    /**
     * Kept so holders can build the nested adapter, layout manager and divider.
     */
    private Context context;
    private Drawable upIcon;
    private Drawable downIcon;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;

    private MonthSelectListener monthListener;

    /**
     * Captured once when the adapter is built, so a list left open across a month boundary still
     * compares against the month in which it was created.
     */
    private int currentYear;
    private int currentMonth;

    public MonthAdapter(Context context) {
        super(context);
        this.context = context;
        upIcon = context.getResources().getDrawable(R.mipmap.icon_up);
        downIcon = context.getResources().getDrawable(R.mipmap.icon_down);
        selectedIcon = context.getResources().getDrawable(R.mipmap.icon_select_s);
        unselectedIcon = context.getResources().getDrawable(R.mipmap.icon_select_n);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives 1 to 12, matching the month numbers
        // parsed from the data.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Compares the year first, and the month matters only within the current year. The month
     * string is split on '-' and its second part is parsed. In the current year, a value ending in
     * -07 is past or current once the current month is 7 or later. Any earlier year is always
     * past. A month string with no dash, or with a non-numeric part, throws NumberFormatException
     * or ArrayIndexOutOfBoundsException.
     */
    private boolean isPastOrCurrentMonth(OnlinePayMonthData data) {
        if (Integer.parseInt(data.getYear()) == currentYear) {
            return Integer.parseInt(data.getMonth().split("-")[1]) <= currentMonth;
        } else {
            return Integer.parseInt(data.getYear()) < currentYear;
        }
    }

    /**
     * May stay null; clicks then still flip the item's flag but report nothing.
     */
    public void setMonthListener(MonthSelectListener monthListener) {
        this.monthListener = monthListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(parent);
    }

    public class MonthViewHolder extends BaseViewHolder<OnlinePayMonthData> {

        private com.jude.easyrecyclerview.decoration.ColorDividerDecoration divider;
        /**
         * The expanded flag lives on the holder and is reset to collapsed on each bind, together
         * with its views.
         */
        private boolean expanded = false;
        /**
         * Mirrors the bound month's select flag, so the click handler can flip it without reading
         * the item first.
         */
        private boolean selected = false;

        private TextView selectView;
        private TextView dateView;
        private TextView stateView;
        private TextView moneyView;
        private RelativeLayout itemLayout;
        private View lineView;
        private RecyclerView recyclerView;

        public MonthViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_pending_payment);
            selectView = $(R.id.txt_select);
            dateView = $(R.id.txt_date);
            stateView = $(R.id.txt_state);
            moneyView = $(R.id.txt_money);
            itemLayout = $(R.id.item_layout);
            lineView = $(R.id.view_line);
            recyclerView = $(R.id.recycler_view);
            // One divider per holder, created here so that rebinding reuses it.
            divider = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(context.getResources().getColor(R.color.line_color), DensityUtil.dpToPx(context, 0.5f));
            divider.setDrawLastItem(true);
        }

        @Override
        public void setData(OnlinePayMonthData data) {
            super.setData(data);
            dateView.setText(data.getMonth());
            moneyView.setText(data.getMonAmt());
            expanded = false;
            recyclerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            stateView.setText("展开");
            stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null);

            // Toggles the nested list and the divider line together, and switches the label
            // between 展开 (expand, down arrow) and 收起 (collapse, up arrow).
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!expanded) {
                        recyclerView.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        stateView.setText("收起");
                        stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, upIcon, null);
                        expanded = true;
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        stateView.setText("展开");
                        stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null);
                        expanded = false;
                    }
                }
            });

            // Worked out once per bind, so clicks reuse it instead of parsing the date strings
            // again.
            final boolean pastOrCurrent = isPastOrCurrentMonth(data);
            selectView.setVisibility(View.VISIBLE);
            // The select icon is drawn on the left of the select view.
            if (data.isSelect()) {
                selectView.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, null, null, null);
                selected = true;
            } else {
                selectView.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, null, null, null);
                selected = false;
            }

            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Past and current months cannot be toggled
                    if (!pastOrCurrent) {
                        if (!selected) {
                            selected = true;
                            // The flag is written back to the item, so a later rebind, the year's
                            // all-selected check and the gathering of selected payments all see
                            // the change.
                            data.setSelect(true);
                        } else {
                            selected = false;
                            data.setSelect(false);
                        }
                        if (monthListener != null) {
                            monthListener.onMonthSelected(data, selected);
                        }
                    }
                }
            });

            // A new nested adapter on each bind, so items of the month previously bound to this
            // holder are never carried over.
            RecyclerArrayAdapter adapter = new LifePaymentAdapter2(context);
            // The holder is reused across binds, so the divider is added only while the nested
            // list has no decoration; otherwise a divider would stack up on every rebind.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(divider);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            adapter.addAll(data.getData());
        }

    }

    /**
     * Called after a future month's flag has been flipped, with that month and its new state.
     */
    public interface MonthSelectListener {
        void onMonthSelected(OnlinePayMonthData data, boolean isSelected);
    }

}
