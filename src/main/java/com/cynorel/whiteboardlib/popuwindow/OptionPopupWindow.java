/*
 * Shows a dismissable popup holding a vertical RecyclerView list of options, each row with an
 * optional icon, a label and a check mark for the selected option. The popup and its OptionAdapter
 * share one items list, so rows added through addItem appear only after the adapter is notified.
 * Callers build the popup, add items, call updateSize so the window height fits the item count,
 * and then show it. showAsDropDown refreshes the list each time it opens. Row taps go to the
 * OptionClickListener with the row position.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;

import java.util.ArrayList;
import java.util.List;

import com.cynorel.whiteboardlib.Utils.DensityUtils;

public class OptionPopupWindow extends PopupWindow {

    public Context context;
    public boolean showIcon;
    public RecyclerView recyclerView;
    public OptionAdapter adapter;
    /**
     * The same list object is handed to the adapter in initView, so changes here are seen by the
     * adapter once it is notified.
     */
    public List<OptionItem> items;
    public OptionClickListener itemClickListener;
    public View contentView;
    public int itemLayoutId;

    /**
     * Fields are assigned before initView because the adapter is built there and takes the
     * listener, showIcon and itemLayoutId when it is created.
     */
    public OptionPopupWindow(Context context, boolean showIcon, int itemLayoutId, OptionClickListener itemClickListener) {
        this.context = context;
        this.showIcon = showIcon;
        this.itemClickListener = itemClickListener;
        this.itemLayoutId = itemLayoutId;
        initView();
    }
    /**
     * Neither notifies the adapter nor resizes the window; call updateSize after adding.
     */
    public void addItem(OptionItem item){
        items.add(item);

    }
    /**
     * Width is fixed; height is one dp_49 slot per item plus 8dp of padding. For example, if dp_49
     * resolves to 98px and 8dp to 16px, three items give 3*98+16 = 310px.
     */
    public void updateSize(){
        int itemHeight = (int) context.getResources().getDimension(R.dimen.dp_49);

        setWidth((int)context.getResources().getDimension(R.dimen.dp_222));
        setHeight(itemHeight * items.size() + DensityUtils.dp2px(context, 8));
        adapter.notifyDataSetChanged();
    }

    /**
     * Final because the constructor calls it, so a subclass override cannot run before the fields
     * it needs are set.
     */
    public final void initView() {
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so the focusable, outside-touchable window can be dismissed
        // by a touch outside it.
        setBackgroundDrawable(new BitmapDrawable());

        items = new ArrayList<>();
        // Inflated with no parent; the window sizes itself through setWidth and setHeight in
        // updateSize.
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.two_radio_pop_view,null);
        setContentView(contentView);
        recyclerView = contentView.findViewById(R.id.recyclerview);

        adapter = new OptionAdapter(context, items, itemClickListener, showIcon,itemLayoutId);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }



    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Rebinding after showing picks up changes made to OptionItem fields, such as selected,
        // since the last bind.
        adapter.notifyDataSetChanged();
    }

    public static class OptionItem {
        public int iconRes;
        public String name;
        /**
         * Drives the visibility of the right-hand check icon in bindView.
         */
        public boolean selected;


        public OptionItem(String name,int iconRes,boolean selected) {
            this.iconRes = iconRes;
            this.name = name;
            this.selected = selected;

        }
    }

    public static class OptionAdapter extends RecyclerView.Adapter {
        public List<OptionItem> items;
        public Context context;
        public boolean showIcon;
        public OptionClickListener listener;
        public int itemLayoutId;

        public OptionAdapter(Context context,List<OptionItem> items,OptionClickListener listener,boolean showIcon,int itemLayoutId) {
            this.context = context;
            this.items = items;
            this.showIcon = showIcon;
            this.itemLayoutId = itemLayoutId;
            this.listener = listener;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((OptionViewHolder) holder,position);
        }

        /**
         * Runs for every bind, so it resets height, click target, icon, text and check mark each
         * time a recycled holder is reused.
         */
        public void bindView(OptionViewHolder holder,int position) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            //设置高度
            params.height = (int) (context.getResources().getDimension(R.dimen.dp_48));
            holder.itemView.setLayoutParams(params);
            // The click handler captures the position given at bind time and passes it with the
            // row view to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,holder.itemView);
                }
            });
            OptionItem item = items.get(position);
            holder.iconView.setImageResource(item.iconRes);
            holder.textView.setText(item.name);
            //显示选中标识
            if (!item.selected) {
                holder.rightIcon.setVisibility(View.GONE);
            } else {
                holder.rightIcon.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attach false gives the view RecyclerView layout
            // params, which the cast on the next line relies on.
            View itemView = LayoutInflater.from(context).inflate(itemLayoutId,parent,false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            //设置高度
            params.height = (int) (context.getResources().getDimension(R.dimen.dp_48));
            itemView.setLayoutParams(params);
            OptionViewHolder vh = new OptionViewHolder(itemView);
            //显示与隐藏图片
            if(showIcon){
                vh.iconView.setVisibility(View.VISIBLE);
            }else{
                vh.iconView.setVisibility(View.GONE);
            }
            //显示选中标识
            if (!items.get(viewType).selected ) {
                vh.rightIcon.setVisibility(View.GONE);
            } else {
                vh.rightIcon.setVisibility(View.VISIBLE);
            }
            return vh;
        }
        public static class OptionViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView iconView;
            public ImageView rightIcon;

            public OptionViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.tv);
                iconView = view.findViewById(R.id.iv);
                rightIcon = view.findViewById(R.id.iv_right);

            }
        }
    }

    /**
     * i is the row position captured when the row was bound; v is the row view.
     */
    public interface OptionClickListener {
        void onItemClick(int i,View v);
    }

}
