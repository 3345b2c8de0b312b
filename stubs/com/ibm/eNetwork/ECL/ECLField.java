/*
 * Stand-in for the host emulator's field: one field of the stand-in presentation space, its
 * geometry and attribute byte fixed, its cells read and written in the space's planes.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.HOD.common.CodePage;

public class ECLField
{
	private ECLPS ps;
	private int start;
	private int length;
	private int attribute;

	ECLField( ECLPS ps, int start, int length, int attribute )
	{
		this.ps = ps;
		this.start = start;
		this.length = length;
		this.attribute = attribute;
	}

	public int GetStart()
	{
		return start;
	}

	public int GetLength()
	{
		return length;
	}

	public int GetAttribute()
	{
		return attribute;
	}

	public boolean isProtected()
	{
		return (attribute & 0x20) != 0;
	}

	/** 3270: both 0x0C bits set is non-display; 5250: bit 0x40 clear is non-display. */
	public boolean isHidden()
	{
		if ( ps.getSessionType() == 2 )
			return (attribute & 0x40) == 0;
		return (attribute & 0x0C) == 0x0C;
	}

	public boolean IsDisplay()
	{
		return !isHidden();
	}

	/** The field's text with each DBCS character once; returns the count copied. */
	public int GetString( char[] buf, int len )
	{
		char[] text = ps.planes[0];
		int n = 0;
		for ( int i = start - 1; i < start - 1 + length && n < len && n < buf.length; i++ )
		{
			buf[n++] = text[i];
			if ( CodePage.IsDBCSChar( text[i] ) && i + 1 < start - 1 + length && text[i + 1] == text[i] )
				i++;
		}
		return n;
	}

	public int GetScreen( char[] buf, int len, int plane ) throws ECLErr
	{
		return ps.GetScreen( buf, len, start, length, plane );
	}

	/** Replaces the field's text; the cells after it are blanked. */
	public void SetString( String text ) throws ECLErr
	{
		if ( isProtected() )
			throw new ECLErr( "field at " + start + " is protected" );
		ps.write( start, start + length - 1, text, true );
	}
}
