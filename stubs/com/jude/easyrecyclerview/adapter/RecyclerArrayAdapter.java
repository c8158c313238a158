// Stand-in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (EasyRecyclerView library), written from
// its callers: a list adapter on the real androidx RecyclerView with header views, a state footer (load more,
// no more, error) and item clicks. It is also the HeaderFooterAdapter the in-repo decorations look for.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>
        implements HeaderFooterAdapter {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    private static final int HEADER_TYPE = -10000;
    private static final int FOOTER_TYPE = -20000;

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private final Context context;
    private OnItemClickListener itemClickListener;
    private StateFooter stateFooter;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void addAll(Collection<? extends T> collection) {
        int start = objects.size();
        if (collection != null) {
            objects.addAll(collection);
        }
        int count = objects.size() - start;
        notifyItemRangeInserted(headers.size() + start, count);
        // With a load-more listener, a page with items may have a next one; an empty page ends the list.
        if (stateFooter != null && stateFooter.moreListener != null) {
            if (count > 0) {
                stateFooter.setState(StateFooter.MORE);
            } else {
                stopMore();
            }
        }
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        objects.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMore(int res, OnLoadMoreListener listener) {
        footer().moreRes = res;
        footer().moreListener = listener;
    }

    /** The more footer reports each showing to onMoreShow, as a load-more listener's onLoadMore. */
    public void setMore(int res, final OnMoreListener listener) {
        // The wrapped listener's onMoreClick is never called here, because a click on the more
        // footer does nothing; the library reports such clicks to onMoreClick.
        setMore(res, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onMoreShow();
            }
        });
    }

    public void setNoMore(int res, OnNoMoreListener listener) {
        footer().noMoreRes = res;
        footer().noMoreListener = listener;
    }

    public void setError(int res, OnErrorListener listener) {
        footer().errorRes = res;
        footer().errorListener = listener;
    }

    /** Shows the no-more footer (or none) after the last page. */
    public void stopMore() {
        footer().setState(footer().noMoreRes != 0 ? StateFooter.NO_MORE : StateFooter.NONE);
    }

    /** Shows the error footer (or none) when a page failed to load. */
    public void pauseMore() {
        footer().setState(footer().errorRes != 0 ? StateFooter.ERROR : StateFooter.NONE);
    }

    private StateFooter footer() {
        if (stateFooter == null) {
            stateFooter = new StateFooter();
            footers.add(stateFooter);
            notifyItemInserted(getItemCount() - 1);
        }
        return stateFooter;
    }

    @Override
    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getDataCount() {
        return objects.size();
    }

    @Override
    public final int getItemCount() {
        return headers.size() + objects.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        int footer = position - headers.size() - objects.size();
        return footer >= 0 ? FOOTER_TYPE + footer : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new ItemViewHolder(headers.get(viewType - HEADER_TYPE).onCreateView(parent));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new ItemViewHolder(footers.get(viewType - FOOTER_TYPE).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - headers.size();
                    if (itemClickListener != null && position >= 0 && position < objects.size()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int footer = position - headers.size() - objects.size();
        if (footer >= 0) {
            footers.get(footer).onBindView(holder.itemView);
            return;
        }
        holder.setData(objects.get(position - headers.size()));
    }

    private static class ItemViewHolder extends BaseViewHolder<Object> {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The footer that shows the more, no-more or error layout and reports when it is shown or clicked. */
    private class StateFooter implements ItemView, View.OnClickListener {
        static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;
        int state = NONE;
        int moreRes, noMoreRes, errorRes;
        OnLoadMoreListener moreListener;
        OnNoMoreListener noMoreListener;
        OnErrorListener errorListener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        void setState(int newState) {
            if (state != newState) {
                state = newState;
                notifyItemChanged(getItemCount() - footers.size() + footers.indexOf(this));
            }
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setOnClickListener(this);
            return container;
        }

        @Override
        public void onBindView(View view) {
            FrameLayout container = (FrameLayout) view;
            container.removeAllViews();
            int res = state == MORE ? moreRes : state == NO_MORE ? noMoreRes : state == ERROR ? errorRes : 0;
            if (res != 0) {
                LayoutInflater.from(container.getContext()).inflate(res, container, true);
            }
            final int shown = state;
            // Reported after the layout pass, so a listener may change the adapter.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (shown == MORE && moreListener != null) {
                        moreListener.onLoadMore();
                    } else if (shown == NO_MORE && noMoreListener != null) {
                        noMoreListener.onNoMoreShow();
                    } else if (shown == ERROR && errorListener != null) {
                        errorListener.onErrorShow();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (state == NO_MORE && noMoreListener != null) {
                noMoreListener.onNoMoreClick();
            } else if (state == ERROR && errorListener != null) {
                errorListener.onErrorClick();
            }
        }
    }
}
