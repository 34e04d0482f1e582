/*
 * Binds each LanguageBean to a recognition-language row. A row shows the display name, a check
 * mark when the bean is selected, and progress-bar and state-icon settings chosen from the bean's
 * download flags.
 */
package whiteboard.adapter;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter extends o000O0O0.OooO00o_2 {

    public LanguageAdapter(List<LanguageBean> data) {
        super(R.layout.item_recognition_language, data);
    }

    /**
     * Items arrive as Object, so every element of data must be a LanguageBean, or the cast throws
     * ClassCastException.
     */
    @Override
    public void convert(o000O0O0.OooO0O0_2 baseQuickViewHolder, Object bean) {
        bindLanguage(baseQuickViewHolder, (LanguageBean) bean);
    }

    public void bindLanguage(o000O0O0.OooO0O0_2 baseQuickViewHolder, LanguageBean bean) {
        baseQuickViewHolder.setText(R.id.tv_name, bean.displayName);
        baseQuickViewHolder.setVisible(R.id.iv_check, bean.selected);
        // The three branches cover all four flag combinations. With neither flag set, the progress
        // bar gets false and the state icon true. Downloaded alone gives false to both.
        // Downloading gives true to the bar and false to the icon whatever downloaded is.
        if ((!bean.downloaded && !bean.downloading)) {
            baseQuickViewHolder.setGone(R.id.progress_bar, false);
            baseQuickViewHolder.setGone(R.id.iv_state, true);
        } else if ((bean.downloaded && !bean.downloading)) {
            baseQuickViewHolder.setGone(R.id.progress_bar, false);
            baseQuickViewHolder.setGone(R.id.iv_state, false);
        } else if (bean.downloading) {
            baseQuickViewHolder.setGone(R.id.progress_bar, true);
            baseQuickViewHolder.setGone(R.id.iv_state, false);
        }

    }

}
