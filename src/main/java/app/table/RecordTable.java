package app.table;

import java.nio.ByteBuffer;

public final class RecordTable extends TableBase {
    public void init(int localPosition,ByteBuffer container){
        // Bind this accessor to the given table position inside the buffer.
        setBuffer(localPosition,container);
    }

    public RecordTable initChain(int localPosition,ByteBuffer container){
        // Reinitialize and return this table for fluent call chaining.
        init(localPosition,container);
        return this;
    }

    /**
     * pos is not checked against the vector length; elements sit four bytes apart, so pos 3 reads
     * vectorStart plus 12.
     */
    public int getIntElement(int pos){
        // Reads the int at the given index of the vector stored in slot 16.
        int offset=vtableOffset(16);
        return offset!=0?data.getInt(vectorStart(offset)+pos*4):0;
    }

    /**
     * Reads slot 16, the same slot getIntElement indexes as a vector.
     */
    public int getNestedInt(){
        int offset=vtableOffset(16);
        return offset!=0?indirectOffset(offset):0;
    }

    public boolean getFlag(){
        // Stored as a single byte; any non-zero value is true.
        int offset=vtableOffset(6);
        // Vtable offsets are relative to tablePos, so they are added to it before reading.
        return offset!=0&&data.get(offset+tablePos)!=0;
    }

    public int getCount(){
        // 32-bit scalars occupy a single four-byte field here.
        int offset=vtableOffset(4);
        return offset!=0?data.getInt(offset+tablePos):0;
    }

    public short getShortValueA(){
        // Short fields occupy a single two-byte field directly inside the table.
        int offset=vtableOffset(14);
        return offset!=0?data.getShort(offset+tablePos):(short)0;
    }

    public short getShortValueB(){
        int offset=vtableOffset(8);
        return offset!=0?data.getShort(offset+tablePos):(short)0;
    }

    public short getShortValueC(){
        int offset=vtableOffset(12);
        return offset!=0?data.getShort(offset+tablePos):(short)0;
    }
}

// Fields without a vtable entry return zero/false.
