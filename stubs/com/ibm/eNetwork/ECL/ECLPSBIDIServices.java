/*
 * Stand-in for the host emulator's bidi services of a 3270 presentation space: the screen
 * orientation comes from the session setting rightToLeft.
 */
package com.ibm.eNetwork.ECL;

public class ECLPSBIDIServices
{
	protected ECLSession session;

	public ECLPSBIDIServices( ECLSession session )
	{
		this.session = session;
	}

	public boolean isRTLScreen()
	{
		return session.isSet( "rightToLeft" );
	}
}
