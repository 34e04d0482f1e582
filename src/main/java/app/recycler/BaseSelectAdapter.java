/*
 * A RecyclerView adapter base that remembers which rows are chosen and draws that choice on each
 * row. Binding tags the row and the listed child views with their holder and position, and hooks
 * them to this adapter; onClick reads those tags, lets the item matcher consume the click, and
 * otherwise toggles the row through selectPosition. Chosen rows are kept as KeyedData entries in
 * chooseList and found by matching position and data. onBindViewHolder rescans that list, and
 * choiceState decides whether a hit shows as selected or checked. Changing the mode or state
 * empties the list and schedules a delayed full refresh.
 */
package app.recycler;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrolor.last.R;

import app.keyed.KeyedData;
import app.listener.ItemMatcher;
import app.listener.OnItemLongClickListener;
import app.listener.ViewHolderAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 支持单选、多选的基础 Adapter
public abstract class BaseSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * NONE makes selectPosition drop any choices, SINGLE keeps at most one entry, and MULTI
     * toggles each row on its own.
     */
    public enum ChoiceMode { NONE, SINGLE, MULTI }
    public ChoiceMode choiceMode = ChoiceMode.NONE;
    /**
     * How a chosen row is drawn: SELECT uses View.setSelected, CHECKED uses Checkable.setChecked
     * on the row root, and NONE clears both.
     */
    public ChoiceState choiceState = ChoiceState.NONE;

    public Context context;
    public LayoutInflater inflater;
    /**
     * Final, so setDataList copies into this same list and getDataList hands out the live list.
     */
    public final List dataList;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null until getChooseList creates it; indexOfChoice and binding treat null as nothing
     * chosen.
     */
    public List chooseList;
    /**
     * Ids of child views, looked up in each row on bind, that get this adapter as click listener.
     */
    public int[] clickViewIds;
    public int[] longClickViewIds;
    public enum ChoiceState { SELECT, CHECKED, NONE }

    public BaseSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    public void clearDataList() { dataList.clear(); }

    public boolean hasClickViewIds() { return clickViewIds != null && clickViewIds.length > 0; }
    /** 延时更新 adapter */
    public Disposable notifyDelayed() { return notifyDelayed(2); }
    public boolean hasLongClickViewIds() { return longClickViewIds != null && longClickViewIds.length > 0; }

    /**
     * Disposing the returned Disposable before the delay ends cancels the refresh.
     */
    public Disposable notifyDelayed(long delayMillis) {
        return runDelayed(delayMillis, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The task is emitted on the computation scheduler, delayed, then run on the main thread,
     * where adapter notifications must happen; errors are only printed.
     */
    public final Disposable runDelayed(long delayMillis, Runnable task) {
        return Observable.just(task).subscribeOn(Schedulers.computation()).delay(delayMillis,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Runnable>() {
                    @Override
                    public void accept(Runnable runnable) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Does nothing if no list was ever created; otherwise the refresh comes 2 ms later, not at
     * once.
     */
    public void clearChooseList() { if (chooseList != null) { chooseList.clear(); notifyDelayed(); } }
    public final void notifyItemSelected(RecyclerView.ViewHolder viewHolder, KeyedData data,
                                          boolean isSelected) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.bind(viewHolder, data, isSelected);
        }
    }

    /**
     * Hook run at the end of every two-argument bind with the flag just computed; empty by
     * default.
     */
    public void onSelectionChanged(RecyclerView.ViewHolder holder,
                                            int position,
                                            ChoiceState choiceState,
                                            boolean selected) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = dataList.get(position);
        if (hasClickViewIds()) {
            for (int i = 0; i < clickViewIds.length; i++) {
                View v = holder.itemView.findViewById(clickViewIds[i]);
                if (v != null) {
                    v.setTag(R.id.view_tag_holder, holder);
                    v.setTag(R.id.view_tag_position, position);
                    v.setOnClickListener(this);
                }
            }
        }
        // Holders are recycled, so the root listener is set or cleared on every bind; it is kept
        // only when an item matcher exists or a choice mode is on.
        if (onItemClickListener == null && ChoiceMode.NONE.equals(choiceMode)) {
            holder.itemView.setOnClickListener(null);
        } else {
            // Tags are rewritten on each bind because a reused holder now stands for a new
            // position; onClick reads them back.
            holder.itemView.setTag(R.id.view_tag_holder, holder);
            holder.itemView.setTag(R.id.view_tag_position, position);
            holder.itemView.setOnClickListener(this);
        }
        if (hasLongClickViewIds()) {
            for (int i = 0; i < longClickViewIds.length; i++) {
                View v = holder.itemView.findViewById(longClickViewIds[i]);
                if (v != null) {
                    v.setTag(R.id.view_tag_holder, holder);
                    v.setTag(R.id.view_tag_position, position);
                    v.setOnLongClickListener(this);
                }
            }
        }
        // Runs after the loop, so the row root never keeps a long-click listener, even if its id
        // is in longClickViewIds.
        holder.itemView.setOnLongClickListener(null);
        boolean isSelected = false;
        // The first entry matching this position and data marks the row; for example, an entry
        // made for position 3 lights row 3 when its data matches too.
        if (!ChoiceState.NONE.equals(choiceState)) {
            if (chooseList != null) {
                for (int i = 0; i < chooseList.size(); i++) {
                    if (((KeyedData) chooseList.get(i)).matches(position, data)) {
                        isSelected = true;
                        break;
                    }
                }
            }
            switch (choiceState) {
                case SELECT:
                    setViewSelected(holder.itemView, isSelected);
                    break;
                case CHECKED:
                    setViewChecked(holder.itemView, isSelected);
                    break;
            }
        } else {
            // Clears both flags so a recycled holder does not show a choice left from an earlier
            // row.
            setViewChecked(holder.itemView, false);
            setViewSelected(holder.itemView, false);
        }
        onSelectionChanged(holder, position, choiceState, isSelected);
    }

    /**
     * Final, and the library default forwards to the two-argument method, so payload updates
     * always do a full bind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                       int position,
                                       List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Index in chooseList of the first entry matching position and data, or -1 if none match or no
     * list exists.
     */
    public final int indexOfChoice(int position, Object data) {
        if (chooseList == null) {
            return -1;
        }
        for (int i = 0; i < chooseList.size(); i++) {
            if (((KeyedData) chooseList.get(i)).matches(position, data)) {
                return i;
            }
        }
        return -1;
    }

    public void selectPosition(int position, boolean notifyDataSetChanged) {
        // With no holder, the selection listener receives null as the holder.
        selectPosition(null, position, notifyDataSetChanged);
    }

    public void selectPosition(RecyclerView.ViewHolder viewHolder,
                               int position,
                               boolean notifyDataSetChanged) {
        // Positions outside dataList are ignored without any notice.
        if (position < 0 || position >= dataList.size()) {
            return;
        }

        Object data = dataList.get(position);
        List<KeyedData> chooseList = getChooseList();
        boolean test = true, isSelected = true;
        KeyedData keyedItem;
        switch (choiceMode) {
            // Example: entry for row 2, click row 5: the old entry is removed and row 2 refreshed,
            // then a new entry for 5 is added. Click row 2 again while chosen: test is false, so
            // it is removed and unselected.
            case SINGLE:
                if (chooseList.size() > 0) {
                    keyedItem = chooseList.get(0);
                    test = !keyedItem.matches(position, data);
                    if (test) {
                        chooseList.remove(keyedItem);
                        notifyItemChanged(keyedItem.getKey());
                        keyedItem = new KeyedData(position, data);
                    }
                } else {
                    keyedItem = new KeyedData(position, data);
                }
                if (test) {
                    chooseList.add(keyedItem);
                } else {
                    chooseList.remove(keyedItem);
                    isSelected = false;
                }
                // Refreshes the row stored in the entry's key; the flag below only decides whether
                // the listener is told, and the refresh happens either way.
                notifyItemChanged(keyedItem.getKey());
                if (notifyDataSetChanged) {
                    notifyItemSelected(viewHolder, keyedItem, test);
                }
                break;
            // Example: entries for rows 1 and 4; clicking 4 finds index 1 and removes it, clicking
            // 6 finds none and adds it. An empty list skips the search and adds.
            case MULTI:
                if (chooseList.size() > 0) {
                    int index = indexOfChoice(position, data);
                    if (index >= 0) {
                        keyedItem = chooseList.get(index);
                        test = false;
                    } else {
                        keyedItem = new KeyedData(position, data);
                        test = true;
                    }
                    isSelected = test;
                } else {
                    keyedItem = new KeyedData(position, data);
                }
                if (isSelected) {
                    chooseList.add(keyedItem);
                } else {
                    chooseList.remove(keyedItem);
                }
                notifyItemChanged(keyedItem.getKey());
                if (notifyDataSetChanged) {
                    notifyItemSelected(viewHolder, keyedItem, isSelected);
                }
                break;
            // Any choices left from another mode are dropped with one full refresh.
            default:  // ChoiceMode.NONE:
                if (chooseList.size() != 0) {
                    chooseList.clear();
                    notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Writes only when the state differs, avoiding redundant view updates.
     */
    public void setViewSelected(View view, boolean isSelected) {
        if (view.isSelected() != isSelected) {
            view.setSelected(isSelected);
        }
    }

    /**
     * Views that are not Checkable are left untouched.
     */
    public void setViewChecked(View view, boolean isChecked) {
        if (view instanceof Checkable) {
            Checkable checkable = (Checkable) view;
            if (checkable.isChecked() != isChecked) {
                checkable.setChecked(isChecked);
            }
        }
    }


    /**
     * Lazy creation with a second null check under the adapter's lock, so two callers get the same
     * list.
     */
    public List<KeyedData> getChooseList() {
        if (chooseList == null) {
            synchronized (this) {
                if (chooseList == null) {
                    chooseList = new ArrayList<>();
                }
            }
        }
        return chooseList;
    }

    /**
     * Changes made through this list issue no adapter notification.
     */
    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * If its matches call returns true, the click is consumed and the row is not toggled.
     */
    public ItemMatcher onItemClickListener;
    @Override
    public void onClick(View view) {
        Object objHolder = view.getTag(R.id.view_tag_holder);
        Object objPosition = view.getTag(R.id.view_tag_position);
        // Views that were never bound by this adapter have no tags; the click is logged and
        // dropped.
        if (objHolder == null || objPosition == null) {
            Log.e(getClass().getName(), "onClick(v) " + (objHolder == null ? "viewholder == null ! " : "") + (objPosition == null ? "position == null !" : ""));
            return;
        }
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) objHolder;
        int position = (Integer) objPosition;
        Object data = dataList.get(position);
        int viewId = view.getId();
        // Only a click on a view whose id equals the row root's id goes on to the matcher and
        // selectPosition.
        if (viewId == holder.itemView.getId()) {
            if (onItemClickListener != null) {
                if (onItemClickListener.matches(holder, data, position)) {
                    return;
                }
            }
            selectPosition(holder, position, true);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Object objHolder = view.getTag(R.id.view_tag_holder);
        Object objPosition = view.getTag(R.id.view_tag_position);
        if (objHolder != null && objPosition != null) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) objHolder;
            Integer position = (Integer) objPosition;
            view.getId();
            holder.itemView.getId();
        }
        // Returns false, so the long click is never consumed here.
        return false;
    }
    /**
     * The old choices may not fit the new mode, so they are cleared and a delayed refresh follows.
     */
    public void setChoiceMode(ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
        clearChooseList();
    }

    public void setChoiceState(ChoiceState choiceState) {
        this.choiceState = choiceState;
        clearChooseList();
    }
    /**
     * Copies the given items into the final list; null just empties it. No refresh is issued here.
     */
    public void setDataList(List<Object> dataList) {
        clearDataList();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnItemClickListener(ItemMatcher onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {

    }

    /**
     * Told after a user toggle, with the holder, the entry and whether the row is now chosen.
     */
    public ViewHolderAction onItemSelectedListener;
    public void setOnRecyclerItemSelectedListener(ViewHolderAction onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
