/*
 * Binds colour swatches into an o000O0O0.OooO00o_2 list. Each row's background comes from the
 * item's colorValue string, and its selection mark shows only when the item's selected flag is
 * set. Tapping a row clears the flag on the row recorded in selectedPosition, flags the tapped
 * item, redraws both rows and reports the new index to the listener. Only this click path keeps
 * selectedPosition and the items' flags in step; setSelectedPosition changes the index without
 * touching any flag.
 */
package whiteboard.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cynorel.whiteboardlib.R;

import java.util.List;

public class ColorAdapter extends o000O0O0.OooO00o_2<ColorAdapter.ColorItem, o000O0O0.OooO0O0_2> {

    /**
     * -1 means no row has been chosen yet, so the first tap has no earlier row to clear.
     */
    public int selectedPosition = -1;


    public interface OnColorSelectListener {
        void onColorSelected(int position);
    }

    public static class ColorItem {

        public ColorItem() {
        }

        public String colorValue;
        public boolean selected = false;

    }

    public ColorAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public OnColorSelectListener colorSelectListener;

    @Override
    public void convert(o000O0O0.OooO0O0_2 holder, ColorItem item) {

        ((ImageView)holder.getView(R.id.niceImageView_color)).setImageBitmap(null);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so colorValue
        // must hold a valid colour string.
        holder.getView(R.id.niceImageView_color).setBackgroundColor(Color.parseColor(item.colorValue));
        if (item.selected){
            holder.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_selected).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the old row before flagging the new one keeps at most one item marked;
                // tapping the already selected row clears and then re-sets the same item.
                if (selectedPosition != -1){
                    ColorItem selected = getData().get(selectedPosition);
                    selected.selected = false;
                    notifyItemChanged(selectedPosition);
                }
                item.selected = true;
                holder.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
                 notifyItemChanged(holder.getAdapterPosition());
                 selectedPosition = holder.getAdapterPosition();

                // getColorSelect() is called without a null check, so setColorSelect must be
                // called before the first tap.
                getColorSelect().onColorSelected(holder.getAdapterPosition());

            }
        });
        
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public OnColorSelectListener getColorSelect() {
        return colorSelectListener;
    }

    public void setColorSelect(OnColorSelectListener colorSelect) {
        this.colorSelectListener = colorSelect;
    }

}
