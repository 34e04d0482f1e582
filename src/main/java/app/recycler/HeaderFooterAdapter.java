/*
 * Lays out a list as header rows, then data rows, then footer rows, with the header and footer
 * holders supplied ready-made in lists. Each position maps to a view type: headers get negative
 * odd types and footers negative even types, each encoding the item's index, and content rows get
 * the subclass's type. onCreateViewHolder decodes a type back to the stored holder or inflates a
 * content layout. onBindViewHolder subtracts the header count before binding content. Header and
 * footer clicks all go through one shared listener, which reads tags set during binding.
 */
package app.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralrolor.last.R;

import java.util.List;

import app.listener.ItemMatcher;

public abstract class HeaderFooterAdapter extends BaseSelectAdapter {

    public List<RecyclerView.ViewHolder> headers;
    public List<RecyclerView.ViewHolder> footers;

    public ItemMatcher headerClickListener, footerClickListener;

    public HeaderFooterAdapter(Context ctx) {
        super(ctx);
    }

    public abstract int getContentLayoutId(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, View contentView, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    // Header view types are negative odd numbers: -1, -3, -5, ...
    public final int getHeaderViewType(int position) {
        // A header at position 2 gives -(2*2+1) = -5, and getHeaderIndex(-5) = -(-5+1)/2 = 2
        // recovers the index.
        return -((getOffset(position) * 2) + 1);
    }

    // Footer view types are negative even numbers: -2, -4, -6, ...
    public final int getFooterViewType(int position) {
        // The first footer has offset 0 and gets -2. Offset 3 gives -8, and getFooterIndex(-8) =
        // 8/2 - 1 = 3.
        return -((getFooterOffset(position) + 1) * 2);
    }

    /**
     * Headers start at position 0, so a header's position is already its index in the headers
     * list.
     */
    public final int getOffset(int position) {
        return position;
    }

    public final int getHeaderIndex(int viewType) {
        return -(viewType + 1) / 2;
    }

    public final int getFooterIndex(int viewType) {
        return (-viewType) / 2 - 1;
    }

    public final boolean isHeaderPosition(int position) {
        return hasHeaders() && position >= 0 && position < headers.size();
    }

    public final boolean isFooterPosition(int position) {
        if (!hasFooters())
            return false;
        else {
            // Offset 0 is the first position after all header and data rows; data positions give
            // negative offsets and are rejected here.
            int offset = getFooterOffset(position);
            return offset >= 0 && offset < footers.size();
        }
    }

    public final int getFooterOffset(int position) {
        // With 2 headers and 5 data items, position 7 gives 7 - 5 - 2 = 0, which is the first
        // footer.
        return position - getDataCount() - (hasHeaders() ? headers.size() : 0);
    }

    public int getHeaderCount() {
        return (headers == null) ? 0 : headers.size();
    }

    public int getDataCount() {
        // dataList comes from the base class and must not be null here, or size() throws.
        return dataList.size();
    }

    /**
     * Subclasses may override this, but the returned types must stay non-negative, because
     * onCreateViewHolder treats every negative type as a header or footer.
     */
    public int getContentItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        // headerCount + dataCount + footerCount
        int extraCnt = 0;
        if (hasHeaders())
            extraCnt += headers.size();
        if (hasFooters())
            extraCnt += footers.size();
        return extraCnt + getDataCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return getHeaderViewType(position);
        if (isFooterPosition(position))
            return getFooterViewType(position);
        // Content types are looked up by data index, so the first data row is index 0 whatever the
        // header count.
        if (hasHeaders())
            return getContentItemViewType(position - getHeaderCount());
        return getContentItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 设置HeaderView ,FooterView占满一整行
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // This replaces any span lookup already set on the grid manager.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows take gridManager.getSpanCount() spans, and content rows
                    // take one.
                    return (isHeaderPosition(position) ||
                            isFooterPosition(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // After this shift, a negative value means a header, 0 to dataCount-1 means a data row,
        // and anything larger is a footer.
        position -= getHeaderCount();
        if (position < 0) {
            // The tags carry the holder, the header's index (the unshifted position) and true for
            // header, which clickListener reads back.
            if (headerClickListener != null) {
                holder.itemView.setTag(R.id.view_tag_holder, holder);
                holder.itemView.setTag(R.id.view_tag_position, position + getHeaderCount());
                holder.itemView.setTag(R.id.view_tag_holder_hf, true);
                holder.itemView.setOnClickListener(clickListener);
            } else {
                // With no listener set, the tags and click handler are cleared so that a click on
                // this row does nothing.
                holder.itemView.setTag(R.id.view_tag_holder, null);
                holder.itemView.setTag(R.id.view_tag_position, null);
                holder.itemView.setTag(R.id.view_tag_holder_hf, null);
                holder.itemView.setOnClickListener(null);
            }
        } else if (position >= getDataCount()) {
            if (footerClickListener != null) {
                holder.itemView.setTag(R.id.view_tag_holder, holder);
                // The stored value is the footer's index. For example, position 7 with 2 headers
                // and 5 items shifts to 5, giving 5 - 5 = 0.
                holder.itemView.setTag(R.id.view_tag_position, position - getDataCount());
                holder.itemView.setTag(R.id.view_tag_holder_hf, false);
                holder.itemView.setOnClickListener(clickListener);
            } else {
                holder.itemView.setTag(R.id.view_tag_holder, null);
                holder.itemView.setTag(R.id.view_tag_position, null);
                holder.itemView.setTag(R.id.view_tag_holder_hf, null);
                holder.itemView.setOnClickListener(null);
            }
        } else {
            onBindContentViewHolder(holder, position);
            // The subclass binding runs first, then the base class binding, and both receive the
            // data index.
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Shared by all header and footer rows. It does nothing unless both the header/footer flag and
     * the holder tag are set.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Boolean isHeaderFooter = (Boolean) v.getTag(R.id.view_tag_holder_hf);
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag(R.id.view_tag_holder);
            if (isHeaderFooter == null || holder == null) {
                return;
            }
            Integer position = (Integer) v.getTag(R.id.view_tag_position);
            // A true flag routes to the header listener and a false flag to the footer listener.
            // Each receives the holder, null and the stored index.
            if (isHeaderFooter && headerClickListener != null) {
                headerClickListener.matches(holder, null, position);
            } else if (!isHeaderFooter && footerClickListener != null) {
                footerClickListener.matches(holder, null, position);
            }
        }
    };

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // In Java the remainder keeps the sign of the dividend, so -5 % 2 is -1 (a header) and
            // -4 % 2 is 0 (a footer).
            if (viewType % 2 == -1) {
                // header
                int index = getHeaderIndex(viewType);
                // The holder from the headers list is returned as it is, so each header view
                // exists once and is never inflated here.
                RecyclerView.ViewHolder header = headers.get(index);
                return header;
            } else {
                // footer
                int index = getFooterIndex(viewType);
                RecyclerView.ViewHolder footer = footers.get(index);
                return footer;
            }
        } else {
            int layoutId = getContentLayoutId(parent, viewType);
            // A layout id of 0 inflates nothing and passes a null view to createContentViewHolder.
            View view = (layoutId != 0) ? inflater.inflate(layoutId, parent, false) : null;
            return createContentViewHolder(parent, view, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so full width is set on each view when it is
        // attached, based on its layout position.
        int position = holder.getLayoutPosition();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(isHeaderPosition(position) || isFooterPosition(position));
        }
    }

    public List<RecyclerView.ViewHolder> getFooters() {
        return footers;
    }

    /**
     * getItemCount and every position check read this list directly, so changing its contents
     * changes the positions on the next layout.
     */
    public void setFooter(List<RecyclerView.ViewHolder> footers) {
        this.footers = footers;
    }

    public List<RecyclerView.ViewHolder> getHeaders() {
        return headers;
    }

    public void setHeader(List<RecyclerView.ViewHolder> headers) {
        this.headers = headers;
    }

    public void setOnItemHeaderClickListener(ItemMatcher listener) {
        headerClickListener = listener;
    }

    public void setOnItemFooterClickListener(ItemMatcher listener) {
        footerClickListener = listener;
    }

    /**
     * A null list and an empty list both count as having no headers, so this agrees with
     * getHeaderCount returning 0.
     */
    public boolean hasHeaders() {
        return headers != null && headers.size() > 0;
    }

    public boolean hasFooters() {
        return footers != null && footers.size() > 0;
    }
}
