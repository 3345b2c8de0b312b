/*
 * Stand-in for the host emulator's operator information area: answers whether input is inhibited.
 * 0 means the keyboard is free; the caller sets any other state.
 */
package com.ibm.eNetwork.ECL;

public class ECLOIA
{
	private int inhibited = 0;

	public int InputInhibited()
	{
		return inhibited;
	}

	public void setInputInhibited( int state )
	{
		inhibited = state;
	}
}
