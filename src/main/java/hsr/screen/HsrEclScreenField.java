/*
 * Presents one field of an ECL host screen as a view onto that screen's shared arrays. Start,
 * length and attribute words are read live from hostScreen.fieldlist at the stored index, and
 * text, colour and DBCS content are copied out of hostScreen.plane. The constructor picks a 3270
 * or 5250 attribute object that points back at this field, and the predicate and colour methods
 * forward to it. Screen positions are 1-based and have 1 subtracted before indexing a plane;
 * in-field offsets are 1-based for the String readers and 0-based for the char-array readers.
 */
package hsr.screen;

import com.ibm.eNetwork.ECL.ECLInputFieldAttribute;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.hsr.screen.CommonScreenFunctions;
import com.ibm.hsr.screen.HsrAttributes;
import com.ibm.hsr.screen.HsrScreenField;

import hsr.context.attributes.HsrDBCSSettings;

import java.util.Enumeration;

public class HsrEclScreenField extends HsrScreenField
{
	/**
	 * Row in hostScreen.fieldlist; the constructor clamps a negative index to 0, so it reads the
	 * first field.
	 */
	private int _index = 0;
	private HsrEclScreen hostScreen = null;

	public HsrEclScreenField( )
	{
	}

	/**
	 * Constructor.
	 * Create a field with the specified attributes.
	 * Create attributes appropriate to the session type
	 */
	public HsrEclScreenField( HsrEclScreen hostScreen, int index )
	{
		this.hostScreen = hostScreen;
		if ( this.hostScreen != null )
		{
			// With a null screen, or one that is neither 3270 nor 5250, fieldAttributes is not set
			// here, yet the forwarding predicates below depend on it.
			if (hostScreen.is3270Screen())
				this.fieldAttributes = new HsrEclAttributes( this );
			else if (hostScreen.is5250Screen())
				this.fieldAttributes = new HsrEcl5250Attributes( this );
		}
		if (index < 0)
			index = 0;
		_index = index;
	}

	public int getEnd()
	{
		// Inclusive end: start 81 and length 10 give 90.
		return getStart() + getLength() - 1;
	}

	public int getEndCol()
	{
		return CommonScreenFunctions.convertPosToCol( getEnd(), hostScreen.getSizeCols() );
	}

	public int getEndPosition()
	{
		return getEnd();
	}

	public int getEndRow()
	{
		return CommonScreenFunctions.convertPosToRow( getEnd(), hostScreen.getSizeCols() );
	}

	public HsrAttributes getFieldAttributes()
	{
		return fieldAttributes;
	}

  public int getFieldString( char[] azText, int length_org )
  {
		return getFieldString( azText, 0, length_org );
  }

  public int getFieldString( char[] azText, int start_pos_org, int length_org )
  {
		int i; // loop control
		// Stops at the smallest of the requested count, the field length and the buffer size, and
		// returns how many characters were copied.
		for( i = 0; (i < length_org) && (getLength() > i) && (azText.length > i); i++ )
    {
		    azText[i] = getplanechar( HsrEclScreen.TEXT_PLANE, i + start_pos_org );
    }
    return i;
  }

  public String getFieldString( int pos, int len )
  {
		// Passes "0" as the plane key; it is looked up in limitingAttribToPlane, and plane 0 is
		// used when the key is absent.
		return getFieldString(pos, len, "0");
  }

  public String getFieldString( int pos, int len, boolean respectProtectedMode )
  {
		if (hostScreen.isDbcsScreen())
		{
    	boolean useDbcs = true;
    	// Protection is checked at the absolute screen position of in-field position pos, so start
    	// 81 and pos 1 give 81.
    	boolean isProtected = hostScreen.isProtected(getStart()-1+pos);
    	HsrDBCSSettings dbcsSettings = hostScreen.getDBCSSettings();
    	if ( isProtected && respectProtectedMode )
    		useDbcs = false;
    	// Applies only to unprotected fields with DBCS settings and a trimmed session name of at
    	// most one character. If the field text, doubled by the DBCS settings, is wider than one
    	// screen row, getString2 is used.
    	if ( useDbcs  && !isProtected && dbcsSettings != null && hostScreen.getSessionName().trim().length() <= 1 )
    	{
      	if (dbcsSettings.getDBCSDoubledString( getText() ).length() > hostScreen.getSizeCols())
      		useDbcs = false;
    	}
    	if ( useDbcs )
    		return getFieldString(pos, len, String.valueOf( HsrEclScreen.TEXT_PLANE ) );
    	else
    		return getString2(pos, len);
		}
		else
			return getFieldString(pos, len, String.valueOf( HsrEclScreen.TEXT_PLANE ) );
  }

