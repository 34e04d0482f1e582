/*
 * Shows the user's tool icons as RecyclerView rows and supports reordering them and, in editable
 * mode, deleting them in place. moveItem shifts the dragged item through the shared tools list,
 * and the delete button removes the item at its current adapter position. Both report to the
 * registered ToolMoveListener so the caller can keep its own copy in step. Web tools (type 5) load
 * a remote cover at a smaller size, while other tools show a local drawable.
 */
package whiteboard.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.PositionListener;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import java.util.ArrayList;

public class UserToolsAdapter extends BaseAdapter2 {
    public Context context;
    public int selectedIndex = 0;
    public ArrayList<ToolsItem> tools = null;
    public PositionListener callback;
    public boolean editable = false;
    public ToolMoveListener moveListener;

    public UserToolsAdapter(Context context, ArrayList<ToolsItem> tools) {
        this.context = context;
        this.tools = tools;
    }


    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTool((ToolViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_user_tools, parent, false));
    }

/**
 * Moves the item one slot at a time so the other items keep their order; for example, moving from
 * 1 to 3 on [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B]. Both positions must be valid indexes or
 * remove throws.
 */
public void moveItem(int fromPosition, int toPosition) {
    // 逐位移动被拖拽的条目，其余条目保持原有顺序
    if (fromPosition < toPosition) {
        for (int i = fromPosition; i < toPosition; i++) {
            ToolsItem temp = tools.remove(i);
            tools.add(i + 1, temp);
        }
    } else {
        for (int i = fromPosition; i > toPosition; i--) {
            ToolsItem temp = tools.remove(i);
            tools.add(i - 1, temp);
        }
    }
    // A single move notification matches the one net move made by the loop.
    notifyItemMoved(fromPosition, toPosition);
    if (moveListener != null) {
        moveListener.onItemMoved(fromPosition, toPosition);
    }
}

    public final void bindTool(ToolViewHolder holder, final int position) {
        final ToolViewHolder tempHolder = holder;


        ToolsItem tool = (ToolsItem) tools.get(position);
        Log.e("TAGGGG", "initContentView: "+ tool.getToolType());
        // Both branches reset the icon size because a recycled holder keeps the size set by its
        // last bind.
        if (tool.getToolType() == 5) {
            // 加载网页工具的网络图标
            Glide.with(context).load(tool.getCoverPath()).placeholder(R.drawable.ic_web_err).into(tempHolder.iconView);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tempHolder.iconView.getLayoutParams();
            int k = (int) context.getResources().getDimension(R.dimen.dp_30);
            lp.width = k;
            lp.height = k;
            tempHolder.iconView.setLayoutParams(lp);
        } else {
            // Cancels any pending Glide load left over from a web tool bound earlier, so it cannot
            // replace the local icon later.
            Glide.with(context).clear(tempHolder.iconView);
            tempHolder.iconView.setImageResource(tool.getResourceId());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tempHolder.iconView.getLayoutParams();
            int k = (int) context.getResources().getDimension(R.dimen.dp_40);
            lp.width = k;
            lp.height = k;
            tempHolder.iconView.setLayoutParams(lp);
        }
        // 设置删除按钮可见性和点击事件
        if (editable) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, because earlier
                    // deletions shift rows without rebinding them.
                    int adapterPosition = tempHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < tools.size()) {
                        ToolsItem removedTool = tools.get(adapterPosition);
                        tools.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        // Rebinds the rows after the removed one so their holders reflect their
                        // new positions.
                        notifyItemRangeChanged(adapterPosition, tools.size() - adapterPosition);
                        if (moveListener != null) {
                            moveListener.onToolRemoved(removedTool);
                        }
                    }
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from deleting anything while the adapter
            // is not editable.
            holder.deleteView.setOnClickListener(null);
        }
    }

    /**
     * Does not notify; rows show the new state only once they are bound again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    public void setOnItemMoveListener(ToolMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Callbacks for changes this adapter makes to the tools list, sent after the list has already
     * been updated.
     */
    public interface ToolMoveListener {
        void onItemMoved(int fromPosition, int toPosition);
        void onToolRemoved(ToolsItem tool);
    }

    public class ToolViewHolder extends BaseViewHolder {
        public ImageView iconView;
        public RelativeLayout toolLayout;
        public ImageView deleteView;
        public ToolViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) findView(R.id.ivIcon);
            deleteView = (ImageView) findView(R.id.iv_user_tool_delete);
            toolLayout = (RelativeLayout) findView(R.id.rl_user_tool);
        }
    }
}
