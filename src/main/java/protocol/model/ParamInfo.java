package protocol.model;

/**
 * Sensor unit values: the parameter block ParamsMessage decodes (adjust, model, cropping size,
 * counters) and the contact CustomerView reads from it (state byte, contact size and position).
 */
public class ParamInfo {

    public byte adjust;
    public byte model;
    public int superModel;
    public short croppingWidth;
    public short croppingHeight;
    public short overRangeCount;
    public short checkCount;

    public byte stateByte;
    public int width;
    public int height;
    public int x;
    public int y;
}
