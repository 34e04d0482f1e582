/*
 * Static readers for a field-tagged Parcel layout. Each field starts with a header int from
 * readHeader: its low 16 bits are the field id and its high 16 bits the payload size, with an
 * extra size int when those bits are all ones. The int passed as field or serviceId to every
 * reader is that header, not a bare id. Variable-length readers treat size 0 as null and, after
 * reading, jump to the payload start plus size, so the next header is read from the right place;
 * fixed-size readers require an exact size. readObjectHeader and assertFullyRead mark the start
 * and end of a whole object.
 */
package safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public abstract class ParcelReader {

    /**
     * The payload is the unscaled value as a big-endian two's-complement byte array followed by an
     * int scale; for example, bytes {0x04, 0xD2} with scale 2 give 1234 scaled to 12.34.
     */
    public static BigDecimal readBigDecimal(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        // The start is captured after readSize so that, when the size came as a separate int, it
        // already lies past that int; the final setDataPosition depends on this.
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] bigIntegerBytes = parcel.createByteArray();
        int scale = parcel.readInt();
        // Jumping to start plus size skips any padding left after the array, whatever
        // createByteArray actually consumed.
        parcel.setDataPosition(dataPosition + size);
        return new BigDecimal(new BigInteger(bigIntegerBytes), scale);
    }

    public static BigDecimal[] readBigDecimalArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The element count comes first, then one byte-array-and-scale pair per element; a
        // negative count makes the array allocation throw NegativeArraySizeException.
        int readInt = parcel.readInt();
        BigDecimal[] decimals = new BigDecimal[readInt];
        for (int i = 0; i < readInt; i++) {
            byte[] bigIntegerBytes = parcel.createByteArray();
            int scale = parcel.readInt();
            decimals[i] = new BigDecimal(new BigInteger(bigIntegerBytes), scale);
        }
        parcel.setDataPosition(dataPosition + size);
        return decimals;
    }

    /**
     * Same layout as readBigDecimal without the trailing scale, so the payload converts straight
     * to a BigInteger.
     */
    public static BigInteger readBigInteger(Parcel parcel, int serviceId) {
        byte[] readByteArray;
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        readByteArray = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + readSize);
        return new BigInteger(readByteArray);
    }

    public static BigInteger[] readBigIntegerArray(Parcel parcel, int serviceId) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        // The count comes first, then one byte array per element, each decoded as two's
        // complement.
        int readInt = parcel.readInt();
        BigInteger[] bigIntegerArr = new BigInteger[readInt];
        for (int i = 0; i < readInt; i++) {
            bigIntegerArr[i] = new BigInteger(parcel.createByteArray());
        }
        parcel.setDataPosition(dataPosition + readSize);
        return bigIntegerArr;
    }

    public static Bundle readBundle(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + size);
        return readBundle;
    }

    public static boolean[] readBooleanArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        boolean[] createBooleanArray = parcel.createBooleanArray();
        parcel.setDataPosition(dataPosition + size);
        return createBooleanArray;
    }

    public static byte[] readByteArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] createByteArray = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + size);
        return createByteArray;
    }

    public static double[] readDoubleArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        double[] createDoubleArray = parcel.createDoubleArray();
        parcel.setDataPosition(dataPosition + size);
        return createDoubleArray;
    }

    public static float[] readFloatArray(Parcel parcel, int serviceId) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        float[] createFloatArray = parcel.createFloatArray();
        parcel.setDataPosition(dataPosition + readSize);
        return createFloatArray;
    }

    public static int[] readIntArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] createIntArray = parcel.createIntArray();
        parcel.setDataPosition(dataPosition + size);
        return createIntArray;
    }

    public static long[] readLongArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        long[] createLongArray = parcel.createLongArray();
        parcel.setDataPosition(dataPosition + size);
        return createLongArray;
    }

    public static Parcel readParcel(Parcel parcel, int serviceId) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        // The payload bytes are copied into a new Parcel from Parcel.obtain, not parsed; the
        // caller receives it and should recycle it when done.
        Parcel obtain = Parcel.obtain();
        obtain.appendFrom(parcel, dataPosition, readSize);
        // The source parcel is moved to the end of the field no matter where appendFrom left it.
        parcel.setDataPosition(dataPosition + readSize);
        return obtain;
    }

    public static Parcelable readParcelable(Parcel parcel, int serviceId, Parcelable.Creator creator) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        // The creator reads from the shared parcel; resetting to start plus size afterwards keeps
        // the stream aligned even if it read fewer bytes than the field holds.
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + readSize);
        return parcelable;
    }

    public static Parcel[] readParcelArray(Parcel parcel, int serviceId) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        // The layout is a count, then for each element its own size int followed by that many
        // bytes, where size 0 marks a null element; for example, sizes 12 and 0 yield a 12-byte
        // Parcel and then null.
        int readInt = parcel.readInt();
        Parcel[] parcelArr = new Parcel[readInt];
        for (int i = 0; i < readInt; i++) {
            int partSize = parcel.readInt();
            if (partSize != 0) {
                int partStart = parcel.dataPosition();
                Parcel obtain = Parcel.obtain();
                obtain.appendFrom(parcel, partStart, partSize);
                parcelArr[i] = obtain;
                // Each copied element is skipped explicitly, so the next element's size int is
                // read from the right spot.
                parcel.setDataPosition(partStart + partSize);
            } else {
                parcelArr[i] = null;
            }
        }
        // The outer jump uses the field size, so any bytes after the last element are skipped as
        // well.
        parcel.setDataPosition(readSize + dataPosition);
        return parcelArr;
    }

    public static String readString(Parcel parcel, int serviceId) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(dataPosition + readSize);
        return readString;
    }

    public static String[] readStringArray(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] createStringArray = parcel.createStringArray();
        parcel.setDataPosition(dataPosition + size);
        return createStringArray;
    }

    public static Object[] readTypedArray(Parcel parcel, int field, Parcelable.Creator creator) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // Element construction goes to the creator through Parcel.createTypedArray; the jump
        // afterwards keeps the position tied to the declared size.
        Object[] createTypedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return createTypedArray;
    }

    public static ArrayList readStringList(Parcel parcel, int serviceId) {
        ArrayList createStringArrayList;
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        createStringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(dataPosition + readSize);
        return createStringArrayList;
    }

    public static ArrayList readTypedList(Parcel parcel, int serviceId, Parcelable.Creator creator) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        ArrayList createTypedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + readSize);
        return createTypedArrayList;
    }

    public static float readFloat(Parcel parcel, int field) {
        // Fixed-width readers reject any header whose size is not the exact width, here 4 bytes,
        // before the value is read.
        enforceFixedSize(parcel, field, 4);
        return parcel.readFloat();
    }

    /**
     * Example: header 0x00040002 gives field id 2, and its high half gives a size of 4.
     */
    public static int getFieldId(int header) {
        return header & 65535;
    }

    /**
     * Throws whenever the position differs from the expected end, both when a reader went past it
     * and when it stopped short; callers pass the value returned by readObjectHeader.
     */
    public static void assertFullyRead(Parcel parcel, int expectedEndPos) {
        int currentDataPosition = parcel.dataPosition();
        if (currentDataPosition != expectedEndPos) {
            throw new ParcelReadException("Overread allowed size end=" + expectedEndPos, parcel);
        }
    }

    /**
     * Stored as a 4-byte int, and any nonzero value reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int field) {
        enforceFixedSize(parcel, field, 4);
        return parcel.readInt() != 0;
    }

    public static double readDouble(Parcel parcel, int field) {
        enforceFixedSize(parcel, field, 8);
        return parcel.readDouble();
    }

    public static IBinder readStrongBinder(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + size);
        return readStrongBinder;
    }

    /**
     * Consumes one int; the result is what the other readers take as their field argument.
     */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int readInt(Parcel parcel, int field) {
        enforceFixedSize(parcel, field, 4);
        return parcel.readInt();
    }

    /**
     * Unlike readLong, a zero size is allowed here and means null; any other size must be exactly
     * 8.
     */
    public static Long readLongObject(Parcel parcel, int field) {
        int size = readSize(parcel, field);
        if (size == 0) {
            return null;
        }
        enforceSizeMatch(parcel, field, size, 8);
        return Long.valueOf(parcel.readLong());
    }

    public static long readLong(Parcel parcel, int field) {
        enforceFixedSize(parcel, field, 8);
        return parcel.readLong();
    }

    // The size sits in the header's upper 16 bits; if they are all set, it follows as a separate int.
    public static int readSize(Parcel parcel, int field) {
        int header = field;
        // Example: 0x00080003 has upper bits 0x0008, so the size is 8 and no extra int is read;
        // 0xFFFF0003 has all upper bits set, so the next int in the parcel is the size.
        if ((header & ~0xffff) != -65536) {
            return (header >> 16) & 65535;
        }
        return parcel.readInt();
    }

    /**
     * Moves past the payload of a field the caller does not handle, reading the extended size int
     * first when there is one.
     */
    public static void skipUnknownField(Parcel parcel, int serviceId) {
        int readSize = readSize(parcel, serviceId);
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(dataPosition + readSize);
    }

    // Reads the object header (field id 20293) and returns the position where the object ends.
    public static int readObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        // The size is resolved before the id check, so an extended size int is consumed even when
        // the header turns out not to be an object header.
        int size = readSize(parcel, header);
        int fieldId = getFieldId(header);
        int start = parcel.dataPosition();
        if (fieldId != 20293) {
            throw new ParcelReadException("Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(header))), parcel);
        }
        int end = start + size;
        // An end below start catches int overflow from a huge size, and an end beyond dataSize
        // catches a size larger than the parcel; for example, start 100 with size 40 needs a
        // dataSize of at least 140.
        if (end < start || end > parcel.dataSize()) {
            throw new ParcelReadException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Takes a size that was already read, whereas enforceFixedSize reads it from the header
     * itself; both throw with the size in decimal and in hex.
     */
    public static void enforceSizeMatch(Parcel parcel, int field, int actual, int expected) {
        if (actual != expected) {
            String hexString = Integer.toHexString(actual);
            StringBuilder stringBuilder = new StringBuilder("Expected size ");
            stringBuilder.append(expected);
            stringBuilder.append(" got ");
            stringBuilder.append(actual);
            stringBuilder.append(" (0x");
            stringBuilder.append(hexString);
            stringBuilder.append(")");
            throw new ParcelReadException(stringBuilder.toString(), parcel);
        }
    }

    public static void enforceFixedSize(Parcel parcel, int field, int expected) {
        // readSize may consume the extended size int here, so this must run exactly once, right
        // before the value is read.
        int size = readSize(parcel, field);
        if (size != expected) {
            String hexString = Integer.toHexString(size);
            StringBuilder stringBuilder = new StringBuilder("Expected size ");
            stringBuilder.append(expected);
            stringBuilder.append(" got ");
            stringBuilder.append(size);
            stringBuilder.append(" (0x");
            stringBuilder.append(hexString);
            stringBuilder.append(")");
            throw new ParcelReadException(stringBuilder.toString(), parcel);
        }
    }

    /**
     * Unchecked, so readers need no throws clause; the message ends with the parcel's position and
     * total size at the moment of failure.
     */
    public static class ParcelReadException extends RuntimeException {
        public ParcelReadException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }
}
