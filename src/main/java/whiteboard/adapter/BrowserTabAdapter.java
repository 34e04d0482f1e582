/*
 * Binds a list of browser tabs (BrowserMessage) to RecyclerView rows, one row per tab, taken from
 * the list passed to the constructor. Each bind styles the row by where it sits relative to
 * selectedIndex. It shows the tab title or a default label, and the tab icon or a default image.
 * It also wires the row's delete icon to the registered PositionListener. Changing the selection
 * through setSelectedIndex rebinds every row, so the styling of neighbouring rows stays
 * consistent.
 */
package whiteboard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.PositionListener;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.BrowserMessage;

import java.util.ArrayList;

public class BrowserTabAdapter extends BaseAdapter2 {
    public Context context;
    public int selectedIndex = 0;
    /**
     * Raw list holding BrowserMessage items; bindTab casts each element back, so only
     * BrowserMessage objects may be stored here.
     */
    public ArrayList tabs = null;
    public PositionListener callback;

    public BrowserTabAdapter(Context context, ArrayList<BrowserMessage> tabs) {
        this.context = context;
        this.tabs = tabs;
    }


    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((BrowserTabHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrowserTabHolder(
                LayoutInflater.from(context).inflate(R.layout.item_browser_tab, parent, false));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinds all rows rather than only the old and new selection, because the rows on either
        // side of both also change background and divider.
        notifyDataSetChanged();
    }

    public final void bindTab(BrowserTabHolder holder, final int position) {
        // 选中标签及其左右相邻标签使用不同背景，并控制分隔线的显示
        if (selectedIndex == position) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg9);
            holder.splitView.setVisibility(View.INVISIBLE);
        } else if (position == selectedIndex + 1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg10);
            holder.splitView.setVisibility(View.INVISIBLE);
        } else if (position == selectedIndex - 1) {
            if (position == 0) {
                holder.splitView.setVisibility(View.INVISIBLE);
            } else {
                holder.splitView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setBackgroundResource(R.drawable.shape_bg12);
        } else {
            if (position == 0) {
                holder.splitView.setVisibility(View.INVISIBLE);
            } else {
                holder.splitView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setBackgroundResource(R.color.color_ebeff2);
        }

        BrowserMessage tab = (BrowserMessage) tabs.get(position);

        if (TextUtils.isEmpty(tab.getTitle())) {
            holder.titleView.setText(context.getString(R.string.new_tab));
        } else {
            holder.titleView.setText(tab.getTitle());
        }

        // The click reports the position captured when this row was bound; nothing here removes
        // the tab, so the listener decides what happens.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPosition(position);
                }
            }
        });
        // Both branches set an image, so a recycled row never keeps the bitmap of the tab it
        // showed before.
        if (tab.getIcon() != null) {
            holder.iconView.setImageBitmap(tab.getIcon());
        } else {
            holder.iconView.setImageResource(R.drawable.ic_browser_tab_default_icon);
        }
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    public class BrowserTabHolder extends BaseViewHolder {

        public View splitView;
        public TextView titleView;
        public ImageView deleteView;
        public ImageView iconView;

        public BrowserTabHolder(View itemView) {
            super(itemView);
            splitView = findView(R.id.viewSplit);
            titleView = (TextView) findView(R.id.tvTitle);
            deleteView = (ImageView) findView(R.id.ivDelete);
            iconView = (ImageView) findView(R.id.ivIcon);
        }
    }
}
