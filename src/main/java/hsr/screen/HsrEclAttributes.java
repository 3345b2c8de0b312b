/*
 * Decodes a screen field's display and input attributes from the host screen's field table,
 * reading the same bits differently for 3270 and 5250 sessions. The constructor takes the field
 * and caches its host screen. getAttribute and getExtendedAttribute then read columns 2 and 4 of
 * that screen's fieldlist row at the field's index, returning 0 when either reference is missing,
 * and each predicate masks one of those two words. Colours come from the field's colour plane and
 * the DBCS flags from the screen's DBCS plane.
 */
package hsr.screen;

import com.ibm.hsr.screen.HsrAttributes;

public class HsrEclAttributes extends HsrAttributes
{
	/**
	 * Taken from the field at construction; with the no-arg constructor both references stay null
	 * and the predicates return false or 0.
	 */
	protected HsrEclScreen hostScreen = null;
	protected HsrEclScreenField hsField = null;

	public HsrEclAttributes( )
	{
    }

	public HsrEclAttributes( HsrEclScreenField hsField )
	{
		this.hsField = hsField;
		if ( this.hsField != null )
			hostScreen = this.hsField.getHostScreen();
	}

  public final short getAttribute()
	{
		if ( hostScreen == null || hsField == null )
			return 0;

    // As used across these classes, a fieldlist row holds start at [0], length at [1], attribute
    // at [2] and extended attribute at [4].
    return (short) hostScreen.fieldlist[hsField.getIndex()][2];
	}

  public final short getExtendedAttribute()
	{
		if ( hostScreen == null || hsField == null )
			return 0;

    return (short) hostScreen.fieldlist[hsField.getIndex()][4];
	}

	public int getBackgroundColor( int index )
	{
		if ( hsField == null )
			return 0;

		// Reads the colour byte at the field's first cell; the high nibble is the background, so
		// 0x27 gives background 2 and foreground 7.
		return (hsField.getplanechar( HsrEclScreen.COLOR_PLANE, 0 ) & 0xF0) >> 4;
	}

	public int getForegroundColor( int index )
	{
		if ( hsField == null )
			return 0;
		return hsField.getplanechar( HsrEclScreen.COLOR_PLANE, 0 ) & 0x0F;
	}

	public boolean is3270Field()
	{
		if ( hostScreen == null )
			return false;
		return hostScreen.is3270Screen();
	}

	public boolean is5250Field()
	{
		if ( hostScreen == null )
			return false;
		return hostScreen.is5250Screen();
	}

