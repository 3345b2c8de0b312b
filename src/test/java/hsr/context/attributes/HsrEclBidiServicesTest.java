/*
 * The Arabic rules: lam-alef expansion and presentation forms normalised before comparing, and
 * the text the host gets as the bidi settings decide.
 */
package hsr.context.attributes;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Tests HsrEclBidiServices on bare strings, without a screen behind it. expandLamAlef must take
 * the freed cell from the blanks on the side the ltr flag picks, and handleFEData must turn
 * single-letter presentation forms back into letters. arabicDataExchange is checked with one
 * setting changed at a time on a single instance, so each assertion in the last test builds on the
 * settings left by the ones before it.
 */
class HsrEclBidiServicesTest
{
	private static final String LAM_ALEF_BEH = "\ufefb\ufe91";

	@Test
	void lamAlefTakesTheBlankOnTheReadingSide()
	{
		// Passing null as the screen works because the constructor ignores its argument.
		HsrEclBidiServices bidi = new HsrEclBidiServices( null );
		char[] ltr = (LAM_ALEF_BEH + "  \0").toCharArray();
		// expandLamAlef drops the trailing null from len, so the ligature's extra letter takes one
		// of the two blanks and the null stays in the last cell.
		assertEquals( "\u0644\u0627\u0628 \0", new String( bidi.expandLamAlef( ltr, ltr.length, true ) ) );
		char[] rtl = (" " + LAM_ALEF_BEH).toCharArray();
		// With ltr false, the leading blank is the one used up.
		assertEquals( "\u0644\u0627\u0628", new String( bidi.expandLamAlef( rtl, rtl.length, false ) ) );
		char[] full = LAM_ALEF_BEH.toCharArray();
		// With no blank to take, the text comes back as it was.
		assertEquals( LAM_ALEF_BEH, new String( bidi.expandLamAlef( full, full.length, true ) ) );
		// The input array is unchanged because expandLamAlef shapes into a clone.
		assertEquals( LAM_ALEF_BEH + "  \0", new String( ltr ) );
	}

	@Test
	void presentationFormsBecomeLetters()
	{
		char[] buf = "\ufe91\ufb56\ufefba1\u0628".toCharArray();
		new HsrEclBidiServices( null ).handleFEData( buf );
		// The ligature stays because its decomposition is two letters; 'a', '1' and the plain
		// letter lie outside the presentation-form blocks.
		assertEquals( "\u0628\u067e\ufefba1\u0628", new String( buf ) );
	}

	@Test
	void hostTextFollowsTheSettings()
	{
		HsrEclBidiServices bidi = new HsrEclBidiServices( null );
		String typed = "\u0644\u0627\u0628 (1) ";
		assertEquals( typed, bidi.arabicDataExchange( typed, true ) );
		bidi.setArabicScreen( true );
		// With only arabicScreen set, the digit 1 is already swapped to Arabic-Indic one, while
		// the letters stay unshaped because shape is false.
		assertEquals( "\u0644\u0627\u0628 (\u0661) ", bidi.arabicDataExchange( typed, false ) );
		bidi.setNumericSwap( false );
		// Shaping merges lam and alef into one cell; the freed cell becomes a second blank at the
		// end, so the length stays 8.
		assertEquals( "\ufefb\ufe8f (1)  ", bidi.arabicDataExchange( typed, true ) );
		bidi.setRuntimeRtl( true );
		// On a right-to-left screen the freed cell moves to the start, and symmetric swap mirrors
		// the parentheses.
		assertEquals( " \ufefb\ufe8f )1( ", bidi.arabicDataExchange( typed, true ) );
		bidi.setSymmetricSwap( false );
		assertEquals( " \ufefb\ufe8f (1) ", bidi.arabicDataExchange( typed, true ) );
	}
}
