/*
 * Base for the list adapters. It adds two ways to tie a view's visibility to the item count, and a
 * view holder that forwards row clicks to one shared OnItemClickListener. The visibility helpers
 * register data observers on the adapter. Each subclass holder built on BaseViewHolder gets click
 * and long-click handling wired in its constructor.
 */
package whiteboard.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener itemClickListener;

    public boolean emptyViewAttached = false; // 标记是否已经绑定过空视图

    /**
     * Only the first call takes effect; a later call, even with a different view, returns without
     * registering anything.
     */
    public void setEmptyView(final View view) {
        if (emptyViewAttached) {
            return; // 如果已经绑定过，直接返回
        }

        emptyViewAttached = true; // 标记为已绑定

        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, so visibility updates on notifyDataSetChanged but not
            // on range notifications such as notifyItemInserted, whose observer methods do nothing
            // by default.
            @Override
            public void onChanged() {
                view.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        registerAdapterDataObserver(observer);

        // 手动调用一次，确保初始状态正确
        observer.onChanged();
    }

    /**
     * Unlike setEmptyView there is no guard, so each call registers another observer; the view
     * shows only when the count is exactly one.
     */
    public void setEmptyView2(final View view) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // 仅有一项时显示该视图
                view.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);
            }
        };
        registerAdapterDataObserver(observer);

        // 手动调用一次，确保初始状态正确
        observer.onChanged();
    }


    public void setMItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getMItemClickListener() {
        return itemClickListener;
    }

    public void setMItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item
                        // is being removed or before layout, and that value is passed on
                        // unchanged.
                        itemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true reports every long press as handled, so no click follows it.
                    return true;
                }
            });
        }

        /**
         * 寻找每个view的id
         *
         * @param viewId view的id，当为-1时返回null
         * @return null或找到的view
         */
        public final <T extends View> T findView(int viewId) {
            if (viewId == -1) {
                return null;
            }

            // findViewById can still return null when the id is not in this row's layout.
            return itemView.findViewById(viewId);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
    }
}
