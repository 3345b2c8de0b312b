/*
 * Stand-in for the screen framework's bidi services base: keeps the runtime direction and the
 * symmetric and numeric swap settings (on until a session turns them off) for the subclass that
 * does the work.
 */
package com.ibm.hsr.screen;

public abstract class HsrBidiServices
{
	protected boolean runtimeRtl = false;
	protected boolean symmetricSwap = true;
	protected boolean numericSwap = true;

	public void setRuntimeRtl( boolean runtimeRtl )
	{
		this.runtimeRtl = runtimeRtl;
	}

	public boolean getRuntimeRtl()
	{
		return runtimeRtl;
	}

	public void setSymmetricSwap( boolean symmetricSwap )
	{
		this.symmetricSwap = symmetricSwap;
	}

	public void setNumericSwap( boolean numericSwap )
	{
		this.numericSwap = numericSwap;
	}

	public abstract char[] expandLamAlef( char[] buf, int len, boolean ltr );

	public abstract void handleFEData( char[] buf );
}
