package app.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends TableBase {
    public static RootTable getRoot(ByteBuffer source){
        // Parsing begins by reading the stored uoffset at the buffer position.
        return initRoot(source,new RootTable());
    }

    /**
     * Sets the caller's buffer to little-endian as a side effect, but leaves its position unmoved.
     * A stored offset of 12 at position 8 places the root table at 20.
     */
    public static RootTable initRoot(ByteBuffer source,RootTable target){
        // FlatBuffers uses little-endian integers for headers, offsets, and scalar data.
        source.order(ByteOrder.LITTLE_ENDIAN);
        // Read the root offset at the current position and make it absolute.
        return target.initChain(source.getInt(source.position())+source.position(),source);
    }

    public void init(int localPosition,ByteBuffer container){
        // Delegate buffer wiring to TableBase so field accessors can decode fields.
        setBuffer(localPosition,container);
    }

    public RootTable initChain(int localPosition,ByteBuffer container){
        // Reinitialize and return this table for fluent call chaining.
        init(localPosition,container);
        return this;
    }

    /**
     * Rebinds obj instead of allocating, and returns null when slot 6 is absent.
     */
    public RecordTable getElement(RecordTable obj,int pos){
        // Binds obj to the table referenced at the given index of the vector in slot 6.
        int offset=vtableOffset(6);
        return offset!=0?obj.initChain(resolveOffset(vectorStart(offset)+pos*4),data):null;
    }

    public String getName(){
        int offset=vtableOffset(8);
        return offset!=0?stringAt(offset+tablePos):null;
    }

    /**
     * Reads slot 6, the same slot getElement treats as a vector of tables.
     */
    public int getSize(){
        int offset=vtableOffset(6);
        return offset!=0?indirectOffset(offset):0;
    }

    public int getTotal(){
        // 32-bit scalars occupy a single four-byte field here.
        int offset=vtableOffset(4);
        return offset!=0?data.getInt(offset+tablePos):0;
    }
}

// Missing string and table slots decode as null.
