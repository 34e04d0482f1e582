/*
 * Property ids matched in FilePickerBindingImpl: 0 and 1 for params fields, 2 and 3 for variable
 * setters.
 */
package app.filepicker.sdcard;

public abstract class PropertyIds
{
    public static final int ID_FP_UI_PARAMS = 0;
    public static final int ID_CURRENT_FILE = 1;

    public static final int ID_FP_UI_PARAMS_SET = 2;
    public static final int ID_VM_FILE_PICKER_SET = 3;
}
