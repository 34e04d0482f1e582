/*
 * Binds SketchData pages into item_share_board rows for OooO00o_2. Each row shows the thumbnail
 * bitmap, passes isSelect to setGone for the marker, and registers iv as clickable.
 */
package whiteboard.adapter;

import com.shehuan.niv.NiceImageView;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.SketchData;

import java.util.List;

import o000O0O0.OooO00o_2;
import o000O0O0.OooO0O0_2;

public class ShareBoardAdapter extends OooO00o_2 {
    public ShareBoardAdapter(List<SketchData> list) {
        super(R.layout.item_share_board, list);
    }

    @Override
    public void convert(OooO0O0_2 helper, Object item) {
        // Every list element must be a SketchData, or this cast throws ClassCastException.
        bindSketch(helper, (SketchData) item);
    }

    public void bindSketch(OooO0O0_2 holder, SketchData s) {
        // 绑定数据
        NiceImageView imageView = (NiceImageView) holder.getView(R.id.iv);
        imageView.setImageBitmap(s.thumbnailBM);
        holder.setGone(R.id.iv_selected, s.isSelect);
        holder.addOnClickListener(R.id.iv);
    }
}
