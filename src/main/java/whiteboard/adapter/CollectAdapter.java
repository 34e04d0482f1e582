/*
 * Lists saved favorites, showing each item's title, or its URL when the title is empty, and its
 * icon. The icon is a default drawable when no path is set and is otherwise loaded from the path.
 * The delete button reports the row position through an IntListener set by setCallback, while row
 * clicks go through BaseAdapter2's listener.
 */
package whiteboard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.entity.FavoriteMessage;

import java.util.ArrayList;

import app.callback.IntListener;

/**
 * 功能：收藏列表适配器
 */
public class CollectAdapter extends BaseAdapter2 {

    public Context context;
    /**
     * The list is kept by reference, so the owner's changes show after a notify call; getItemCount
     * reads its size each time.
     */
    public ArrayList<FavoriteMessage> items;
    public IntListener callback;
    public int selectedPosition = 0;

    public CollectAdapter(Context context, ArrayList<FavoriteMessage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        return new CollectAdapter.CollectHolder(LayoutInflater.from(context).inflate(R.layout.item_browser_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCollect((CollectAdapter.CollectHolder) holder, position);
    }

    public class CollectHolder extends BaseViewHolder {
        public View splitView;
        public TextView titleView;
        public ImageView deleteButton;

        public ImageView iconView;

        public CollectHolder(View itemView) {
            super(itemView);
            splitView = findView(R.id.viewSplit);

            titleView = (TextView) findView(R.id.tvTitle);
            deleteButton = (ImageView) findView(R.id.ivDelete);

            iconView = (ImageView) findView(R.id.ivIcon);
        }
    }

    public final void bindCollect(CollectAdapter.CollectHolder holder, int position) {
        FavoriteMessage item = items.get(position);
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.titleView.setText(item.getUrl());
        } else {
            holder.titleView.setText(item.getTitle());
        }
        // The listener captures position at bind time, so after items shift without a rebind it
        // reports the old index. With a null callback the tap does nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onInt(position);
                }
            }
        });
        // Setting the default image in the empty case also replaces whatever image a recycled row
        // still shows.
        if (TextUtils.isEmpty(item.getIconPath())) {
            holder.iconView.setImageResource(R.drawable.ic_browser_tab_default_icon);
        } else {
            GlideLoader.loadImage(context, holder.iconView, item.getIconPath());
        }
    }

    public void setCallback(IntListener callback) {
        this.callback = callback;
    }

}