  public String getFieldString( int pos, int len, String plane )
  {
		int iPlane = 0;
		if (hostScreen.isDbcsScreen())
			return getString2(pos,len);
		else
		{
		  Integer intobj = (Integer) HsrEclScreen.limitingAttribToPlane.get( plane );
      if ( intobj != null )
    	  iPlane = intobj.intValue();
    	// pos is 1-based within the field. Example: length 10, pos 3 and len 4 give offset 2, pass
    	// 2 + 4 <= 10, and return offsets 2 to 5 of the plane; planes outside 0..6 or out-of-range
    	// spans give an empty string.
    	pos--;
      if ( pos + len > getLength() || pos < 0 || len <= 0 || iPlane > 6 || iPlane < 0)
	      return "";

      char[] carray = getplaneaschararray( iPlane, pos, len );
      if ( carray.length < len )
      	len = carray.length;
      return new String( carray, 0, len );
		}
  }

  public String getFieldText()
  {
		return new String(getplaneaschararray( HsrEclScreen.TEXT_PLANE ));
  }

  public HsrEclScreen getHostScreen()
  {
		return hostScreen;
  }

  private String getText()
  {
		return new String(getplaneaschararray( HsrEclScreen.TEXT_PLANE  ));
  }

  public final int getIndex()
  {
  	return _index;
  }

  public ECLInputFieldAttribute getInputFieldAttributes()
  {
  	ECLInputFieldAttribute result = null;
  	// Only 5250 screens are searched. Record positions are compared after adding 1, so a record
  	// spanning 80..89 matches fields starting at 81 through 90. The first match wins, and null
  	// means no record covers the start.
  	if ( hostScreen.is5250Screen() && hostScreen.getInputFieldAttributes() != null )
  	{
  		// find the input field attribute that covers this field's start position
  		for (Enumeration e = hostScreen.getInputFieldAttributes().elements(); e.hasMoreElements(); )
  		{
  			ECLInputFieldAttribute attr = (ECLInputFieldAttribute) e.nextElement();
  			int startPos = getStart();
  			if ( startPos >= (attr.getStartPos() + 1) && startPos <= (attr.getEndPos() + 1) )
  			{
  				result = attr;
  				break;
  			}
  		}
  	}
  	return result;
  }

  public int getLength()
  {
    // Read on every call, so the field's geometry follows whatever the screen's field table
    // currently holds.
    return hostScreen.fieldlist[getIndex()][1];
  }

  private char[] getplaneaschararray( int plane )
  {
    //  extract field text out of screen text
    char[] tempc = new char[ getLength() ];
    System.arraycopy( hostScreen.plane[plane], getStart() - 1, tempc, 0, getLength() );
    return tempc;
  }

  // A variation on the above that lets you pass in a field offset and length
  private char[] getplaneaschararray( int plane, int pos, int len )
  {
    //  extract field text out of screen text
    char[] tempc = new char[ getLength() ];
    // Copies len characters from 0-based field offset pos into an array sized to the whole field,
    // so the result is always getLength() long and slots past len stay zero characters.
    System.arraycopy( hostScreen.plane[plane], getStart() - 1 + pos, tempc, 0, len );
    return tempc;
  }

  public char getplanechar( int plane, int pos )
  {
    return hostScreen.plane[ plane ][ getStart() - 1 + pos ];
  }

  public int getStart()
  {
    return hostScreen.fieldlist[getIndex()][0];
  }

  public int getStartCol()
  {
		return CommonScreenFunctions.convertPosToCol( getStart(), hostScreen.getSizeCols() );
  }

  public int getStartPosition()
  {
    return getStart();
  }

  public int getStartRow()
  {
		return CommonScreenFunctions.convertPosToRow( getStart(), hostScreen.getSizeCols() );
  }

  public String getString2( int pos, int pc )
  {
    // error checking
    if ( ((pos - 1 + pc) > getLength()) || (pos < 0) || (pc <= 0) )
      return "";

    // Converts the in-field position to an absolute one, so start 81 and pos 3 become 83; spans
    // past the field end and non-positive counts are rejected first.
    return hostScreen.getString2( pos + getStart() - 1, pc );
  }

  /**
   * Geometry always comes from hostScreen.fieldlist, so this setter and the ones after it change
   * nothing.
   */
  public void setEndCol( int endcol )
  {
  }

  public void setEndPosition( int end )
  {
  }

  public void setEndRow( int endrow )
  {
  }

