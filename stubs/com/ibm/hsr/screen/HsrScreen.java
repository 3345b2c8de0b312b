/*
 * Stand-in for the screen framework's base screen: the geometry, cursor and bidi services a screen
 * model keeps, and the names of the limiting attributes that select what text is read.
 */
package com.ibm.hsr.screen;

public abstract class HsrScreen
{
	public static final String VISIBLE_TEXT_ONLY = "VISIBLE_TEXT_ONLY";
	public static final String VISIBLE_SHIFTLESS_TEXT = "VISIBLE_SHIFTLESS_TEXT";
	public static final String PROTECTED_TEXT_ONLY = "PROTECTED_TEXT_ONLY";

	protected int cursorCol;
	protected int cursorPos;
	protected int cursorRow;
	protected int screenSize;
	protected int sizeCols;
	protected int sizeRows;
	protected HsrBidiServices hsrBidi;

	public int getSizeCols()
	{
		return sizeCols;
	}

	public int getSizeRows()
	{
		return sizeRows;
	}

	public int getScreenSize()
	{
		return screenSize;
	}

	public int getCursorPos()
	{
		return cursorPos;
	}

	public HsrBidiServices getHsrBidiServices()
	{
		return hsrBidi;
	}
}
