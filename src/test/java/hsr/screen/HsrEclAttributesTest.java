/*
 * The attribute bits HsrEclAttributes reads differently for 3270 and 5250, and the 5250
 * input-field flags HsrEcl5250Attributes answers from the input-field records.
 */
package hsr.screen;

import static hsr.screen.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.tn5250.Field5250;

import org.junit.jupiter.api.Test;

/**
 * Builds one field per row, each with a base attribute and an extended attribute at its start,
 * captures the screen and reads each field's flags back as a string of letters. The same attribute
 * values are read under sessionType 1 and 2, showing that a value can mean different flags on each
 * kind of session. The last test checks that each 5250 input-field flag answers its own query and
 * no other, and that it is read from the record covering the field.
 */
class HsrEclAttributesTest
{
	/** One field a row, each with its attribute; ext is the extended attribute at its start. */
	private static HsrEclAttributes[] fields( String session, int[] attributes, int[] ext ) throws Exception
	{
		RecordingPS ps = ps( session, 24, 80 );
		for ( int i = 0; i < attributes.length; i++ )
		{
			// Row i's field starts at position i*80+2, so the 5-cell fields never touch.
			ps.addField( i * 80 + 2, 5, attributes[i], "x" );
			ps.setCell( 32, i * 80 + 2, (char) ext[i] );
		}
		HsrEclScreen screen = new HsrEclScreen( ps );
		HsrEclAttributes[] result = new HsrEclAttributes[attributes.length];
		for ( int i = 0; i < result.length; i++ )
			result[i] = (HsrEclAttributes) screen.getFieldAtPos( i * 80 + 2 ).getFieldAttributes();
		return result;
	}

	private static String flags( HsrEclAttributes a )
	{
		// The flags are appended in a fixed order, so an expected string lists exactly the flags
		// that hold. Case tells pen-detectable P from protected p.
		return (a.isDisplay() ? "D" : "") + (a.isHidden() ? "H" : "") + (a.isHighIntensity() ? "I" : "") + (a.isPenDetectable() ? "P" : "")
				+ (a.isNumeric() ? "N" : "") + (a.isAlphaNumeric() ? "A" : "") + (a.isProtected() ? "p" : "") + (a.isModified() ? "m" : "")
				+ (a.isRightToLeftField() ? "r" : "") + (a.isBlink() ? "b" : "") + (a.isReverseVideo() ? "v" : "") + (a.isUnderline() ? "u" : "");
	}

	@Test
	void bits3270() throws Exception
	{
		// Attribute i goes with extended value i.
		HsrEclAttributes[] a = fields( "sessionType=1", new int[] { 0x00, 0x04, 0x08, 0x0C, 0x10, 0x21, 0x08 },
				new int[] { 0x40, 0x80, 0xC0, 0, 0, 0, 0x0E } );
		assertEquals( "DAb", flags( a[0] ) );
		assertEquals( "DPAv", flags( a[1] ) );
		assertEquals( "DIPAu", flags( a[2] ) );
		// 0x0C reads as hidden and not display.
		assertEquals( "HA", flags( a[3] ) );
		assertEquals( "DN", flags( a[4] ) );
		assertEquals( "DApm", flags( a[5] ) );
		// The base attribute repeats a[2]'s 0x08, but this extended value drops the underline, so
		// underline comes from the extended value.
		assertEquals( "DIPA", flags( a[6] ) );
	}

	@Test
	void bits5250() throws Exception
	{
		HsrEclAttributes[] a = fields( "sessionType=2", new int[] { 0x40, 0x00, 0x50, 0x48, 0x44, 0x61 },
				new int[] { 0x20, 0x80, 0x40, 0xA0, 0, 0 } );
		assertEquals( "DAb", flags( a[0] ) );
		// 0x00 is hidden here, yet display in bits3270.
		assertEquals( "HAv", flags( a[1] ) );
		assertEquals( "DIAu", flags( a[2] ) );
		// Only this field reads as right-to-left.
		assertEquals( "Drbv", flags( a[3] ) );
		assertEquals( "DN", flags( a[4] ) );
		assertEquals( "DApm", flags( a[5] ) );
		// Whether a field counts as 5250 or 3270 follows the session type.
		assertTrue( a[0].is5250Field() && !a[0].is3270Field() );
	}

	@Test
	void eachInputFieldFlagAnswersItsOwnQuery() throws Exception
	{
		// Each pair is a flag name as a Field5250 record takes it and the query that should report
		// it.
		String[][] pairs = { { "AlphaOnly", "isAlpha" }, { "AlphaShift", "isAlphaNumericShift" }, { "AutoEnter", "isAutoEnter" },
				{ "DBCSEither", "isDbcsEither" }, { "DBCSPure", "isDbcsPure" }, { "DigitsOnly", "isDigitsOnly" },
				{ "FieldExitRequired", "isFieldExitRequired" }, { "MandatoryFill", "isFillRequired" }, { "KanaShift", "isKatakanaShift" },
				{ "IOField", "isKeyboardEntryInhibited" }, { "Modulus10", "isMod10" }, { "Modulus11", "isMod11" },
				{ "Monocase", "isMonocase" }, { "NumericOnly", "isNumericOnly" }, { "NumericShift", "isNumericShift" },
				{ "MandatoryEntry", "isRequired" }, { "RightAdjustBlankFill", "isRightFillBlank" },
				{ "RightAdjustZeroFill", "isRightFillZero" }, { "SignedNumeric", "isSignedNumeric" }, { "Transparent", "isTransparent" },
				{ "Unicode", "isUnicodeField" } };
		for ( String[] flag : pairs )
		{
			RecordingPS ps = ps( "sessionType=2", 24, 80 );
			ps.addField( USERID, 8, 0x40, "" );
			// This record does not cover the field, so Monocase must read false unless the
			// covering record names it.
			ps.addInputField( new Field5250( 0, 9, "Monocase" ) );
			ps.addInputField( new Field5250( USERID - 1, USERID + 6, flag[0] ) );
			HsrEcl5250Attributes a = (HsrEcl5250Attributes) new HsrEclScreen( ps ).getFieldAtPos( USERID ).getFieldAttributes();
			for ( String[] query : pairs )
				assertEquals( query == flag, HsrEcl5250Attributes.class.getMethod( query[1] ).invoke( a ), flag[0] + " " + query[1] );
		}
	}
}
