/*
 * Shows pending payments grouped by year. Each year row expands into a MonthAdapter list of its
 * months, and each month nests its payment items. Month selections travel from the nested month
 * rows through this adapter to its MonthSelectListener, and year selection clicks go to
 * YearSelectListener. getSelectedPayments later walks the month flags kept in the data to collect
 * the chosen payments. The selectable setting is read only during binding.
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
import com.evnerel.ownersapp.data.LifePaymentData;
import com.evnerel.ownersapp.data.OnlinePayData;
import com.evnerel.ownersapp.data.OnlinePayMonthData;
import com.evnerel.ownersapp.util.DensityUtil;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PendingPaymentAdapter extends RecyclerArrayAdapter<OnlinePayData> {

    /**
     * Read only in setData, so a change affects only rows bound afterwards.
     */
    private boolean selectable;
    private Context context;
    private Drawable upIcon;
    private Drawable downIcon;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private YearSelectListener yearListener;
    private MonthSelectListener monthListener;

    /**
     * The current year, captured once at construction and compared against each year row.
     */
    private int currentYear;

    public PendingPaymentAdapter(Context context) {
        super(context);
        this.context = context;
        upIcon = context.getResources().getDrawable(R.mipmap.icon_up);
        downIcon = context.getResources().getDrawable(R.mipmap.icon_down);
        selectedIcon = context.getResources().getDrawable(R.mipmap.icon_select_s);
        unselectedIcon = context.getResources().getDrawable(R.mipmap.icon_select_n);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Parses the year string on every call; a non-numeric year throws NumberFormatException.
     */
    private boolean isBeforeCurrentYear(OnlinePayData data) {
        return Integer.parseInt(data.getYear()) < currentYear;
    }

    /**
     * Returns true only when every month flag is set. A year with no months also counts as fully
     * selected, because the loop never runs.
     */
    private boolean isAllSelected(OnlinePayData data) {
        for (OnlinePayMonthData monthData : data.getData()) {
            if (!monthData.isSelect()) return false;
        }
        return true;
    }

    /**
     * Walks years, then months, then payment items, and adds items from selected months only. An
     * item whose cost id is already in the list is skipped, so a cost that appears under two
     * selected months comes back once. For example, selected months holding A, B and B, C give A,
     * B, C in first-seen order.
     */
    public ArrayList<LifePaymentData> getSelectedPayments() {
        ArrayList<LifePaymentData> list = new ArrayList<>();
        for (int i = 0; i < getAllData().size(); i++) {
            OnlinePayData onlinePayData = getAllData().get(i);
            for (int j = 0; j < onlinePayData.getData().size(); j++) {
                OnlinePayMonthData onlinePayMonthData = onlinePayData.getData().get(j);
                for (int k = 0; k < onlinePayMonthData.getData().size(); k++) {
                    LifePaymentData paymentData = onlinePayMonthData.getData().get(k);
                    if (onlinePayMonthData.isSelect() && !containsPayment(list, paymentData)) {
                        list.add(paymentData);
                    }
                }
            }
        }
        return list;
    }

    /**
     * A linear scan by cost id, so collecting n payments takes on the order of n squared
     * comparisons. A listed item with a null cost id throws.
     */
    public boolean containsPayment(ArrayList<LifePaymentData> list, LifePaymentData data) {
        for (LifePaymentData paymentData : list) {
            if (paymentData.getCostId().equals(data.getCostId())) {
                return true;
            }
        }
        return false;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Receives the month select events passed on from every nested MonthAdapter.
     */
    public void setMonthListener(MonthSelectListener monthListener) {
        this.monthListener = monthListener;
    }

    public void setYearListener(YearSelectListener yearListener) {
        this.yearListener = yearListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new YearViewHolder(parent);
    }

    public class YearViewHolder extends BaseViewHolder<OnlinePayData> {

        /**
         * One divider per holder, reused on every rebind.
         */
        private com.jude.easyrecyclerview.decoration.ColorDividerDecoration divider;
        private boolean expanded = false;
        /**
         * Set from the months on every bind, and flipped by clicks on the select view.
         */
        private boolean selected = false;

        private TextView selectView;
        private TextView totalView;
        private TextView dateView;
        private TextView stateView;
        private View lineView;
        private RelativeLayout itemLayout;
        private RecyclerView recyclerView;

        /**
         * The bound year's months, the same list that is handed to the nested adapter.
         */
        private List<OnlinePayMonthData> months;

        public YearViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_pending_big_payment);
            selectView = $(R.id.txt_select);
            totalView = $(R.id.txt_total);
            dateView = $(R.id.txt_date);
            stateView = $(R.id.txt_state);
            lineView = $(R.id.view_line);
            itemLayout = $(R.id.item_layout);
            recyclerView = $(R.id.recycler_view);
            divider = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(context.getResources().getColor(R.color.line_color), DensityUtil.dpToPx(context, 0.5f));
            divider.setDrawLastItem(true);
        }

        @Override
        public void setData(OnlinePayData data) {
            super.setData(data);
            // A fresh MonthAdapter on each bind, so month rows of the year previously bound here
            // are dropped.
            MonthAdapter monthAdapter = new MonthAdapter(context);

            // INVISIBLE keeps the select view's space, unlike GONE, so rows keep the same layout
            // whether or not selection is on.
            if (selectable) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.INVISIBLE);
            }

            // Fixed for this bind; the click handler uses it to ignore years before the current
            // one.
            final boolean beforeCurrentYear = isBeforeCurrentYear(data);
            // 年 is the year suffix shown after the number.
            dateView.setText(data.getYear() + "年");
            totalView.setText(data.getYearAmt());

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

            // Flips only the holder flag and reports it. The month flags and the icon change only
            // if the listener updates the data and the row is rebound.
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Years before the current one cannot be toggled
                    if (!beforeCurrentYear) {
                        if (!selected) {
                            selected = true;
                        } else {
                            selected = false;
                        }
                        if (yearListener != null) {
                            yearListener.onYearSelected(data, selected);
                        }
                    }
                }
            });

            // Passes nested month events on to this adapter's month listener. The field is read
            // when the event arrives, so a listener set after binding still receives events.
            monthAdapter.setMonthListener(new MonthAdapter.MonthSelectListener() {
                @Override
                public void onMonthSelected(OnlinePayMonthData monthData, boolean selected) {
                    if (monthListener != null) {
                        monthListener.onMonthSelected(monthData, selected);
                    }
                }
            });
            monthAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });

            // The year icon shows whether all months are selected, and it is drawn on the right,
            // unlike the month icon on the left.
            if (isAllSelected(data)) {
                selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
                selected = true;
            } else {
                selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon, null);
                selected = false;
            }

            // The same guard as in MonthAdapter keeps dividers from stacking when a holder is
            // rebound.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(divider);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(monthAdapter);

            months = data.getData();
            monthAdapter.addAll(months);
        }

    }

    /**
     * Receives each month's new select state, after the month item's own flag has already been
     * changed.
     */
    public interface MonthSelectListener {
        void onMonthSelected(OnlinePayMonthData data, boolean isSelected);
    }

    /**
     * Receives the year and the holder's flipped flag; the months of that year are not touched
     * before this call.
     */
    public interface YearSelectListener {
        void onYearSelected(OnlinePayData data, boolean isSelected);
    }

}
