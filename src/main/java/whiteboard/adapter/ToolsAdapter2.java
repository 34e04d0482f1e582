/*
 * Shows ToolsItem entries as icon-and-title cells, with an add button visible only when the
 * adapter is editable. Each cell's icon and title come from resource ids held by the item. No
 * click handler is set in this file; ToolsListAdapter registers one through setMItemClickListener,
 * which this class inherits.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import app.callback.PositionListener;

import java.util.ArrayList;

public class ToolsAdapter2 extends BaseAdapter2 {
    public Context context;
    public ArrayList<ToolsItem> tools;

    /**
     * Fixed at construction with no setter, so changing it means building a new adapter, as
     * ToolsListAdapter does on every bind.
     */
    public boolean editable = false;
    public PositionListener callback;
    public int lastPosition = 0;

    public ToolsAdapter2(Context context, ArrayList<ToolsItem> tools,boolean editable) {
        this.context = context;
        this.tools = tools;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTool((ToolViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_tools, parent, false));
    }

    public final void bindTool(ToolViewHolder toolViewHolder, int position) {
        ToolsItem tool = tools.get(position);
        // getResourceId and getNameId are resource ids, passed to setImageResource and to
        // setText(int), which resolves a string resource.
        toolViewHolder.icon.setImageResource(tool.getResourceId());
        toolViewHolder.title.setText(tool.getNameId());
        // Both branches set visibility, so a recycled holder does not keep the state of the
        // previous item.
        if (editable) {
            toolViewHolder.addButton.setVisibility(View.VISIBLE);
        } else {
            toolViewHolder.addButton.setVisibility(View.GONE);
        }

    }


    public class ToolViewHolder extends BaseAdapter2.BaseViewHolder {

        public TextView title;
        public ImageView icon;
        public ImageView addButton;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three ids must exist in the item_more_tools layout inflated in
            // onCreateViewHolder.
            title = findView(R.id.tvName);
            icon = findView(R.id.ivIcon);
            addButton = findView(R.id.iv_tool_add);
        }
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

}