  public void setLength( int length )
  {
  }

  public void setStartColumn( int col )
  {
  }

  public void setStartPosition( int start )
  {
  }

  public void setStartRow( int row )
  {
  }

  /**
   * Returns the 1-based screen position of the match, or -1. Direction 1 searches forward from
   * position, and any other value searches backward.
   */
  public synchronized int searchString( String searchString, int position, int direction )
  {
    String field_data;	// field text

    int startChar=-1;	// offset of begining of search

    if (position < 1 )
      return -1;

    field_data = new String(getplaneaschararray( HsrEclScreen.TEXT_PLANE ));

    if (direction != 1) // 1 mean FORWARDS - look down the screen from current position
    {

      if (position < getStart() )
      {
        return -1;
      }

      if (position < getEnd())
      {
        // anchor is mid-screen
        startChar = position - getStart() + 1;
        if (field_data.length() >= startChar &&  startChar > 0)
          field_data = field_data.substring(0,startChar);
        else if (startChar < 1)
        {
          return -1;
        }
      }
      // do the search
      startChar = field_data.lastIndexOf(searchString);

    }
    else
    {
      /*
       * search forwards - examine the field from position onwards
       * to see if it contains the text and if so where.
       */
      if (position > getEnd())
      {
        return -1;
      }

      if (position > getStart())
      {
        // anchor is mid-field
        startChar = position - getStart() + 1;

        startChar = field_data.indexOf(searchString, startChar-1);

      }
      else
      {
        startChar = field_data.indexOf(searchString);
      }
    }

    if (startChar >= 0)
    {
      // Adding getStart() turns the 0-based match offset into a screen position, and -1 passes
      // through unchanged.
      startChar = startChar + getStart();
    }
    return startChar;
  }


	public int GetScreen( char[] carray, int len, int plane )
	{
		return GetScreen( carray, 0, len, plane );
	}

	public int GetScreen( char[] carray, int startPos, int len, int plane )
	{
		int i; // loop control
		for( i = 0; (i < len) && (getLength() > i) && (carray.length > i); i++ )
		{
			carray[i] = getplanechar( plane, i + startPos );
		}
		return i;
	}

	public int GetScreen2( char[] carray, int len, int plane )
	{
		return GetScreen2( carray, 0, len, plane );
	}

	public int GetScreen2( char[] carray, int startPos, int len, int plane )
	{
		int retval = 0; 	// number of chars written to carray
		// Keeps the unexpanded characters because the expansion below writes into carray faster
		// than it reads, which would overwrite raw values not yet consumed.
		char tempRawCharArray[] = new char[len];

		// Get the raw bits, with DBCS unexpanded
		for( int i = 0; (i < len) && (getLength() > i) && (carray.length > i); i++ )
		{
			carray[i] = getplanechar( plane, i + startPos );
			tempRawCharArray[i] = carray[i];
		}

		// Now expand out the DBCS characters
		int copyCount = 0;
		while( copyCount < len && (getLength() > retval) && (carray.length > retval) )
		{
			char ch = tempRawCharArray[copyCount];		// first the raw value
			++copyCount;

			// A character that CodePage reports as DBCS is written twice, so raw A, D, B with D
			// double-byte becomes A, D, D, B. Output stops at the field length or buffer length,
			// and the return value counts the cells written.
			if ( !CodePage.IsDBCSChar(ch) )
			{
				carray[retval++] = ch;
			}
			else
			{
				carray[retval++] = ch;
				if( (getLength() > retval) && (carray.length > retval) )
					carray[retval++] = ch;
			}
		}

		return retval;
	}

	public boolean is3270()
	{
		return getFieldAttributes().is3270Field();
	}

	public boolean is5250()
		{
		return getFieldAttributes().is5250Field();
	}

	public boolean isDisplay()
	{
		return getFieldAttributes().isDisplay();
	}

	public boolean isHighIntensity()
	{
		return getFieldAttributes().isHighIntensity();
	}

	public boolean isModified()
	{
		return getFieldAttributes().isModified();
	}

	public boolean isNumeric()
	{
		return getFieldAttributes().isNumeric();
	}

	public boolean isPenDetectable()
	{
		return getFieldAttributes().isPenDetectable();
	}

	public boolean isProtected()
	{
		return getFieldAttributes().isProtected();
	}

	public short backgroundColor( int screenColor )
	{
		return (short) getFieldAttributes().getBackgroundColor( screenColor );
	}

	public short foregroundColor( int screenColor )
	{
		return (short) getFieldAttributes().getForegroundColor( screenColor );
	}

}
