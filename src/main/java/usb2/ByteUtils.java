/*
 * Static helpers turning bytes into lowercase hex text, little-endian shorts and unsigned values.
 */
package usb2;

public abstract class ByteUtils {

	public static String toHexString(byte[] b) {
		if (b == null) return null;
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 keeps a leading zero: 0x0A becomes "10a", and substring(1) leaves "0a".
			stringBuilder.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
		}
		return stringBuilder.toString();
	}
	
	public static short bytesToShort(byte[] b) {
		return (short) ((b[1] << 8) | b[0] & 0xff);
	}

	public static int unsignedByte(byte data){
        return data & 0xFF;
	}
}
