/*
 * Stand-in for the host emulator's 5250 input-field record. The caller gives the covered cells
 * (0-based) and the flags as a blank-separated list of names, each the query's name without "is"
 * and "Field": "Monocase DigitsOnly Unicode" makes isMonocaseField, isDigitsOnlyField and
 * isUnicodeField answer true.
 */
package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.ECLInputFieldAttribute;

public class Field5250 implements ECLInputFieldAttribute
{
	private int startPos;
	private int endPos;
	private String flags;

	public Field5250( int startPos, int endPos, String flags )
	{
		this.startPos = startPos;
		this.endPos = endPos;
		this.flags = " " + flags + " ";
	}

	private boolean has( String flag )
	{
		return flags.indexOf( " " + flag + " " ) >= 0;
	}

	public int getStartPos() { return startPos; }
	public int getEndPos() { return endPos; }

	public boolean isAlphaOnlyField() { return has( "AlphaOnly" ); }
	public boolean isAlphaShiftField() { return has( "AlphaShift" ); }
	public boolean isAutoEnterField() { return has( "AutoEnter" ); }
	public boolean isDBCSEitherField() { return has( "DBCSEither" ); }
	public boolean isDBCSOnlyField() { return has( "DBCSOnly" ); }
	public boolean isDBCSPureField() { return has( "DBCSPure" ); }
	public boolean isDigitsOnlyField() { return has( "DigitsOnly" ); }
	public boolean isFieldExitRequiredField() { return has( "FieldExitRequired" ); }
	public boolean isIOFieldField() { return has( "IOField" ); }
	public boolean isKanaShiftField() { return has( "KanaShift" ); }
	public boolean isMandatoryEntryField() { return has( "MandatoryEntry" ); }
	public boolean isMandatoryFillField() { return has( "MandatoryFill" ); }
	public boolean isModulus10Field() { return has( "Modulus10" ); }
	public boolean isModulus11Field() { return has( "Modulus11" ); }
	public boolean isMonocaseField() { return has( "Monocase" ); }
	public boolean isNumericOnlyField() { return has( "NumericOnly" ); }
	public boolean isNumericShiftField() { return has( "NumericShift" ); }
	public boolean isRightAdjustBlankFillField() { return has( "RightAdjustBlankFill" ); }
	public boolean isRightAdjustZeroFillField() { return has( "RightAdjustZeroFill" ); }
	public boolean isSignedNumericField() { return has( "SignedNumeric" ); }
	public boolean isTransparentField() { return has( "Transparent" ); }
	public boolean isUnicodeField() { return has( "Unicode" ); }
}
