/*
 * Stand-in for the screen framework's base field: a field of a screen model, its attributes and
 * its text. A field is written out as its text.
 */
package com.ibm.hsr.screen;

public abstract class HsrScreenField
{
	protected HsrAttributes fieldAttributes;

	public abstract HsrAttributes getFieldAttributes();

	public abstract int getLength();

	public abstract String getFieldText();

	public String toString()
	{
		return getFieldText();
	}
}
