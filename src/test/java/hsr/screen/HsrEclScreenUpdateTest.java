/*
 * The rules updateECLPS(ECLPS, Properties) follows when it sends the screen model back: erase
 * mode, text longer than its field (both forms), unchanged data, 5250 IO fields, inhibited input,
 * a host screen that changed meanwhile, and the Arabic text the session's bidi settings and the
 * browser decide.
 */
package hsr.screen;

import static hsr.screen.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.tn5250.Field5250;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Each test lays out a RecordingPS, loads a browser request into HsrEclScreen with
 * updateFromRequestScreen, calls updateECLPS and checks ps.sent, where each entry is a position, a
 * colon and the text or key written there, along with the field text and the cursor.
 */
class HsrEclScreenUpdateTest
{
	@Test
	void eraseModeErasesAFieldRequestedWhole() throws Exception
	{
		RecordingPS ps = signOn( "sessionType=1", "OLDVALUE", "" );
		ps.SetCursorPos( MESSAGE );
		HsrEclScreen screen = new HsrEclScreen( ps );
		screen.setProcessShifts( false );
		// Only the user ID entry covers its whole 8-cell field; the password entry, given 3 cells,
		// gets no [erasefld] ahead of it in the expected list.
		screen.updateFromRequestScreen( request( null, 0, USERID, 8, "ab", PASSWORD, 3, "pw" ), null );
		screen.updateECLPS( ps, props( "autoEraseFields=true" ) );
		assertEquals( Arrays.asList( USERID + ":[erasefld]", USERID + ":ab", PASSWORD + ":pw" ), ps.sent );
		assertEquals( "ab", text( ps, USERID, 8 ).replace( "\0", "" ).trim() );
		// [erasefld] acts on the field at the cursor, yet the cursor must end where it was set
		// before the update.
		assertEquals( MESSAGE, ps.GetCursorPos() );

		RecordingPS plain = signOn( "sessionType=1", "OLDVALUE", "" );
		HsrEclScreen again = new HsrEclScreen( plain );
		again.updateFromRequestScreen( request( null, 0, USERID, 8, "ab" ), null );
		again.updateECLPS( plain, props( "autoEraseFields=false" ) );
		// With erasing off, "ab" lands over the first two cells of "OLDVALUE" and the rest stays,
		// so the field goes out as "abDVALUE".
		assertEquals( Arrays.asList( USERID + ":abDVALUE" ), plain.sent );
	}

	@Test
	void aRequestLongerThanItsFieldReachesTheHostCutAtItsEnd() throws Exception
	{
		for ( boolean withSettings : new boolean[] { true, false } )
		{
			// no gaps, as a host sends it: a label, a 10-cell input field and a blank protected rest
			RecordingPS ps = ps( "sessionType=1 codePage=37", 24, 80 );
			ps.addField( 2, 9, 0x20, "Customer:" );
			ps.addField( 12, 10, 0x00, "ACME" );
			// 23 + 1898 - 1 = 1920, the last cell of 24 x 80, so the input field's cells 12 to 21
			// are followed at once by the next field's attribute cell 22.
			ps.addField( 23, 1898, 0x20, "" );
			HsrEclScreen screen = new HsrEclScreen( ps );
			screen.updateFromRequestScreen( request( null, 0, 12, 10, "ABCDEFGHIJKLMNOP" ), null );
			if ( withSettings )
				screen.updateECLPS( ps, props( "" ) );
			else
				screen.updateECLPS( ps );
			// The 16 letters keep only their first 10, and nothing spills past cell 21 into the
			// protected rest.
			assertEquals( "ABCDEFGHIJ", text( ps, 12, 10 ) );
		}
	}

	@Test
	void unchangedDataIsSuppressedOnlyWhenAsked() throws Exception
	{
		for ( boolean suppress : new boolean[] { true, false } )
		{
			RecordingPS ps = signOn( "sessionType=1", "alice", "" );
			HsrEclScreen screen = new HsrEclScreen( ps );
			screen.updateFromRequestScreen( request( null, 0, USERID, 8, "alice", PASSWORD, 8, "pw" ), null );
			screen.updateECLPS( ps, props( "suppressUnchangedData=" + suppress ) );
			// With suppression on, "alice" matches what the user ID field already holds and is
			// left out; the changed password still goes.
			assertEquals( suppress ? Arrays.asList( PASSWORD + ":pw" ) : Arrays.asList( USERID + ":alice", PASSWORD + ":pw" ), ps.sent );
		}
	}

