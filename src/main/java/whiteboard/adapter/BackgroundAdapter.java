package whiteboard.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.BgBean;

import java.util.List;

import o000O0O0.OooO00o_2;
import o000O0O0.OooO0O0_2;

public class BackgroundAdapter extends OooO00o_2<BgBean, OooO0O0_2> {
    public BackgroundAdapter(List<BgBean> list) {
        super(R.layout.item_bg_right, list);
    }

    @Override
    public void convert(OooO0O0_2 helper, BgBean item) {
        bindBackground(helper, (BgBean) item);
    }

    /**
     * Three image sources are handled. When holder.getAdapterPosition() is 0, or the path contains
     * "sciencebg", the image is read from app assets and no close button is shown. Any other path
     * is loaded as given and shows the close button. All images get 8 px rounded corners.
     */
    public void bindBackground(OooO0O0_2 holder, BgBean s) {
        // 绑定数据
        if (holder.getAdapterPosition() == 0) {
            Glide.with(mContext).load("file:///android_asset/" + s.path)
                    .transform(new RoundedCorners(8)).into((ImageView) holder.getView(R.id.iv));
            holder.setGone(R.id.iv_picture_close, false);
        } else if (s.path.contains("sciencebg")) {
            Glide.with(mContext).load("file:///android_asset/" + s.path)
                    .transform(new RoundedCorners(8))
                    .into((ImageView) holder.getView(R.id.iv));
            holder.setGone(R.id.iv_picture_close, false);
        } else {
            Glide.with(mContext).load(s.path)
                    .transform(new RoundedCorners(8)).into((ImageView) holder.getView(R.id.iv));
            holder.setGone(R.id.iv_picture_close, true);
        }
        // Both branches set visibility because reused views keep their last state.
        if (s.isSelectUI()) {
            holder.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_selected).setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.iv);
        holder.addOnClickListener(R.id.iv_picture_close);
    }
}
