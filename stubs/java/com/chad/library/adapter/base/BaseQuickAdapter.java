// Stand-in for BaseRecyclerViewAdapterHelper 2's BaseQuickAdapter (written from the app's calls):
// one row layout over a list the caller keeps, header and footer views, item and child clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int FOOTER_VIEW = 0x10000555;
    private static final int MAX_FIXED_VIEWS = 0x100;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Each header here is its own row and getHeaderLayoutCount counts them all, unlike the
     * library, which stacks every header in one linear layout row, so there the count is 0 or 1.
     */
    public int addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
        return headerViews.size() - 1;
    }

    public int addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
        return footerViews.size() - 1;
    }

    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_VIEW + position;
        }
        int dataPosition = position - headerViews.size();
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return FOOTER_VIEW + dataPosition - mData.size();
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** True for the rows that are not list items of their own (headers, footers, section heads). */
    protected boolean isFixedViewType(int type) {
        return isHeaderOrFooter(type);
    }

    static boolean isHeaderOrFooter(int type) {
        return (type >= HEADER_VIEW && type < HEADER_VIEW + MAX_FIXED_VIEWS)
                || (type >= FOOTER_VIEW && type < FOOTER_VIEW + MAX_FIXED_VIEWS);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + MAX_FIXED_VIEWS) {
            view = detach(headerViews.get(viewType - HEADER_VIEW));
        } else if (viewType >= FOOTER_VIEW && viewType < FOOTER_VIEW + MAX_FIXED_VIEWS) {
            view = detach(footerViews.get(viewType - FOOTER_VIEW));
        } else {
            view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        }
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        if (!isHeaderOrFooter(viewType)) {
            bindItemClick(holder);
        }
        return holder;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (isHeaderOrFooter(holder.getItemViewType())) {
            return;
        }
        bindItem(holder, mData.get(position - getHeaderLayoutCount()));
    }

    protected void bindItem(K holder, T item) {
        convert(holder, item);
    }

    /** In a grid, headers, footers and section heads take the whole row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
