/*
 * Lists ToolBean entries in a RecyclerView and keeps at most one selected row, with -1 meaning
 * none. Selection toggles only while DeviceSettings.boxedFlag is TRUE. Each tap also writes
 * DeviceSettings.selectorFlag and ends with onToolClick.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.ToolBean;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

import java.util.List;

import device.DeviceSettings;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    private Context context;
    /**
     * -1 is the no-selection value that clearSelection and the click handler check for.
     */
    private int selectedPosition = -1;
    private List<ToolBean> tools;
    private ToolClickListener listener;

    public interface ToolClickListener {
        void onToolClick(int position);
    }

    public ToolAdapter(List<ToolBean> tools, Context context, ToolClickListener listener) {
        this.tools = tools;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tool, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        bindTool(holder, position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelection() {
        int oldPosition = selectedPosition;
        // Only the previously selected row is redrawn, and with no selection nothing is notified.
        if (oldPosition != -1) {
            selectedPosition = -1;
            notifyItemChanged(oldPosition);
        }
    }

    public void bindTool(final ToolViewHolder holder, final int position) {
        ToolBean item = tools.get(position);
        holder.nameText.setText(item.name);
        holder.iconImage.setImageResource(item.imgResId);
        holder.selectionLayer.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boolean.TRUE.equals treats a null boxedFlag as false, so the tap then skips
                // selection and only sets selectorFlag.
                if (Boolean.TRUE.equals(DeviceSettings.boxedFlag)) {
                    int oldPosition = selectedPosition;
                    // Tapping the selected tool deselects it, clears selectorFlag and posts
                    // through EventBusPoster.postToolD. The row is updated through its holder
                    // rather than through a notify call.
                    if (position == selectedPosition) {
                        DeviceSettings.selectorFlag = Boolean.FALSE;
                        EventBusPoster.postToolD();
                        selectedPosition = -1;
                        holder.selectionLayer.setSelected(false);
                    } else {
                        DeviceSettings.selectorFlag = Boolean.TRUE;
                        selectedPosition = position;
                        // The old row is redrawn to drop its highlight. For example, moving from 2
                        // to 5 notifies row 2, and row 5 is marked through its holder.
                        if (oldPosition != -1) {
                            notifyItemChanged(oldPosition);
                        }
                        holder.selectionLayer.setSelected(true);
                    }
                } else {
                    DeviceSettings.selectorFlag = Boolean.TRUE;
                }
                // Runs on every tap, including a deselection, with the position captured at bind
                // time.
                listener.onToolClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    public static class ToolViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        MarqueeTextView nameText;
        View selectionLayer;

        public ToolViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name_tv);
            selectionLayer = itemView.findViewById(R.id.ll_universal);
        }
    }
}
