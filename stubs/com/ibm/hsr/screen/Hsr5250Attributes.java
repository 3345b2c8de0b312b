/*
 * Stand-in for the screen framework's 5250 field attributes: the input-field rules a 5250 field
 * answers beside its display attributes.
 */
package com.ibm.hsr.screen;

public interface Hsr5250Attributes
{
	boolean isAlpha();
	boolean isAlphaNumericShift();
	boolean isAutoEnter();
	boolean isColumnSeparator();
	boolean isDbcsEither();
	boolean isDbcsPure();
	boolean isDigitsOnly();
	boolean isFieldExitRequired();
	boolean isFillRequired();
	boolean isKatakanaShift();
	boolean isKeyboardEntryInhibited();
	boolean isMod10();
	boolean isMod11();
	boolean isMonocase();
	boolean isNumericOnly();
	boolean isNumericShift();
	boolean isRequired();
	boolean isRightFillBlank();
	boolean isRightFillZero();
	boolean isSignedNumeric();
	boolean isTransparent();
	boolean isUnicodeField();
}