	@Test
	void a5250IOFieldIsNotSent() throws Exception
	{
		RecordingPS ps = ps( "sessionType=2", 24, 80 );
		ps.addField( USERID, 8, 0x40, "" );
		ps.addField( PASSWORD, 8, 0x40, "" );
		// USERID - 1 to USERID + 6 are the 0-based cells of the 8-cell field at 1-based USERID,
		// and the IOField flag marks that record.
		ps.addInputField( new Field5250( USERID - 1, USERID + 6, "IOField" ) );
		HsrEclScreen screen = new HsrEclScreen( ps );
		screen.updateFromRequestScreen( request( null, 0, USERID, 8, "io", PASSWORD, 8, "in" ), null );
		screen.updateECLPS( ps, props( "" ) );
		assertEquals( Arrays.asList( PASSWORD + ":in" ), ps.sent );
	}

	@Test
	void inhibitedInputMovesOnlyTheCursor() throws Exception
	{
		RecordingPS ps = signOn();
		HsrEclScreen screen = new HsrEclScreen( ps );
		// 1 makes InputInhibited answer nonzero, so the keyboard is not free.
		ps.GetParent().GetOIA().setInputInhibited( 1 );
		screen.updateFromRequestScreen( request( "[enter]", PASSWORD, USERID, 8, "alice" ), null );
		screen.updateECLPS( ps, props( "" ) );
		assertTrue( ps.sent.isEmpty() );
		// Nothing is written, but the cursor still moves to the request's cursor position.
		assertEquals( PASSWORD, ps.GetCursorPos() );
	}

	@Test
	void aChangedHostScreenGetsNothing() throws Exception
	{
		RecordingPS ps = signOn();
		HsrEclScreen screen = new HsrEclScreen( ps );
		// Added after HsrEclScreen read the screen, so the host screen no longer matches the one
		// the request was made from.
		ps.addField( 500, 5, 0x00, "new" );
		screen.updateFromRequestScreen( request( "[enter]", PASSWORD, USERID, 8, "alice" ), null );
		screen.updateECLPS( ps, props( "" ) );
		assertTrue( ps.sent.isEmpty() );
		// 1 is the presentation space's starting cursor, so not even the cursor moves.
		assertEquals( 1, ps.GetCursorPos() );
		assertEquals( Arrays.asList( "[enter]", "" ), screen.keystext );
	}

	/** The host's field after Arabic letters and a digit are typed into a code page 420 screen. */
	private static String arabicSent( String session, String userAgent ) throws Exception
	{
		RecordingPS ps = ps( "codePage=420 sessionName=S " + session, 24, 80 );
		ps.addField( USERID, 8, 0x40, "" );
		HsrEclScreen screen = new HsrEclScreen( ps );
		assertEquals( session.contains( "sessionType=2" ), screen.is5250Screen() );
		assertEquals( "S", screen.getSessionName() );
		// The 5 characters are shorter than the 8-cell field, so each expected result below ends
		// in blanks up to 8 cells.
		screen.updateFromRequestScreen( request( null, 0, USERID, 8, "\u0644\u0627\u0628 1" ), browser( userAgent ) );
		screen.updateECLPS( ps, props( "" ) );
		return text( ps, USERID, 8 );
	}

	@Test
	void arabicTextFollowsSessionAndBrowser() throws Exception
	{
		// On 5250 with Firefox the lam-alef pair becomes the single cell U+FEFB and beh becomes
		// U+FE8F, while the digit stays 1.
		assertEquals( "\ufefb\ufe8f 1    ", arabicSent( "sessionType=2", "Firefox" ) );
		// On 3270 with this user agent the letters stay as typed, and 1 becomes the Arabic-Indic
		// digit U+0661.
		assertEquals( "\u0644\u0627\u0628 \u0661   ", arabicSent( "sessionType=1", "X11; Linux x86_64" ) );
		// With rightToLeft the letters take the same two presentation-form cells, now after a
		// leading blank, and the digit is U+0661.
		assertEquals( " \ufefb\ufe8f \u0661   ", arabicSent( "sessionType=1 rightToLeft=true", "Firefox" ) );
	}
}
