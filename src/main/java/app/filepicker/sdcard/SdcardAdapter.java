package app.filepicker.sdcard;

import com.galbetro.filepicker.R;

import java.util.List;

import listadapter.BaseListAdapter;
import listadapter.BaseQuickViewHolder;

public class SdcardAdapter extends BaseListAdapter
{
    public SdcardAdapter(List<String> data)
    {
        super(R.layout.item_select_sdcard, data);
    }

    @Override
    public void bindItem(BaseQuickViewHolder viewHolder, Object item)
    {
        // Every item must be a String; any other type throws ClassCastException at this cast.
        bindSdcard(viewHolder, (String) item);
    }

    public void bindSdcard(BaseQuickViewHolder viewHolder, String s)
    {
        viewHolder.setText(R.id.tv_item_select_sdcard, s);
    }
}
