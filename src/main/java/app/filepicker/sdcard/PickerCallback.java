/*
 * Receives updated file lists with a canOpen flag, and a picked description.
 */
package app.filepicker.sdcard;

import app.keyed.KeyedData;

import java.util.List;

public interface PickerCallback
{
    void updateList(List files, KeyedData extData, boolean canOpen);

    void setPickedDesc(String desc);
}
