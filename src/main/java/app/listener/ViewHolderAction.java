/*
 * Abstract callback that binds a keyed sample into a RecyclerView view holder.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.keyed.KeyedData;

public abstract class ViewHolderAction
{
    public abstract void bind(RecyclerView.ViewHolder holder, KeyedData sample, boolean torefresh);
}
