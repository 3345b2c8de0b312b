/*
 * The DBCS settings of one HsrEclScreen: which characters are double-byte, and a text with each
 * of them doubled as they stand on the screen.
 */
package hsr.context.attributes;

import com.ibm.eNetwork.HOD.common.CodePage;

import hsr.screen.HsrEclScreen;

public class HsrDBCSSettings
{
	public boolean isDBCSChar( char c )
	{
		return CodePage.IsDBCSChar( c );
	}

	public String getDBCSDoubledString( String s )
	{
		return HsrEclScreen.getDBCSDoubledString( s );
	}
}
