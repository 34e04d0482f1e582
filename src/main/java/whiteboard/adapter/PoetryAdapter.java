/*
 * Lists passages from AncientPoetryListBean items. Each row shows the content and, depending on
 * translationMode, the translation beneath it. The mode is set at construction and can be changed
 * through setTranslationMode; row clicks come through BaseAdapter2.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.AncientPoetryListBean;

import java.util.ArrayList;

import app.callback.MarkerCallback;

public class PoetryAdapter extends BaseAdapter2 {

    public Context context;
    public ArrayList<AncientPoetryListBean> items;
    /**
     * 0 hides the translation and 1 shows it; for any other value bindPoem leaves the translation
     * view as it was.
     */
    public int translationMode; // 翻译显示模式

    public PoetryAdapter(Context context, ArrayList<AncientPoetryListBean> items, int translationMode) {
        this.context = context;
        this.items = items;
        this.translationMode = translationMode;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoetryHolder(LayoutInflater.from(context).inflate(R.layout.item_ancient_poetry, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPoem((PoetryHolder) holder, position);
    }


    public class PoetryHolder extends BaseViewHolder {
        public View splitView;
        public TextView contentView, translationView;

        public PoetryHolder(View itemView) {
            super(itemView);
            splitView = findView(R.id.viewSplit);
            contentView = (TextView) findView(R.id.tv_content);
            translationView = (TextView) findView(R.id.tv_translation);
        }
    }

    public final void bindPoem(PoetryHolder holder, int position) {
        AncientPoetryListBean ancientPoetryListBean = items.get(position);
        // A recycled holder keeps its previous visibility when the mode is neither 0 nor 1. In
        // mode 0, the old translation text stays in the hidden view.
        if (translationMode == 0) {
            holder.translationView.setVisibility(View.GONE);
        } else if (translationMode == 1) {
            holder.translationView.setVisibility(View.VISIBLE);
            holder.translationView.setText(ancientPoetryListBean.getTranslation());
        }
        // The content is set in every mode, after the translation handling.
        holder.contentView.setText(ancientPoetryListBean.getContent());
    }

    /**
     * Rows already on screen keep the old mode until rebound, so the caller must notify the
     * adapter after changing it.
     */
    public void setTranslationMode(int translationMode) {
        this.translationMode = translationMode;
    }

    public void setCallback(MarkerCallback callback) {

    }
}
