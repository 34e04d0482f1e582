/*
 * Binds BgBean colour swatches into item_bg_solid_color rows. Each swatch is filled and outlined
 * with the bean's colour and marked when isSelectUI is true. Taps are registered on fl_screen_bg.
 */
package whiteboard.adapter;

import android.graphics.Color;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.BgBean;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;

import java.util.List;

import o000O0O0.OooO00o_2;
import o000O0O0.OooO0O0_2;

public class SolidColorAdapter extends OooO00o_2<BgBean, OooO0O0_2> {
    public SolidColorAdapter(List<BgBean> list) {
        super(R.layout.item_bg_solid_color, list);
    }

    @Override
    public void convert(OooO0O0_2 helper, BgBean item) {
        bindColor(helper, (BgBean) item);
    }

    public void bindColor(OooO0O0_2 holder, BgBean s) {
        // 绑定数据
        RoundTextView imageView = (RoundTextView) holder.getView(R.id.iv);
        // color must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        imageView.getDelegate().setBackgroundColor(Color.parseColor(s.color));
        //白色边框设置#EEEEEE
        if (s.color.equals("#FFFFFF")){
            imageView.getDelegate().setStrokeColor(Color.parseColor("#EEEEEE"));
        }else {
            imageView.getDelegate().setStrokeColor(Color.parseColor(s.color));
        }
        if (s.isSelectUI()) {
            holder.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_selected).setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.fl_screen_bg);
    }
}
