/*
 * Shows ToolsItem entries in a RecyclerView through BaseAdapter2. onCreateViewHolder inflates
 * item_web_tools. bindTool loads the cover with Glide, sets the tool name, always shows the add
 * icon, and shows the mask layer only when isAddUser is true.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import java.util.ArrayList;

import app.callback.PositionListener;

public class WebToolsAdapter extends BaseAdapter2 {
    private Context context;
    private ArrayList<ToolsItem> tools;
    private boolean editable;
    private PositionListener callback;
    private int currentPosition = 0;

    public WebToolsAdapter(Context context, ArrayList<ToolsItem> tools, boolean editable) {
        this.context = context;
        this.tools = tools;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // tools must be non-null, because size() is called on it directly.
        return tools.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_web_tools, parent, false);
        return new WebToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates WebToolViewHolder instances.
        bindTool(((WebToolViewHolder) holder), position);
    }

    private void bindTool(WebToolViewHolder holder, final int position) {
        ToolsItem item = tools.get(position);
        Glide.with(context).load(item.getCoverPath()).into(holder.iconImage);
        holder.nameText.setText(item.getToolName());
        holder.addIcon.setVisibility(View.VISIBLE);
        if (item.isAddUser()) {
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.maskView.setVisibility(View.GONE);
        }
    }

    public class WebToolViewHolder extends BaseViewHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView addIcon;
        View maskView;

        public WebToolViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder through findView, so bindTool only sets values.
            this.nameText = (TextView) findView(R.id.tvName);
            this.iconImage = (ImageView) findView(R.id.ivIcon);
            this.addIcon = (ImageView) findView(R.id.iv_tool_add);
            this.maskView = findView(R.id.view_mask_layer);
        }
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }
}
