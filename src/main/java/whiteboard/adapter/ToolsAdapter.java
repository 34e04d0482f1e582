/*
 * Shows the bottom tool bar as a row of icons, one per ToolsItem. Items of tool type 5 load a
 * cover image from a path through Glide at 30dp, and all others show a bundled resource at 40dp.
 * Taps go through BaseAdapter2's item listener.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import java.util.ArrayList;

import app.callback.PositionListener;

/**
 * 功能：底部相关功能列表适配器
 */
public class ToolsAdapter extends BaseAdapter2 {

    public Context context;
    public ArrayList<ToolsItem> items;
    public PositionListener callback;
    public int selectedPosition = 0;

    public ToolsAdapter(Context context, ArrayList<ToolsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolsHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       bindTool((ToolsHolder) holder, position);
    }

    public class ToolsHolder extends BaseViewHolder {
        public View splitView;

        public ImageView iconView;

        public ToolsHolder(View itemView) {
            super(itemView);
            splitView = findView(R.id.viewSplit);

            iconView = (ImageView) findView(R.id.ivIcon);
        }
    }

    public final void bindTool(ToolsHolder holder, int position) {
        ToolsItem item = items.get(position);
        // Glide shows ic_web_err until the cover loads, and the icon is sized to dp_30 both ways.
        if (item.getToolType() == 5){
            Glide.with(context).load(item.getCoverPath()).placeholder(R.drawable.ic_web_err).into(holder.iconView);
            // The cast needs the icon's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
            // 设置宽高
            int widthInPx = (int) context.getResources().getDimension(R.dimen.dp_30);
            // getDimension returns pixels for the current density as a float, and the cast drops
            // the fraction.
            int heightInPx = (int) context.getResources().getDimension(R.dimen.dp_30);
            params.width = widthInPx;
            params.height = heightInPx;
            // 应用新的布局参数
            holder.iconView.setLayoutParams(params);
        }else {
            // Clearing first cancels any Glide load started when this recycled holder showed a
            // type 5 item, so that load cannot later overwrite the resource icon.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageResource(item.getResourceId());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
            // 设置宽高
            int widthInPx = (int) context.getResources().getDimension(R.dimen.dp_40);
            int heightInPx = (int) context.getResources().getDimension(R.dimen.dp_40);
            // Both branches set width and height, so a recycled holder never keeps the other
            // branch's size.
            params.width = widthInPx;
            params.height = heightInPx;
            // 应用新的布局参数
            holder.iconView.setLayoutParams(params);
        }
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

}
