/*
 * Shows groups of tools, each a title above a nested three-column grid driven by its own
 * ToolsAdapter2. Every bind builds a fresh inner adapter over the group's ToolsItem list with the
 * current editable flag, so setEditable only affects rows bound after it, for example after
 * notifyDataSetChanged. What a tap in an inner grid does depends on that flag. In edit mode the
 * tapped tool is removed from its group's list, handed to onToolClick, and the whole list is
 * rebound. Otherwise ToolManager is told the tool's id and onToolAdd is called.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.entity.ToolsListBean;

import app.callback.PositionListener;
import audio.ToolManager;

import java.util.ArrayList;

public class ToolsListAdapter extends BaseAdapter2 {
    public Context context;
    public ArrayList<ToolsListBean> toolsLists;

    public boolean editable = false;
    public PositionListener callback;
    public int lastPosition = 0;
    public ToolsListAdapter.OnToolItemClickListener itemClickListener2;

    public interface OnToolItemClickListener {
        void onToolClick(ToolsItem toolsItem);

        void onToolAdd();
    }

    public ToolsListAdapter(Context context, ArrayList<ToolsListBean> tools) {
        this.context = context;
        this.toolsLists = tools;
    }

    @Override
    public int getItemCount() {
        return toolsLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindToolsList((ToolsListViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolsListViewHolder(LayoutInflater.from(context).inflate(R.layout.list_more_tools, parent, false));
    }

    public final void bindToolsList(ToolsListViewHolder holder, int p) {
        ToolsListBean toolsListBean = toolsLists.get(p);

        ArrayList<ToolsItem> toolsItems = toolsListBean.getToolsItems();



        holder.titleView.setText(toolsListBean.getTitle());
        // A new layout manager and adapter on every bind means the nested grid keeps no scroll or
        // view state across rebinds.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // toolsItems is the group's own list passed by reference, so removals in the click handler
        // change the group's data as well.
        ToolsAdapter2 adapter = new ToolsAdapter2(context, toolsItems, editable);
        holder.recyclerView.setAdapter(adapter);
        adapter.setMItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                if (editable) {
                    // The item is read before removal because afterwards the same index points at
                    // the next tool or past the end.
                    ToolsItem toolsItem = toolsItems.get(adapterPosition);
                    toolsItems.remove(adapterPosition);
                    // The listener is optional, and both branches check it for null before calling
                    // it.
                    if (itemClickListener2 != null) {
                        itemClickListener2.onToolClick(toolsItem);
                    }
                    // Rebinding the outer list recreates every inner adapter from the shortened
                    // lists, which is what makes the removed tool disappear from its grid.
                    notifyDataSetChanged();

                } else {

                    ToolsItem toolsItem = toolsItems.get(adapterPosition);
                    // The tool is identified to the ToolManager singleton only by its id, and
                    // onToolAdd is then called with no arguments.
                    ToolManager.getInstance().onToolSelected(context, toolsItem.getId());
                    if (itemClickListener2 != null) {
                        itemClickListener2.onToolAdd();
                    }
                }

            }
        });

    }


    public class ToolsListViewHolder extends BaseAdapter2.BaseViewHolder {

        public RecyclerView recyclerView;
        public TextView titleView;

        public ToolsListViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = findView(R.id.recyclerViewGeneralTools);
            titleView = findView(R.id.tv_title);
        }
    }

    /**
     * The flag is only stored here; rows already on screen keep their old mode until they are
     * bound again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    public void setOnToolItemClickListener(ToolsListAdapter.OnToolItemClickListener toolItemClickListener2) {
        itemClickListener2 = toolItemClickListener2;
    }

}
