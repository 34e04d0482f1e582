/*
 * Binds each data item to a BindingViewHolder. The position it receives is already the data index,
 * and the cast holds because BindingAdapter creates every content holder.
 */
package app.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleAdapter extends BindingAdapter {

    public SimpleAdapter(Context ctx, int layoutID, String[] from, int[] to) {
        super(ctx,layoutID,from,to);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataAt((BindingViewHolder)holder,position);
    }

    public void bindDataAt(BindingViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

}
