/*
 * Stand-in for the screen framework's base field attributes: the display queries a field answers
 * and the DBCS flags it keeps once worked out.
 */
package com.ibm.hsr.screen;

public abstract class HsrAttributes
{
	private boolean dbcsOnly = false;
	private boolean dbcsOpen = false;

	public void setDbcsOnly( boolean dbcsOnly )
	{
		this.dbcsOnly = dbcsOnly;
	}

	public void setDbcsOpen( boolean dbcsOpen )
	{
		this.dbcsOpen = dbcsOpen;
	}

	public abstract boolean is3270Field();

	public abstract boolean is5250Field();

	public abstract boolean isDisplay();

	public abstract boolean isHighIntensity();

	public abstract boolean isModified();

	public abstract boolean isNumeric();

	public abstract boolean isPenDetectable();

	public abstract boolean isProtected();

	public abstract int getBackgroundColor( int index );

	public abstract int getForegroundColor( int index );
}
