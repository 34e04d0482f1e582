/*
 * Shows a list of DisciplinaryToolData entries as marquee text rows whose background marks the
 * selected entry, and forwards taps to an OnResourceClickListener by position. onCreateViewHolder
 * always builds a ResourceViewHolder, which lets onBindViewHolder cast without a type check.
 * Selection is not changed here: the highlight moves only when the entries' selected flags change
 * and the rows are bound again.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.DisciplinaryToolResponse;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public List<DisciplinaryToolResponse.DisciplinaryToolData> resources;
    public Context context;
    public ResourceAdapter.OnResourceClickListener listener;

    public interface OnResourceClickListener {
        void onResourceClick(int position);
    }

    public ResourceAdapter(List<DisciplinaryToolResponse.DisciplinaryToolData> resources, Context context,ResourceAdapter.OnResourceClickListener listener) {
        this.resources = resources;
        this.context = context;
        this.listener= listener;
    }

    @Override
    public int getItemCount() {
        // resources is stored exactly as passed to the constructor and must not be null.
        return resources.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindResource((ResourceAdapter.ResourceViewHolder) holder, position);
    }

    public void bindResource(ResourceAdapter.ResourceViewHolder holder, final int position) {
        DisciplinaryToolResponse.DisciplinaryToolData data = resources.get(position);
        holder.nameView.setText(data.getResourceName());

        if(data.isSelected()){
            // Selected rows use colors_FFFFFF and others colors_F6F6F6. Both branches set the
            // background, so a recycled row never keeps the previous row's colour.
            holder.nameView.setBackground(context.getResources().getDrawable(R.color.colors_FFFFFF));
        }else {
            holder.nameView.setBackground(context.getResources().getDrawable(R.color.colors_F6F6F6));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The index passed is the one captured at bind time. listener is called without a
              // null check, so the constructor must be given one.
              listener.onResourceClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ResourceAdapter.ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResourceAdapter.ResourceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_resource, parent, false));
    }

    public static class ResourceViewHolder extends RecyclerView.ViewHolder {
        public MarqueeTextView nameView;

        public ResourceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

}
