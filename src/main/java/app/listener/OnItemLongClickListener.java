package app.listener;

import android.view.View;

/** Told when a list item is long-pressed; returns true when it used the press. */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
