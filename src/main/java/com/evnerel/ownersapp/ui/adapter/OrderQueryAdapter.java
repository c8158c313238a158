/*
 * Lists orders. Each row shows a merchant name, a status line, a nested list of goods, and the
 * item count with the total. The status text is picked from three string arrays loaded in the
 * constructor, checking the order's payment, receipt and delivery flags in a fixed priority. Any
 * mode other than 1 hides the status, price and time views. Merchant and goods taps go to
 * OnOrderClickListener as the order's adapter position.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.OrderData;
import com.evnerel.ownersapp.util.FloatArithmetic;
import com.yongchun.library.utils.ScreenUtils;
import com.ziwei.ownersapp.R;

public class OrderQueryAdapter extends RecyclerArrayAdapter<OrderData> {

    private String[] payStates;
    private String[] deliveryStates;
    private String[] receiptStates;
    /**
     * Defaults to 1, which shows all views. A change through setMode reaches a row only when that
     * row is bound again.
     */
    private int mode = 1;
    private OnOrderClickListener orderClickListener;

    public OrderQueryAdapter(Context context) {
        super(context);
        payStates = context.getResources().getStringArray(R.array.pay_state);
        deliveryStates = context.getResources().getStringArray(R.array.delivery_state);
        receiptStates = context.getResources().getStringArray(R.array.receipt_state);
    }

    public void setOrderClickListener(OnOrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(parent);
    }

    public class OrderViewHolder extends BaseViewHolder<OrderData> {
        private TextView merchantView;
        private TextView statusView;
        private TextView priceView;
        private RecyclerView goodsView;
        private TextView timeView;

        public OrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.order_query_list_item);

            merchantView = (TextView) $(R.id.business_name);
            statusView = (TextView) $(R.id.status_tv);
            priceView = (TextView) $(R.id.total_price_tv);
            goodsView = (RecyclerView) $(R.id.goods_list);
            timeView = (TextView) $(R.id.order_time_tv);

            goodsView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Adds a transparent 5 dp gap between goods rows, with no gap after the last one. It
            // is added once per holder rather than per bind, so gaps do not pile up on recycled
            // rows.
            com.jude.easyrecyclerview.decoration.ColorDividerDecoration decoration = new com.jude.easyrecyclerview.decoration.ColorDividerDecoration(getContext().getResources().getColor(R.color.transparent), ScreenUtils.dip2px(getContext(), 5));
            decoration.setDrawLastItem(false);
            goodsView.addItemDecoration(decoration);
        }

        @Override
        public void setData(OrderData data) {
            super.setData(data);

            if (mode == 1) {
                statusView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            }

            merchantView.setText(data.getMerchantsName());

            // Priority: an unpaid order whose pay type is not 3 shows payStates[0]. Otherwise
            // isPay 2 shows payStates[2], then a receipt flag of 1 shows receiptStates[1].
            // Anything else shows deliveryStates indexed by the delivery flag. Example: pay type
            // 3, isPay 0, isReceipt 0, isDelivery 1 skips the first branch and shows
            // deliveryStates[1].
            if (data.getPayType() != 3 && data.getIsPay() == 0) {
                statusView.setText(payStates[data.getIsPay()]);
            } else if (data.getIsPay() == 2) {
                statusView.setText(payStates[data.getIsPay()]);
            } else if (data.getIsReceipt() == 1) {
                statusView.setText(receiptStates[data.getIsReceipt()]);
            } else {
                statusView.setText(deliveryStates[data.getIsDelivery()]);
            }

            // A new goods adapter on each bind, so the nested list holds only this order's goods.
            RecyclerArrayAdapter goodsAdapter = new GoodsAdapter2(getContext());
            goodsView.setAdapter(goodsAdapter);
            goodsAdapter.addAll(data.getGoodsBeanList());

            float total = 0;
            int count = 0;
            // Example: goods with quantities 2 and 3 give a count of 5. Each price-times-quantity
            // product goes through FloatArithmetic and is added to the running total.
            for (int i = 0; i < data.getGoodsBeanList().size(); i++) {
                count += data.getGoodsBeanList().get(i).getQuantity();//商品总数
                total = FloatArithmetic.add2(total, FloatArithmetic.multiply2(data.getGoodsBeanList().get(i).getPrice(), data.getGoodsBeanList().get(i).getQuantity()));//合计
            }
            // The float total is joined to the text directly, so the digits shown are those of its
            // default text form.
            priceView.setText("共" + count + "件商品 合计¥" + total);

            timeView.setText(String.format(getContext().getString(R.string.order_time), data.getCreateTime()));

            merchantView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderClickListener != null) {
                        // getAdapterPosition is read when the tap happens, so it gives the order's
                        // current place in the list, not its place at bind time.
                        orderClickListener.onMerchantClick(getAdapterPosition());
                    }
                }
            });

            // The index of the tapped goods line is dropped; the listener learns only which order
            // was tapped.
            goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (orderClickListener != null) {
                        orderClickListener.onGoodsClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnOrderClickListener {
        void onMerchantClick(int pos);

        void onGoodsClick(int pos);
    }
}
