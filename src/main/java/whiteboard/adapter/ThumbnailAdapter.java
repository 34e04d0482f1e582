/*
 * Shows OfficePictureBean pages as numbered thumbnails for OooO00o_2, loading each picture through
 * GlideLoader. The row whose layout position equals the constructor index is outlined in
 * color_1486FA, and every other row in color_ebeff2.
 */
package whiteboard.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.bean.OfficePictureBean;
import com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout;

import java.util.List;

import o000O0O0.OooO00o_2;
import o000O0O0.OooO0O0_2;
import androidx.core.content.ContextCompat;

public class ThumbnailAdapter extends OooO00o_2 {

    /**
     * Set only in the constructor, so the outlined row stays fixed for the adapter's lifetime. An
     * index outside the list outlines no row.
     */
    private int selectedPosition;

    public ThumbnailAdapter(List<OfficePictureBean> list, int position) {
        super(R.layout.item_thumbnails, list);
        this.selectedPosition = position;
    }

    @Override
    public void convert(OooO0O0_2 helper, Object item) {
        // Every list element must be an OfficePictureBean, or this cast throws ClassCastException.
        bindThumbnail(helper, (OfficePictureBean) item);
    }

    public void bindThumbnail(OooO0O0_2 holder, OfficePictureBean s) {
        Context mContext = this.mContext;
        GlideLoader.loadImage(mContext, (ImageView) holder.getView(R.id.iv), s.getPic());
        // The number is holder.getLayoutPosition() plus one, so 0 shows "1".
        holder.setText(R.id.grid_number, (holder.getLayoutPosition() + 1) + "");
        holder.addOnClickListener(R.id.iv);

        RoundLinearLayout roundLinearLayout = (RoundLinearLayout) holder.getView(R.id.roundLinear);
        // The layout position is compared, so the outline follows the row's place in the list
        // rather than anything stored in the bean.
        if (selectedPosition == holder.getLayoutPosition()) {
            roundLinearLayout.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_1486FA));
        } else {
            roundLinearLayout.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ebeff2));
        }
    }
}
