package UnsignedNumberPkg;

/**
 * Shows values as unsigned hexadecimal digits, upper case and without "0x", since Java has no
 * unsigned types. With ZeroFill on, every digit of the value's width is shown.
 */
public class UnsignedNumber {

	static boolean ZeroFillSetting = false;

	public static void ZeroFill(boolean on) {
		ZeroFillSetting = on;
	}

	public static String ByteToHexString(byte value) {
		return Digits(Integer.toHexString(value & 0xFF), 2);
	}

	public static String IntToHexString(int value) {
		return Digits(Integer.toHexString(value), 8);
	}

	public static String LongToHexString(long value) {
		return Digits(Long.toHexString(value), 16);
	}

	static String Digits(String hex, int width) {
		hex = hex.toUpperCase();
		return ZeroFillSetting ? "0".repeat(width - hex.length()) + hex : hex;
	}
}
