/*
 * The lookup and reading rules fields rest on: a field found from its attribute cell, searching
 * a field forwards and backwards, the ranges getScreenRect refuses, the field-table bounds.
 */
package hsr.screen;

import static hsr.screen.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Checks the edges that field lookup and reading rest on, using the sign-on screen from Host. A
 * field is found only from its attribute cell. searchString keeps to the field and honours
 * direction. getScreenRect returns -1, -2 or -3 for bad coordinates, a short stated length or a
 * short array. The field-table lookups return -1 outside their range.
 */
class HsrEclScreenFieldTest
{
	@Test
	void fieldFromItsAttributeCellOnly() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn() );
		// The attribute cell sits one before the first text cell: 253 for the password field.
		assertEquals( PASSWORD, ((HsrEclScreenField) screen.getFieldFromAttributeLocation( PASSWORD - 1 )).getStart() );
		assertNull( screen.getFieldFromAttributeLocation( PASSWORD ) );
		assertNull( screen.getFieldFromAttributeLocation( 400 ) );
		// 400 lies in the gap between the password field and the message line, so no field is
		// associated with it.
		assertNull( screen.getFieldAssociatedWithPos( 400 ) );
	}

	@Test
	void searchStringForwardsAndBackwards() throws Exception
	{
		HsrEclScreenField field = (HsrEclScreenField) new HsrEclScreen( signOn( "sessionType=1", "abcabc", "" ) ).getFieldAtPos( USERID );
		// The text "abcabc" has "bc" at offsets 1 and 4. Forward from USERID finds +1, and from +2
		// finds +4.
		assertEquals( USERID + 1, field.searchString( "bc", USERID, 1 ) );
		assertEquals( USERID + 4, field.searchString( "bc", USERID + 2, 1 ) );
		// USERID+8 is past the field's last cell, USERID+7.
		assertEquals( -1, field.searchString( "bc", USERID + 8, 1 ) );
		// Direction 0 searches backwards. From +7 the nearest match is +4; from +3 it is +1,
		// because the match at +4 begins after the start.
		assertEquals( USERID + 4, field.searchString( "bc", USERID + 7, 0 ) );
		assertEquals( USERID + 1, field.searchString( "bc", USERID + 3, 0 ) );
		assertEquals( -1, field.searchString( "bc", USERID - 1, 0 ) );
		assertEquals( -1, field.searchString( "zz", USERID, 1 ) );
		assertEquals( -1, field.searchString( "bc", 0, 1 ) );
	}

	@Test
	void screenRectRefusesBadRangesAndSwapsCorners() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn() );
		char[] buf = new char[20];
		// Rows and columns count from 1, so row 0, column 81 and row 25 fall outside 24x80.
		assertEquals( -1, screen.getScreenRect( buf, 20, 0, 1, 1, 5, "" ) );
		assertEquals( -1, screen.getScreenRect( buf, 20, 1, 1, 1, 81, "" ) );
		assertEquals( -1, screen.getScreenRect( buf, 20, 25, 1, 1, 5, "" ) );
		// -2 means the stated length 4 is less than the 5 cells asked for; -3 means the array is
		// shorter than the stated length.
		assertEquals( -2, screen.getScreenRect( buf, 4, 1, 1, 1, 5, "" ) );
		assertEquals( -3, screen.getScreenRect( new char[4], 20, 1, 1, 1, 5, "" ) );
		// The corners are swapped: rows 3–4 by columns 2–11 give two 10-cell runs starting at the
		// label positions 162 and 242.
		assertEquals( 20, screen.getScreenRect( buf, 20, 4, 11, 3, 2, "" ) );
		assertEquals( "User ID:  Password: ", new String( buf ) );
	}

	@Test
	void fieldTableBounds() throws Exception
	{
		HsrEclScreen screen = new HsrEclScreen( signOn() );
		// Index 1 is the user-id label, whose attribute is 0x20.
		assertEquals( 0x20, screen.shortForField( 1 ) );
		// An index equal to the field count is one past the end.
		assertEquals( -1, screen.shortForField( screen.getFieldCount() ) );
		assertEquals( -1, screen.fieldShortLookup( 400 ) );
		// Position 0 comes before the title's attribute cell at 1.
		assertEquals( -1, screen.fieldLookup( 0 ) );
	}
}
