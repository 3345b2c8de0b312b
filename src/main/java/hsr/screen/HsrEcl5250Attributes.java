/*
 * Answers 5250-specific attribute questions for one screen field. Nearly every method asks the
 * field for the input-field attribute record whose range covers the field's start and returns one
 * flag from it. It falls back to false when there is no field or no covering record. The column
 * separator instead tests bit 0x10 of the extended attribute word read by the superclass, which
 * also supplies display, colour and 3270 behaviour. HsrEclScreenField builds this subclass only
 * when its host screen reports a 5250 session.
 */
package hsr.screen;

import com.ibm.eNetwork.ECL.ECLInputFieldAttribute;
import com.ibm.eNetwork.ECL.tn5250.Field5250;
import com.ibm.hsr.screen.Hsr5250Attributes;

public class HsrEcl5250Attributes extends HsrEclAttributes implements
		Hsr5250Attributes
{

	/**
	 * Leaves the field and screen references null, so every query here answers false.
	 */
	public HsrEcl5250Attributes()
	{
	}

	public HsrEcl5250Attributes( HsrEclScreenField hsField )
	{
		// The superclass also caches the field's host screen, which getExtendedAttribute needs.
		super( hsField );
	}

	public boolean isAlpha()
	{
		if ( hsField == null )
			return false;
		// Null when the screen is not 5250, has no input-field attribute list, or no record spans
		// this field's start; the same list scan repeats in each flag method on every call.
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isAlphaOnlyField();
	}

	public boolean isAlphaNumericShift()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isAlphaShiftField();
	}

	public boolean isAutoEnter()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isAutoEnterField();
	}

	public boolean isColumnSeparator()
	{
		// Needs no null guard because getExtendedAttribute yields 0 without a field or screen.
		// Example: extended attribute 0x30 masked with 0x10 gives 0x10, so true; 0x20 gives 0, so
		// false.
		if ( (getExtendedAttribute() & 0x10) == 0x10 )
			return true;
		return false;
	}

	public boolean isDbcsEither()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isDBCSEitherField();
	}

	public boolean isDbcsPure()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isDBCSPureField();
	}

	public boolean isDigitsOnly()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isDigitsOnlyField();
	}

	public boolean isFieldExitRequired()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isFieldExitRequiredField();
	}

	public boolean isFillRequired()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		// Reads the mandatory-fill flag, which is separate from the mandatory-entry flag that
		// isRequired reads.
		return attribs.isMandatoryFillField();
	}

	public boolean isKatakanaShift()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isKanaShiftField();
	}

	public boolean isKeyboardEntryInhibited()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		// Keyboard-entry inhibition is answered with the record's IO-field flag rather than a
		// dedicated flag.
		return attribs.isIOFieldField();
	}

	public boolean isMod10()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isModulus10Field();
	}

	public boolean isMod11()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isModulus11Field();
	}

	public boolean isMonocase()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isMonocaseField();
	}

	public boolean isNumericOnly()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isNumericOnlyField();
	}

	public boolean isNumericShift()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isNumericShiftField();
	}

	public boolean isRequired()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isMandatoryEntryField();
	}

	public boolean isRightFillBlank()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		// Blank and zero right-adjust fill are two independent flags; isRightFillZero reads the
		// other one.
		return attribs.isRightAdjustBlankFillField();
	}

	public boolean isRightFillZero()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isRightAdjustZeroFillField();
	}

	public boolean isSignedNumeric()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isSignedNumericField();
	}

	public boolean isTransparent()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		return attribs.isTransparentField();
	}

	public boolean isUnicodeField()
	{
		if ( hsField == null )
			return false;
		ECLInputFieldAttribute attribs = hsField.getInputFieldAttributes();
		if ( attribs == null )
			return false;
		// Only a Field5250 record carries a Unicode flag, so any other ECLInputFieldAttribute
		// implementation counts as non-Unicode.
		if ( attribs instanceof Field5250 )
			return ((Field5250) attribs).isUnicodeField();
		else
			return false;
	}

}
