/*
 * Binds each LanguageBean into an item_language row, putting its displayName in the name text and
 * passing its selected flag to the holder's setGone for the check icon.
 */
package whiteboard.adapter;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter2 extends o000O0O0.OooO00o_2<LanguageBean, o000O0O0.OooO0O0_2> {
    public LanguageAdapter2( List<LanguageBean> data) {
        super(R.layout.item_language, data);
    }

    @Override
    public void convert(o000O0O0.OooO0O0_2 holder, LanguageBean languageBean) {
        holder.setText(R.id.tv_name, languageBean.displayName);
        holder.setGone(R.id.iv_check, languageBean.selected);
    }
}