	public boolean isAlphaNumeric()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
    	// 3270: bit 0x10 clear means alphanumeric and set means numeric, the same bit isNumeric
    	// tests.
    	if ( (getAttribute() & 0x10) == 0 )
    		return true;
    	else
    		return false;
		}
		else	// 5250 Follows
		{
    	// 5250: all shift bits 0x0E must be clear. 0x08 marks a right-to-left field and any other
    	// nonzero value counts as numeric; 0x24 masks to 0x04, so numeric.
    	if ( (getAttribute() & 0x0E) == 0 )
    		return true;
    	else
    		return false;
		}
	}

	public boolean isBlink()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			// 3270 packs highlighting into the top two bits (0x40 blink, 0x80 reverse, 0xC0
			// underline), so at most one applies. 5250 uses independent bits 0x20, 0x80 and 0x40,
			// so 0xA0 is both blinking and reverse.
			if ( (getExtendedAttribute() & 0xC0) == 0x40 )
				return true;
			else
				return false;
		}
		else	// 5250 Follows
		{
			if ( (getExtendedAttribute() & 0x20) != 0 )
				return true;
			else
				return false;
		}
	}

	public boolean isDbcsOnly()
	{
		if ( hsField == null )
  	{
  		setDbcsOnly( false );
  		return false;
  	}
		char[] extAttrib = new char[1];

		// Reads one character of the DBCS plane at the field's 1-based start position. Bit 0x200
		// marks a DBCS-only field, and the answer is also stored through setDbcsOnly.
		hostScreen.getScreenText( extAttrib, extAttrib.length, hsField.getStart(), extAttrib.length, "" + HsrEclScreen.DBCS_PLANE );
		boolean b = (extAttrib[0] & 0x200) == 0x200;
  	setDbcsOnly( b );
		return b;
	}

	public boolean isDbcsOpen()
	{
		if ( hsField == null )
  	{
  		setDbcsOpen( false );
  		return false;
  	}
		char[] extAttrib = new char[1];

		hostScreen.getScreenText( extAttrib, extAttrib.length, hsField.getStart(), extAttrib.length, "" + HsrEclScreen.DBCS_PLANE );
		// Same single-cell read as isDbcsOnly, testing bit 0x4 and storing the answer with
		// setDbcsOpen.
		boolean b = (extAttrib[0] & 0x4) == 0x4;
  	setDbcsOpen( b );
		return b;
	}

	public boolean isDisplay()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			// 3270: both 0x0C bits set is the non-display state, and isHidden is its exact
			// inverse. Example: attribute 0x28 masks to 0x08, so it is displayed, high intensity
			// and pen detectable, and its 0x20 bit makes it protected.
			if ( (getAttribute() & 0x0C) == 0x0C )
				return false;
			return true;
		}
		else	// 5250 Follows
		{
			// 5250: bit 0x40 set means displayed, and isHidden tests the same bit cleared.
			if ( (getAttribute() & 0x40) == 0x40 )
				return true;
			return false;
		}
	}

	public boolean isHidden()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			if ( (getAttribute() & 0x0C) == 0x0C )
				return true;
			return false;
		}
		else	// 5250 Follows
		{
			if ( (getAttribute() & 0x40) == 0 )
				return true;
			return false;
		}
	}

	public boolean isHighIntensity()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			if ( (getAttribute() & 0x0C) == 0x0C )
				return false;
			if ( (getAttribute() & 0x0C) == 0x04 )
				return false;
			if ( (getAttribute() & 0x0C) == 0x08 )
				return true;
			return false;
		}
		else	// 5250 Follows
		{
			if ( (getAttribute() & 0x10) == 0x10 )
				return true;
			return false;
		}
	}

	public boolean isModified()
	{
		// Has no session check because both types use bit 0x01 here, and a missing field gives
		// attribute 0, hence false; isProtected relies on the same fallback for bit 0x20.
		if ( (getAttribute() & 0x01) == 0x01 )
			return true;
		return false;
	}

	public boolean isNumeric()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			if ( (getAttribute() & 0x10) == 0x10 )
				return true;
			return false;
		}
		else	// 5250 Follows
		{
			if ( (getAttribute() & 0x0E) ==  0x00 || (getAttribute() & 0x0E) == 0x08 )
			  return false;
			return true;
		}
	}

	public boolean isPenDetectable()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			if ( (getAttribute() & 0x0C) == 0x0C )
				return false;
			if ( (getAttribute() & 0x0C) == 0x04 )
				return true;
			if ( (getAttribute() & 0x0C) == 0x08 )
				return true;
		}
		// 5250 fields are never pen detectable
		return false;
	}

	public boolean isProtected()
	{
		if ( (getAttribute() & 0x20) == 0x20 )
			return true;
		return false;
	}

	public boolean isReverseVideo()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			if ( (getExtendedAttribute() & 0xC0) == 0x80 )
				return true;
			else
				return false;
		}
		else	// 5250 Follows
		{
			if ( (getExtendedAttribute() & 0x80) == 0x80 )
				return true;
			else
				return false;
		}
	}

	public boolean isRightToLeftField()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			return false;
		}
		else	// 5250 Follows
		{
			if ( (getAttribute() & 0x0E) == 0x08 )
				return true;
			else
				return false;
		}
	}

	public boolean isUnderline()
	{
		if ( hostScreen == null )
			return false;

		if (hostScreen.is3270Screen())
		{
			if ( (getExtendedAttribute() & 0xC0) == 0xC0 )
				return true;
			else
				return false;
		}
		else	// 5250 Follows
		{
			if ( (getExtendedAttribute() & 0x40) == 0x40 )
				return true;
			else
				return false;
		}
	}

	public boolean isUnicode()
	{
		if ( hostScreen == null || hsField == null )
  		return false;
		// Asked of the screen by the field's start position rather than derived from the attribute
		// words.
		return hostScreen.isUnicodeField(hsField.getStart());
	}

}
