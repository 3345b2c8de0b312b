/*
 * One short test for each thing the library does, run as the host and the web runtime join
 * the library: a screen laid out on the stand-in presentation space, captured by HsrEclScreen.
 */
package hsr.screen;

import static hsr.screen.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.tn5250.Field5250;
import com.ibm.hsr.screen.HsrScreen;

import hsr.context.attributes.HsrEclBidiServices;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class HsrEclScreenTest
{
	@Test
	void captureScreenAndSessionFacts() throws Exception
	{
		RecordingPS ps = signOn();
		ps.SetCursorPos( USERID );
		HsrEclScreen screen = new HsrEclScreen( ps );
		assertTrue( screen.is3270Screen() );
		assertFalse( screen.is5250Screen() );
		assertEquals( "2", screen.getSessionSize() );
		assertEquals( 37, screen.getCodePage() );
		assertEquals( "A", screen.getSessionName() );
		assertEquals( USERID, screen.getCursorPos() );
		assertEquals( 6, screen.getFieldCount() );

		HsrEclScreen wide = new HsrEclScreen( ps( "sessionType=2 codePage=273 sessionName=B", 27, 132 ) );
		assertTrue( wide.is5250Screen() );
		assertEquals( "6", wide.getSessionSize() );
		assertEquals( 273, wide.getCodePage() );
		assertEquals( 27 * 132, wide.getScreenSize() );
	}

	@Test
	void readScreenTextByPlane() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn( "sessionType=1 codePage=37", "alice", "SECRET" ) );
		char[] all = new char[screen.getScreenSize()];
		assertEquals( all.length, screen.getScreenText( all, all.length ) );
		assertEquals( "SIGN ON", new String( all, TITLE - 1, 7 ) );
		assertEquals( 'S', screen.charAt( PASSWORD ) );
		assertEquals( ' ', screen.charAt( PASSWORD, HsrScreen.VISIBLE_TEXT_ONLY ) );
		assertEquals( 'U', screen.charAt( USER_LABEL, HsrScreen.PROTECTED_TEXT_ONLY ) );
		assertEquals( ' ', screen.charAt( USERID, HsrScreen.PROTECTED_TEXT_ONLY ) );

		char[] part = new char[5];
		assertEquals( 5, screen.getScreenText( part, 5, 3, 14, 5, "" ) );
		assertEquals( "alice", new String( part ) );
		char[] rect = new char[20];
		assertEquals( 20, screen.getScreenRect( rect, 20, 3, 2, 4, 11, "" ) );
		assertEquals( "User ID:  Password: ", new String( rect ) );
		assertEquals( "User ID:", screen.getString2( USER_LABEL, 8 ) );
	}

	@Test
	void findAndWalkFields() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn() );
		assertEquals( 2, screen.fieldLookup( USERID + 7 ) );
		assertEquals( -1, screen.fieldLookup( USERID - 1 ) );
		assertEquals( USERID, ((HsrEclScreenField) screen.getFieldAtPos( 3, 14 )).getStart() );
		assertEquals( USERID, ((HsrEclScreenField) screen.getFieldAssociatedWithPos( USERID - 1 )).getStart() );

		HsrEclScreenFieldList list = (HsrEclScreenFieldList) screen.getFieldList();
		int[] starts = new int[list.getFieldCount()];
		int n = 0;
		for ( HsrEclScreenField f = (HsrEclScreenField) list.getFirstField(); f != null; f = (HsrEclScreenField) list.getNextField( f ) )
			starts[n++] = f.getStart();
		assertArrayEquals( new int[] { TITLE, USER_LABEL, USERID, 242, PASSWORD, MESSAGE }, starts );
	}

	@Test
	void readOneField() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn( "sessionType=1", "abcab", "" ) );
		HsrEclScreenField field = (HsrEclScreenField) screen.getFieldAtPos( USERID );
		assertEquals( 3, field.getStartRow() );
		assertEquals( 14, field.getStartCol() );
		assertEquals( USERID + 7, field.getEnd() );
		assertEquals( 21, field.getEndCol() );
		assertEquals( "abcab   ", field.getFieldText() );
		assertEquals( "bca", field.getFieldString( 2, 3 ) );
		char[] buf = new char[4];
		assertEquals( 4, field.getFieldString( buf, 10 ) );
		assertEquals( "abca", new String( buf ) );
		char[] cells = new char[9];
		assertEquals( 8, field.GetScreen( cells, 9, HsrEclScreen.TEXT_PLANE ) );
		assertEquals( 8, field.GetScreen2( cells, 9, HsrEclScreen.TEXT_PLANE ) );
		assertEquals( USERID + 3, field.searchString( "ab", USERID + 1, 1 ) );
	}

	@Test
	void displayAttributes() throws Exception
	{
		RecordingPS ps = signOn();
		ps.setCell( 2, USERID, (char) 0x27 );
		ps.setCell( 4, USERID, (char) 0x204 );
		HsrEclScreen screen = new HsrEclScreen( ps );
		HsrEclAttributes user = (HsrEclAttributes) screen.getFieldAtPos( USERID ).getFieldAttributes();
		HsrEclAttributes title = (HsrEclAttributes) screen.getFieldAtPos( TITLE ).getFieldAttributes();
		assertFalse( user.isProtected() );
		assertTrue( title.isProtected() && title.isHighIntensity() && title.is3270Field() );
		assertEquals( 2, user.getBackgroundColor( 0 ) );
		assertEquals( 7, user.getForegroundColor( 0 ) );
		assertTrue( user.isDbcsOnly() );
		assertTrue( user.isDbcsOpen() );
		assertFalse( title.isDbcsOnly() );
		assertTrue( screen.isProtected( MESSAGE ) );
		assertFalse( screen.isDisplay( PASSWORD ) );
		assertTrue( screen.isDisplay( USERID ) );

		RecordingPS ps5250 = ps( "sessionType=2", 24, 80 );
		ps5250.addField( USERID, 8, 0x40, "" );
		ps5250.addField( PASSWORD, 8, 0x00, "" );
		ps5250.addInputField( new Field5250( USERID - 1, USERID + 6, "Unicode" ) );
		HsrEclScreen screen5250 = new HsrEclScreen( ps5250 );
		assertTrue( screen5250.isDisplay( USERID ) );
		assertFalse( screen5250.isDisplay( PASSWORD ) );
		assertTrue( screen5250.isUnicodeField( USERID ) );
		assertFalse( screen5250.isUnicodeField( PASSWORD ) );
		assertTrue( ((HsrEclAttributes) screen5250.getFieldAtPos( USERID ).getFieldAttributes()).isUnicode() );
	}

	@Test
	void inputFieldRules5250() throws Exception
	{
		RecordingPS ps = ps( "sessionType=2", 24, 80 );
		ps.addField( USERID, 8, 0x40, "" );
		ps.addField( PASSWORD, 8, 0x40, "" );
		ps.setCell( 32, USERID, (char) 0x10 );
		ps.addInputField( new Field5250( USERID - 1, USERID + 6, "MandatoryEntry Monocase DigitsOnly RightAdjustZeroFill Unicode" ) );
		HsrEclScreen screen = new HsrEclScreen( ps );
		HsrEclScreenField field = (HsrEclScreenField) screen.getFieldAtPos( USERID );
		HsrEcl5250Attributes rules = (HsrEcl5250Attributes) field.getFieldAttributes();
		assertTrue( field.getInputFieldAttributes().isMonocaseField() );
		assertTrue( rules.isRequired() && rules.isMonocase() && rules.isDigitsOnly() && rules.isRightFillZero() );
		assertTrue( rules.isUnicodeField() && rules.isColumnSeparator() );
		assertFalse( rules.isFillRequired() || rules.isRightFillBlank() || rules.isAlpha() );
		HsrEcl5250Attributes other = (HsrEcl5250Attributes) screen.getFieldAtPos( PASSWORD ).getFieldAttributes();
		assertNull( ((HsrEclScreenField) screen.getFieldAtPos( PASSWORD )).getInputFieldAttributes() );
		assertFalse( other.isRequired() || other.isColumnSeparator() );
	}

	@Test
	void editScreenModel() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn() );
		screen.SetString( "bob", USERID );
		screen.SetString( "X", USER_LABEL );
		assertEquals( "bob     ", screen.getFieldAtPos( USERID ).getFieldText() );
		assertEquals( 'U', screen.charAt( USER_LABEL ) );
		screen.updateTextScreen( USERID + 3, 2, "ZZ" );
		assertEquals( "bobZZ   ", screen.getFieldAtPos( USERID ).getFieldText() );

		screen.setCursorPos( PASSWORD );
		assertEquals( PASSWORD, screen.getCursorPos() );
		screen.setCursorRow( 24 );
		screen.setCursorCol( 2 );
		assertEquals( MESSAGE, screen.getCursorPos() );
		assertTrue( screen.ECLPSNeedsTextUpdate() && screen.ECLPSNeedsCursorUpdate() );

		screen.setScreenSize( 27, 132 );
		assertEquals( "6", screen.getSessionSize() );
		assertEquals( 2 * 132 + 14, ((HsrEclScreenField) screen.getFieldAtPos( 3, 14 )).getStart() );
		screen.setSizeRows( 43 );
		assertEquals( 27, screen.getSizeRows() );
	}

	@Test
	void applyBrowserRequest() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn() );
		screen.updateFromRequestScreen( request( "[enter]", USERID + 5, USERID, 8, "alice", PASSWORD, 8, "pw" ), browser( "Firefox" ) );
		assertEquals( "alice   ", screen.getFieldAtPos( USERID ).getFieldText() );
		assertEquals( "pw      ", screen.getFieldAtPos( PASSWORD ).getFieldText() );
		assertEquals( USERID + 5, screen.getCursorPos() );
		assertEquals( Arrays.asList( "[enter]" ), screen.keystext );
		assertEquals( 7, screen.getInsertionPoint() );

		screen.setProcessShifts( false );
		screen.updateFromRequestScreen( request( null, 0, USERID, 8, "ab" ), null );
		assertEquals( "ab\0\0\0\0\0\0", screen.getFieldAtPos( USERID ).getFieldText() );
	}

	@Test
	void sendChangesToHost() throws Exception
	{
		RecordingPS ps = signOn();
		HsrEclScreen screen = new HsrEclScreen( ps );
		assertFalse( screen.ECLPSNeedsUpdating() );
		screen.updateFromRequestScreen( request( "[enter]", USERID + 5, USERID, 8, "alice", PASSWORD, 8, "secret" ), browser( "Firefox" ) );
		assertTrue( screen.ECLPSNeedsUpdating() );
		screen.updateECLPS( ps, props( "" ) );
		assertEquals( "alice   ", text( ps, USERID, 8 ) );
		assertEquals( "secret  ", text( ps, PASSWORD, 8 ) );
		assertEquals( "SIGN ON", text( ps, TITLE, 7 ) );
		assertEquals( USERID + 5, ps.GetCursorPos() );

		RecordingPS other = signOn();
		HsrEclScreen second = new HsrEclScreen( other );
		second.updateFromRequestScreen( request( null, PASSWORD, USERID, 8, "bob" ), null );
		second.updateECLPS( other );
		assertEquals( "bob     ", text( other, USERID, 8 ) );
		assertEquals( PASSWORD, other.GetCursorPos() );
	}

	@Test
	void screenFingerprint() throws Exception
	{
		RecordingPS ps = signOn();
		ps.addField( 402, 12, 0x20, "\u001b \u0080 \0    \u001b \u0080" );
		HsrEclScreen screen = new HsrEclScreen( ps );
		assertArrayEquals( new byte[] { 0x27, 0x40, 0x20, 0x40, 0, 0x40, 0x40, 0x40, 0x40, 0x27, 0x40, 0x20 },
				screen.getScreenFingerprint( 402 ) );
		assertNull( screen.getScreenFingerprint( 403 ) );
	}

	@Test
	void dbcsScreen() throws Exception
	{
		RecordingPS ps = ps( "sessionType=1 codePage=930", 24, 80 );
		ps.addField( USERID, 10, 0x00, "\u6f22\u5b57" );
		HsrEclScreen screen = new HsrEclScreen( ps );
		assertTrue( screen.isDbcsScreen() );
		assertTrue( screen.getDBCSSettings().isDBCSChar( '\u6f22' ) );
		assertEquals( "a\u6f22\u6f22b", screen.getDBCSSettings().getDBCSDoubledString( "a\u6f22b" ) );
		char[] visible = new char[10];
		assertEquals( 8, screen.getScreenText( visible, 10, USERID, 10, HsrScreen.VISIBLE_TEXT_ONLY ) );
		assertEquals( " \u6f22\u5b57       ", new String( visible ) );
		char[] rect = new char[10];
		assertEquals( 8, screen.getScreenRect( rect, 10, 3, 14, 3, 23, "" ) );
		assertEquals( " \u6f22\u5b57 ", new String( rect, 0, 4 ) );
		HsrEclScreenField field = (HsrEclScreenField) screen.getFieldAtPos( USERID );
		assertEquals( "\u6f22\u5b57", field.getFieldString( 2, 4, "0" ) );
		assertEquals( "\u6f22\u5b57", field.getFieldString( 2, 4, true ) );
		char[] two = new char[2];
		assertEquals( 2, field.GetScreen2( two, 2, HsrEclScreen.TEXT_PLANE ) );
		assertEquals( " \u6f22", new String( two ) );

		char[] shifted = " \u65e5\u65e5 a \u672c ".toCharArray();
		screen.addBackShifts( shifted );
		assertEquals( "\u000e\u65e5\u65e5\u000fa\u000e\u672c\u000f", new String( shifted ) );
		assertEquals( 4, screen.eraseShifts( shifted ) );
		assertEquals( "\u65e5\u65e5a\u672c    ", new String( shifted ) );

		screen.updateFromRequestScreen( request( null, 0, USERID, 10, "\u65e5\u672c" ), null );
		screen.updateECLPS( ps, props( "" ) );
		assertEquals( "\u000e\u65e5\u65e5\u672c\u672c\u000f    ", text( ps, USERID, 10 ) );
	}

	@Test
	void arabicScreen() throws Exception
	{
		String session = "sessionType=1 codePage=420 sessionName=C numericSwapEnabled=true";
		RecordingPS ps = signOn( session, "", "" );
		HsrEclScreen screen = new HsrEclScreen( ps );
		assertTrue( screen.isArabic() && screen.getHsrBidiServices() instanceof HsrEclBidiServices );
		assertEquals( "C", screen.getSessionName() );
		screen.updateFromRequestScreen( request( null, 0, USERID, 8, "\u0644\u0627\u0628 12" ), browser( "Firefox" ) );
		screen.updateECLPS( ps, props( "" ) );
		assertEquals( "\ufefb\ufe8f \u0661\u0662   ", text( ps, USERID, 8 ) );

		// read back from the host, the same letters typed unshaped compare equal: nothing is sent
		HsrEclScreen again = new HsrEclScreen( ps );
		ps.sent.clear();
		again.updateFromRequestScreen( request( null, 0, USERID, 8, "\u0644\u0627\u0628 \u0661\u0662" ), browser( "Firefox" ) );
		again.updateECLPS( ps, props( "suppressUnchangedData=true" ) );
		assertTrue( ps.sent.isEmpty(), ps.sent.toString() );
	}
}
