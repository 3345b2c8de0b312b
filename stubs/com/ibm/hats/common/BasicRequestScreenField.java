/*
 * Stand-in for the web runtime's parsed browser request field: the text the user left in one
 * input field, with the field's start position and length.
 */
package com.ibm.hats.common;

public class BasicRequestScreenField
{
	private int startPosition;
	private int length;
	private String text;

	public BasicRequestScreenField( int startPosition, int length, String text )
	{
		this.startPosition = startPosition;
		this.length = length;
		this.text = text;
	}

	public int getFieldStartPosition()
	{
		return startPosition;
	}

	public int getFieldLength()
	{
		return length;
	}

	public String getFieldText()
	{
		return text;
	}
}
