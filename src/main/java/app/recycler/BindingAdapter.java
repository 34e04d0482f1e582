/*
 * Binds each content row to one layout by pairing view ids with keys. The adapter holds the layout
 * id, the key names and the view ids. Each BindingViewHolder looks up its views once, when it is
 * created. On every bind it pulls one value per view out of the item and hands it to
 * ViewBinder.bindView.
 */
package app.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.support.ReflectUtils;

public abstract class BindingAdapter extends SectionedAdapter {

    /**
     * Holds the views found for viewIds in the same order, so views[i] is filled from the value
     * for keys[i].
     */
    public class BindingViewHolder extends RecyclerView.ViewHolder {

        public final View[] views;

        public BindingViewHolder(View itemView) {
            super(itemView);
            // viewIds is read from the enclosing adapter when the holder is built, so the views
            // array keeps that length even if viewIds is replaced later.
            if (viewIds==null) {
                views = null;
            } else {
                views = new View[viewIds.length];
                for (int i = 0; i < viewIds.length; i++) {
                    views[i] = itemView.findViewById(viewIds[i]);
                }
            }
        }

        public void setData(Object item) {
            if(viewIds==null||viewIds.length==0)return;
            for (int i = 0; i < viewIds.length; i++) {
                Object data = null;
                // not NULL
                if (item != null) {
                    if (item instanceof CharSequence) {
                        data = item;
                    } else if (item instanceof Map) {
                        if(keys!=null&&i<keys.length) {
                            data = ((Map) item).get(keys[i]);
                        }
                    } else {
                        if(keys!=null&&i<keys.length) {
                            data = ReflectUtils.getFieldValue(item, keys[i]);
                        }
                    }
                }
                View v = views[i];
                if(v!=null)
                    ViewBinder.bindView(views[i], data);
            }
        }
    }

    public int layoutId;

    public String[] keys;

    public int[] viewIds;

    public BindingAdapter(Context ctx, int layoutId, String[] keys, int[] viewIds) {
        super(ctx);
        this.layoutId = layoutId;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    @Override
    public BindingViewHolder createContentViewHolder(ViewGroup parent, View contentView, int viewType) {
        return new BindingViewHolder(contentView);
    }

    @Override
    public int getContentLayoutId(ViewGroup parent, int viewType) {
        return layoutId;
    }

}
