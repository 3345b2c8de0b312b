/*
 * Stand-in for the host emulator's bidi services of a 5250 presentation space; the right-to-left
 * screen check (CHECKRLTB) is the session setting checkRLTB.
 */
package com.ibm.eNetwork.ECL.tn5250.bidi;

import com.ibm.eNetwork.ECL.ECLPSBIDIServices;
import com.ibm.eNetwork.ECL.ECLSession;

public class PS5250BIDI extends ECLPSBIDIServices
{
	public PS5250BIDI( ECLSession session )
	{
		super( session );
	}

	public boolean isCHECKRLTB()
	{
		return session.isSet( "checkRLTB" );
	}
}
