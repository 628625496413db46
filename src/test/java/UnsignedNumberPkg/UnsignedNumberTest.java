/*
 * Checks unsigned hex formatting; ZeroFill is static state shared by every test, so the @After
 * hook turns it off again whatever order the tests run in.
 */
package UnsignedNumberPkg;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class UnsignedNumberTest {

	@After
	public void ZeroFillOff() {
		UnsignedNumber.ZeroFill(false);
	}

	@Test
	public void NegativeValuesReadAsUnsigned() {
		// (byte) 0xF0 is -16; the 0xFF mask turns it into 240, giving F0 rather than FFFFFFF0.
		assertEquals("F0", UnsignedNumber.ByteToHexString((byte) 0xF0));
		assertEquals("80008083", UnsignedNumber.IntToHexString(0x80008083));
		assertEquals("FFFFFFFFA0000000", UnsignedNumber.LongToHexString(0xFFFFFFFFA0000000L));
	}

	@Test
	public void ZeroFillGivesEveryDigitOfTheWidth() {
		UnsignedNumber.ZeroFill(true);
		assertEquals("05", UnsignedNumber.ByteToHexString((byte) 5));
		assertEquals("00000023", UnsignedNumber.IntToHexString(0x23));
		assertEquals("00000000A00000BC", UnsignedNumber.LongToHexString(0xA00000BCL));
		UnsignedNumber.ZeroFill(false);
		assertEquals("5", UnsignedNumber.ByteToHexString((byte) 5));
		// Zero prints as the single digit 0 when fill is off.
		assertEquals("0", UnsignedNumber.IntToHexString(0));
	}
}
