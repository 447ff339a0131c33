/*
 * Lays out header views, then the inner adapter's items, then footer views, shifting every inner
 * position by the header count in both directions. Inner change notifications are re-sent at
 * position plus header count, and bind, id and click calls subtract it before they reach the inner
 * adapter. Headers and footers get view types from reserved negative ranges, so the wrapper builds
 * their holders itself and passes every other holder to the inner adapter.
 */
package com.quadavan.library.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views before its items and footer views after them. Changes the
 * inner adapter reports are passed on at the shifted positions.
 */
public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type Integer.MIN_VALUE + i and footer i has Integer.MIN_VALUE / 2 + i.
     * Inner types from Integer.MIN_VALUE up to TYPE_FOOTER + Integer.MAX_VALUE / 4 would be read
     * as wrapper types.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public WrapAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        // headers.size() is read at notify time, so headers added after construction are counted
        // in the shift.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(headers.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is re-sent as one move per item, from fromPosition + i to
                // toPosition + i after the header shift.
                for (int i = 0; i < itemCount; i++)
                    notifyItemMoved(headers.size() + fromPosition + i, headers.size() + toPosition + i);
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public int getInnerItemCount() {
        return inner.getItemCount();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The new header goes after the existing ones, which moves every inner item and footer
        // down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        // getItemCount already includes the new footer, so the last position is the one inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size())
            return TYPE_HEADER + position;
        int innerPosition = position - headers.size();
        if (innerPosition < inner.getItemCount())
            return inner.getItemViewType(innerPosition);
        // With 2 headers, 5 items and position 8, innerPosition is 6, giving footer index 6 - 5 =
        // 1.
        return TYPE_FOOTER + innerPosition - inner.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        int innerPosition = position - headers.size();
        return isInner(position) ? inner.getItemId(innerPosition) : RecyclerView.NO_ID;
    }

    private boolean isInner(int position) {
        return position >= headers.size() && position < headers.size() + inner.getItemCount();
    }

    private static boolean isWrapperType(int viewType) {
        // Covers both the header and the footer range while leaving ordinary non-negative inner
        // types outside.
        return viewType < TYPE_FOOTER + Integer.MAX_VALUE / 4 && viewType >= TYPE_HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isWrapperType(viewType)) {
            // Types below TYPE_FOOTER are headers; the type minus its range start indexes the view
            // list.
            View view = viewType < TYPE_FOOTER ? headers.get(viewType - TYPE_HEADER) : footers.get(viewType - TYPE_FOOTER);
            // A view can have only one parent, and adding one that still has a parent throws, so
            // it is first detached from any earlier parent.
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            // Views without params get full width and wrapped height.
            if (view.getLayoutParams() == null)
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders have nothing to bind; their view shows as it was given.
        if (isInner(position))
            inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isInner(position))
            inner.onBindViewHolder(holder, position - headers.size(), payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Lifecycle calls for wrapper holders stop here, since the inner adapter never created
        // them.
        if (!isWrapperType(holder.getItemViewType()))
            inner.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!isWrapperType(holder.getItemViewType()))
            inner.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!isWrapperType(holder.getItemViewType()))
            inner.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    /** Headers and footers take a whole row of a grid; items take one span each. */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, headers and footers return 3 and fill a row; inner items
                // return 1 whatever span they would need.
                return isInner(position) ? 1 : spanCount;
            }
        };
    }

    /** Taps on the inner items of recyclerView go to listener. */
    public void setOnItemClickListener(final RecyclerView recyclerView, final OnItemClickListener listener) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // Header and footer children keep any click listener of their own.
                if (isWrapperType(holder.getItemViewType()))
                    return;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so items shifted since attach report
                        // their current index; NO_POSITION and header or footer positions fail
                        // isInner and are ignored.
                        int position = holder.getAdapterPosition();
                        if (isInner(position))
                            listener.onItemClick(recyclerView, v, position - headers.size(), holder.getItemId(), holder);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }
}
