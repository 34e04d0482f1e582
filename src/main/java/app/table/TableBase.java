package app.table;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Base of the FlatBuffers table accessors: a table at {@code tablePos} inside {@code data}, whose
 * first int points back (subtracted) to its vtable of 16-bit field offsets.
 */
public abstract class TableBase {
    public ByteBuffer data;
    public int tablePos;
    public int vtableStart;
    public int vtableSize;

    public void setBuffer(int position, ByteBuffer buffer) {
        data = buffer;
        if (buffer != null) {
            tablePos = position;
            vtableStart = tablePos - buffer.getInt(tablePos);
            vtableSize = buffer.getShort(vtableStart);
        } else {
            tablePos = 0;
            vtableStart = 0;
            vtableSize = 0;
        }
    }

    // Offset of a field relative to tablePos, or 0 when the vtable has no entry for the slot.
    public int vtableOffset(int slot) {
        return slot < vtableSize ? data.getShort(vtableStart + slot) : 0;
    }

    // Absolute position that the uoffset stored at an absolute position points to.
    public int resolveOffset(int position) {
        return position + data.getInt(position);
    }

    // Length of the vector that the field at the given offset refers to.
    public int indirectOffset(int offset) {
        return data.getInt(resolveOffset(offset + tablePos));
    }

    // Absolute position of the first element of the vector that the field refers to.
    public int vectorStart(int offset) {
        return resolveOffset(offset + tablePos) + 4;
    }

    // The UTF-8 string that the uoffset stored at an absolute position refers to.
    public String stringAt(int position) {
        int start = resolveOffset(position);
        int length = data.getInt(start);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = data.get(start + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
