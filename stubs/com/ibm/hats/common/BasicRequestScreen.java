/*
 * Stand-in for the web runtime's parsed browser request: the request fields, the cursor position,
 * the command (such as [enter]) and the insertion point the browser sent back.
 */
package com.ibm.hats.common;

import java.util.Vector;

public class BasicRequestScreen
{
	private Vector fieldList;
	private int cursorPosition;
	private String command;
	private int insertionPoint;

	public BasicRequestScreen( Vector fieldList, int cursorPosition, String command, int insertionPoint )
	{
		this.fieldList = fieldList;
		this.cursorPosition = cursorPosition;
		this.command = command;
		this.insertionPoint = insertionPoint;
	}

	/** A Vector of BasicRequestScreenField. */
	public Vector getFieldList()
	{
		return fieldList;
	}

	public int getCursorPosition()
	{
		return cursorPosition;
	}

	public String getCommand()
	{
		return command;
	}

	public int getInsertionPoint()
	{
		return insertionPoint;
	}
}
