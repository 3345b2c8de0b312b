/*
 * Stand-in for the host emulator's 5250 input-field record: the cells it covers (0-based, both
 * ends included) and the field format flags the host sent for it.
 */
package com.ibm.eNetwork.ECL;

public interface ECLInputFieldAttribute
{
	int getStartPos();
	int getEndPos();

	boolean isAlphaOnlyField();
	boolean isAlphaShiftField();
	boolean isAutoEnterField();
	boolean isDBCSEitherField();
	boolean isDBCSOnlyField();
	boolean isDBCSPureField();
	boolean isDigitsOnlyField();
	boolean isFieldExitRequiredField();
	boolean isIOFieldField();
	boolean isKanaShiftField();
	boolean isMandatoryEntryField();
	boolean isMandatoryFillField();
	boolean isModulus10Field();
	boolean isModulus11Field();
	boolean isMonocaseField();
	boolean isNumericOnlyField();
	boolean isNumericShiftField();
	boolean isRightAdjustBlankFillField();
	boolean isRightAdjustZeroFillField();
	boolean isSignedNumericField();
	boolean isTransparentField();
}
