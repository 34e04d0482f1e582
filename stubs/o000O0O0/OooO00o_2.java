// Stand-in for the quick RecyclerView adapter library that the app shipped under the renamed
// package o000O0O0 (a BaseQuickAdapter-style library; nothing is served behind these names):
// binds a list of items into one item layout through convert(), and reports item and child
// clicks. The app's other names for it (listadapter.BaseListAdapter, quickadapter.BaseQuickAdapter,
// baseadapter.BaseItemAdapter, recycler.BaseRecyclerAdapter) point here.
package o000O0O0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class OooO00o_2<T, K extends OooO0O0_2> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(OooO00o_2 adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(OooO00o_2 adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(OooO00o_2 adapter, View view, int position);
    }

    protected final int mLayoutResId;
    protected List<T> mData;
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public OooO00o_2(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public OooO00o_2(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills the holder's views from one item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    /** Item positions reported to listeners count from the first data item; no header views. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Counts only the data items. The library's count also adds header, footer, load-more and
     * empty views.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The viewType argument is ignored and a plain OooO0O0_2 is always built and cast to K. The
     * library instead gives header, footer, load-more and empty views their own holders by
     * viewType, and creates the adapter's own holder subclass K by reflection.
     */
    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = (K) new OooO0O0_2(view);
        holder.setAdapter(this);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return position != RecyclerView.NO_POSITION && onItemLongClickListener != null
                    && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (mContext == null) {
            mContext = holder.itemView.getContext();
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    void dispatchChildClick(View view, int adapterPosition) {
        if (adapterPosition != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, adapterPosition - getHeaderLayoutCount());
        }
    }
}
