/*
 * Stand-in for the host emulator's code page services: which characters are double-byte (taken
 * from ICU's East Asian width property: wide and full-width characters) and the session's
 * accented-characters setting.
 */
package com.ibm.eNetwork.HOD.common;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.lang.UProperty;

public class CodePage
{
	private boolean accentedCharactersEnabled;

	public CodePage( boolean accentedCharactersEnabled )
	{
		this.accentedCharactersEnabled = accentedCharactersEnabled;
	}

	public static boolean IsDBCSChar( char c )
	{
		int width = UCharacter.getIntPropertyValue( c, UProperty.EAST_ASIAN_WIDTH );
		return width == UCharacter.EastAsianWidth.WIDE || width == UCharacter.EastAsianWidth.FULLWIDTH;
	}

	public boolean getAccentedCharactersEnabled()
	{
		return accentedCharactersEnabled;
	}
}
