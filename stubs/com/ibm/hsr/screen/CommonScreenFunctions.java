/*
 * Stand-in for the screen framework's shared helpers: 1-based screen position arithmetic, shift
 * characters blanked, and boolean settings read from a Properties.
 */
package com.ibm.hsr.screen;

import java.util.Properties;

public class CommonScreenFunctions
{
	public static int convertPosToRow( int pos, int cols )
	{
		return (pos - 1) / cols + 1;
	}

	public static int convertPosToCol( int pos, int cols )
	{
		return (pos - 1) % cols + 1;
	}

	public static int convertRowColToPos( int row, int col, int cols )
	{
		return (row - 1) * cols + col;
	}

	/** Shift-out (U+000E) and shift-in (U+000F) become blanks. */
	public static void replaceShifts( char[] chars )
	{
		for ( int i = 0; i < chars.length; i++ )
			if ( chars[i] == '\u000e' || chars[i] == '\u000f' )
				chars[i] = ' ';
	}

	public static boolean getSettingProperty_boolean( Properties settings, String key, boolean defaultValue )
	{
		String value = settings == null ? null : settings.getProperty( key );
		if ( value == null )
			return defaultValue;
		return "true".equalsIgnoreCase( value.trim() );
	}
}
