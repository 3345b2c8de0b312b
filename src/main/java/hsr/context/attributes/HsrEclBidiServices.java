/*
 * Arabic support for one HsrEclScreen, done with ICU: lam-alef ligatures expanded and
 * presentation forms taken back to their letters, so that host text and browser text compare
 * alike, and the text sent to the host shaped, with digits and paired characters swapped as the
 * session's settings, kept by the base class, ask.
 */
package hsr.context.attributes;

import com.ibm.hsr.screen.HsrBidiServices;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Normalizer2;

import hsr.screen.HsrEclScreen;

public class HsrEclBidiServices extends HsrBidiServices
{
	private boolean arabicScreen = false;

	/** Everything it needs of the screen, the screen hands in through the setters. */
	public HsrEclBidiServices( HsrEclScreen hostScreen )
	{
	}

	public void setArabicScreen( boolean arabicScreen )
	{
		this.arabicScreen = arabicScreen;
	}

	/**
	 * Returns a copy of buf in which each lam-alef ligature among the first len cells is written
	 * as lam and alef (ICU's unshaping, which takes the other presentation forms back to their
	 * letters too). The extra cell is taken from the blanks at the end of the text when ltr is
	 * true, at its start otherwise; null cells after the text count as blank. Without a blank to
	 * take, the text is left as it is.
	 */
	public char[] expandLamAlef( char[] buf, int len, boolean ltr )
	{
		char[] result = (char[]) buf.clone();
		while ( len > 0 && buf[len - 1] == 0 )
			len--;
		try
		{
			new ArabicShaping( ArabicShaping.LETTERS_UNSHAPE | (ltr ? ArabicShaping.LAMALEF_END : ArabicShaping.LAMALEF_BEGIN) )
					.shape( buf, 0, len, result, 0, len );
		}
		catch ( ArabicShapingException e )
		{
			System.arraycopy( buf, 0, result, 0, len );
		}
		return result;
	}

	/**
	 * Turns each Arabic presentation form in buf into its letter, in place; a ligature of
	 * several letters stays.
	 */
	public void handleFEData( char[] buf )
	{
		Normalizer2 nfkc = Normalizer2.getNFKCInstance();
		for ( int i = 0; i < buf.length; i++ )
		{
			UCharacter.UnicodeBlock block = UCharacter.UnicodeBlock.of( buf[i] );
			if ( block == UCharacter.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
					|| block == UCharacter.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B )
			{
				String letter = nfkc.getDecomposition( buf[i] );
				if ( letter != null && letter.length() == 1 )
					buf[i] = letter.charAt( 0 );
			}
		}
	}

	/**
	 * Returns the text the host gets for a field: unchanged on a screen that is not Arabic;
	 * otherwise with contextual letter forms when shape is true (the cell a lam-alef ligature
	 * frees goes to the end, or to the start on a right-to-left screen), Arabic-Indic digits with
	 * numeric swap, and paired characters mirrored with symmetric swap on a right-to-left screen.
	 */
	public String arabicDataExchange( String text, boolean shape )
	{
		if ( !arabicScreen )
			return text;
		int options = numericSwap ? ArabicShaping.DIGITS_EN2AN : 0;
		if ( shape )
			options |= ArabicShaping.LETTERS_SHAPE
					| (runtimeRtl ? ArabicShaping.LENGTH_FIXED_SPACES_AT_BEGINNING : ArabicShaping.LENGTH_FIXED_SPACES_AT_END);
		char[] chars = text.toCharArray();
		try
		{
			chars = new ArabicShaping( options ).shape( text ).toCharArray();
		}
		catch ( ArabicShapingException e )
		{
		}
		for ( int i = 0; symmetricSwap && runtimeRtl && i < chars.length; i++ )
			chars[i] = (char) UCharacter.getMirror( chars[i] );
		return new String( chars );
	}
}
