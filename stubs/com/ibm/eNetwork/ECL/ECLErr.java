/*
 * Stand-in for the host emulator's session error: thrown by the stand-in presentation space when
 * a request cannot be carried out (a protected field, an unknown key or plane, a bad position).
 */
package com.ibm.eNetwork.ECL;

public class ECLErr extends Exception
{
	public ECLErr( String message )
	{
		super( message );
	}
}
