/*
 * Stand-in for the host emulator's presentation space: the rows x cols cells of one session's
 * screen and its fields, with no host behind it. The cells are kept in planes asked for by number:
 * text 1, colour 2, DBCS 4, grid 8, field attribute 16, extended field attribute 32 and host 128
 * (each text cell encoded in the session's code page). The caller lays the screen out with
 * addField, setCell and addInputField; the library reads it and writes fields back. A DBCS
 * character takes two cells (the left one marked 0xC0 in the DBCS plane), and a run of them stands
 * between a shift-out (U+000E) and a shift-in (U+000F) cell. Positions are 1-based.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.tn5250.Field5250;
import com.ibm.eNetwork.ECL.tn5250.bidi.PS5250BIDI;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Vector;

public class ECLPS
{
	private ECLSession session;
	private int rows;
	private int cols;
	private int cursorPos = 1;
	/** By the bit of the plane number: 1, 2, 4, 8, 16, 32, unused, 128 (filled when read) */
	char[][] planes = new char[8][];
	private Vector fields = new Vector();
	private Vector inputFields = null;

	public ECLPS( ECLSession session, int rows, int cols )
	{
		this.session = session;
		this.rows = rows;
		this.cols = cols;
		for ( int i = 0; i < planes.length; i++ )
			planes[i] = new char[rows * cols];
		Arrays.fill( planes[0], ' ' );
	}

	/**
	 * Adds a field of length cells from start holding text; the attribute stands in the field
	 * attribute plane at the cell before the field and over the field's cells.
	 */
	public ECLField addField( int start, int length, int attribute, String text )
	{
		ECLField field = new ECLField( this, start, length, attribute );
		int i = 0;
		while ( i < fields.size() && ((ECLField) fields.elementAt( i )).GetStart() < start )
			i++;
		fields.insertElementAt( field, i );
		for ( int pos = Math.max( start - 1, 1 ); pos < start + length; pos++ )
			planes[4][pos - 1] = (char) attribute;
		write( start, start + length - 1, text, true );
		return field;
	}

	/** Writes one cell of a plane other than text and host: colour, DBCS, grid or attributes. */
	public void setCell( int plane, int pos, char value ) throws ECLErr
	{
		planes[index( plane )][pos - 1] = value;
	}

	/** Adds a 5250 input-field record, as the host sends them with a 5250 screen. */
	public void addInputField( ECLInputFieldAttribute record )
	{
		if ( inputFields == null )
			inputFields = new Vector();
		inputFields.addElement( record );
	}

	private static int index( int plane ) throws ECLErr
	{
		int i = Integer.numberOfTrailingZeros( plane );
		if ( Integer.bitCount( plane ) != 1 || i >= 8 || i == 6 )
			throw new ECLErr( "no plane " + plane );
		return i;
	}

	/** The cells that text takes: DBCS characters doubled, each run of them between shifts. */
	static String cells( String text )
	{
		StringBuffer sb = new StringBuffer();
		boolean dbcs = false;
		for ( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			if ( CodePage.IsDBCSChar( c ) != dbcs )
			{
				sb.append( dbcs ? '\u000f' : '\u000e' );
				dbcs = !dbcs;
			}
			sb.append( c );
			if ( dbcs )
				sb.append( c );
		}
		if ( dbcs )
			sb.append( '\u000f' );
		return sb.toString();
	}

	/** Lays text out in the cells from..to; with pad the cells after it are blanked. */
	void write( int from, int to, String text, boolean pad )
	{
		String cells = cells( text );
		boolean left = false;
		for ( int pos = from; pos <= to && pos <= planes[0].length; pos++ )
		{
			if ( pos - from >= cells.length() && !pad )
				break;
			char c = pos - from < cells.length() ? cells.charAt( pos - from ) : ' ';
			left = CodePage.IsDBCSChar( c ) && !left;
			planes[0][pos - 1] = c;
			planes[2][pos - 1] = (char) ((planes[2][pos - 1] & ~0xC0) | (left ? 0xC0 : 0));
		}
	}

	private void fillHostPlane()
	{
		String name = String.format( "Cp%03d", session.GetCodePage() );
		Charset cs = Charset.forName( Charset.isSupported( name ) ? name : "ISO-8859-1" );
		char[] text = planes[0];
		for ( int i = 0; i < text.length; i++ )
		{
			if ( text[i] == '\u000e' || text[i] == '\u000f' )
			{
				planes[7][i] = text[i];
				continue;
			}
			byte[] b = String.valueOf( text[i] ).getBytes( cs );
			// a DBCS character comes as shift-out, its two bytes, shift-in: one byte a cell
			boolean pair = b.length == 4 && i + 1 < text.length && text[i + 1] == text[i];
			planes[7][i] = (char) (b[pair ? 1 : 0] & 0xff);
			if ( pair )
				planes[7][++i] = (char) (b[2] & 0xff);
		}
	}

	public int GetSize()
	{
		return rows * cols;
	}

	public int GetSizeRows()
	{
		return rows;
	}

	public int GetSizeCols()
	{
		return cols;
	}

	public int GetCursorPos()
	{
		return cursorPos;
	}

	public int GetCursorRow()
	{
		return (cursorPos - 1) / cols + 1;
	}

	public int GetCursorCol()
	{
		return (cursorPos - 1) % cols + 1;
	}

	public void SetCursorPos( int pos ) throws ECLErr
	{
		if ( pos < 1 || pos > GetSize() )
			throw new ECLErr( "cursor position " + pos + " is off the screen" );
		cursorPos = pos;
	}

	public ECLSession GetParent()
	{
		return session;
	}

	public int getSessionType()
	{
		return session.GetConnType();
	}

	public CodePage getCodePage()
	{
		return new CodePage( session.isSet( "accentedCharactersEnabled" ) );
	}

	public int GetScreen( char[] buf, int len, int plane ) throws ECLErr
	{
		return GetScreen( buf, len, 1, GetSize(), plane );
	}

	public int GetScreen( char[] buf, int len, int start, int count, int plane ) throws ECLErr
	{
		int p = index( plane );
		if ( p == 7 )
			fillHostPlane();
		int n = Math.min( Math.min( len, buf.length ), Math.min( count, GetSize() - start + 1 ) );
		if ( start < 1 || n < 0 )
			throw new ECLErr( "position " + start + " is off the screen" );
		System.arraycopy( planes[p], start - 1, buf, 0, n );
		return n;
	}

	public ECLFieldList GetFieldList()
	{
		return new ECLFieldList( fields );
	}

	public Vector GetECLInputFields()
	{
		return inputFields;
	}

	/** True when a Unicode input-field record covers the 0-based cell pos. */
	public boolean isUnicodeField( int pos )
	{
		for ( int i = 0; inputFields != null && i < inputFields.size(); i++ )
		{
			ECLInputFieldAttribute r = (ECLInputFieldAttribute) inputFields.elementAt( i );
			if ( r instanceof Field5250 && ((Field5250) r).isUnicodeField() && pos >= r.getStartPos() && pos <= r.getEndPos() )
				return true;
		}
		return false;
	}

	public ECLPSBIDIServices GetPSBIDIServices()
	{
		if ( "|420|424|803|1089|449|1134|916|1349|".indexOf( "|" + session.GetCodePage() + "|" ) < 0 )
			return null;
		return getSessionType() == 2 ? new PS5250BIDI( session ) : new ECLPSBIDIServices( session );
	}

	public PSVTBIDIServices GetPSVTBIDIServices()
	{
		return null;
	}

	public boolean isRTLScreen()
	{
		return new ECLPSBIDIServices( session ).isRTLScreen();
	}

	/** Writes text into the field holding pos, from pos up to the field's end. */
	public void SetString( String text, int pos ) throws ECLErr
	{
		ECLField field = writableField( pos );
		write( pos, field.GetStart() + field.GetLength() - 1, text, false );
	}

	/** Knows one key, [erasefld]: blanks the field at the cursor. */
	public void SendKeys( String keys ) throws ECLErr
	{
		if ( !"[erasefld]".equals( keys ) )
			throw new ECLErr( "key not supported: " + keys );
		ECLField field = writableField( cursorPos );
		field.SetString( "" );
	}

	private ECLField writableField( int pos ) throws ECLErr
	{
		ECLField field = GetFieldList().FindField( pos );
		if ( field == null || field.isProtected() )
			throw new ECLErr( "no input field at " + pos );
		return field;
	}
}
