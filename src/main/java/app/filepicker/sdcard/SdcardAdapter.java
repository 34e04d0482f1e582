/*
 * Lists strings with the item_select_sdcard layout; convert casts each item to String, so the data
 * must hold only strings, and passes it with the tv_item_select_sdcard id to the holder's setText.
 */
package app.filepicker.sdcard;

import com.galbetro.filepicker.R;

import java.util.List;

import o000O0O0.OooO00o_2;
import o000O0O0.OooO0O0_2;

public class SdcardAdapter extends OooO00o_2
{
    public SdcardAdapter(List<String> data)
    {
        super(R.layout.item_select_sdcard, data);
    }

    @Override
    public void convert(OooO0O0_2 viewHolder, Object item)
    {
        bindSdcard(viewHolder, (String) item);
    }

    public void bindSdcard(OooO0O0_2 viewHolder, String s)
    {
        viewHolder.setText(R.id.tv_item_select_sdcard, s);
    }
}
