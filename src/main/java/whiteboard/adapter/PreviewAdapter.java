/*
 * Shows DisciplinaryToolResponse.PreviewItem images in a RecyclerView. Each row is inflated from
 * item_sort and filled by Glide from the item's file path. onBindViewHolder hands every row to
 * bindPreview, which loads the image and attaches a click handler. That handler reports the row
 * index to the PreviewClickListener given at construction.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.DisciplinaryToolResponse;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    private Context context;
    private List<DisciplinaryToolResponse.PreviewItem> items;
    private PreviewClickListener listener;

    /**
     * Receives the index of the tapped row within the same items list that was passed to the
     * constructor.
     */
    public interface PreviewClickListener {
        void onItemClick(int position);
    }

    public PreviewAdapter(List<DisciplinaryToolResponse.PreviewItem> items, Context context, PreviewClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        bindPreview(holder, position);
    }

    /**
     * The handler reports the position captured when this row was bound and does not read it again
     * from the holder at click time. The listener must be non-null, or the tap throws a
     * NullPointerException.
     */
    public void bindPreview(PreviewViewHolder holder, final int position) {
        DisciplinaryToolResponse.PreviewItem item = items.get(position);
        Glide.with(context).load(item.getFilePath()).into(holder.previewImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null, because size() is called on it directly.
        return items.size();
    }


    public static class PreviewViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.img);
        }
    }
}
