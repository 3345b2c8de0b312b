/*
 * The field list of one HsrEclScreen: a view onto the screen's fieldlist rows, read live, each
 * field handed out as an HsrEclScreenField at its row. It also carries the shaping vector, the
 * fields whose Arabic text updateECLPS leaves unshaped.
 */
package hsr.screen;

import com.ibm.hsr.screen.HsrScreenField;
import com.ibm.hsr.screen.IScreenFieldList;

import java.util.Vector;

public class HsrEclScreenFieldList implements IScreenFieldList
{
	private HsrEclScreen hostScreen = null;
	/** Vector of [Integer startCol, Integer startRow]; null until a caller sets it. */
	private Vector shapingVector = null;

	public HsrEclScreenFieldList( HsrEclScreen hostScreen )
	{
		this.hostScreen = hostScreen;
	}

	public int getFieldCount()
	{
		return hostScreen.getFieldCount();
	}

	/**
	 * Returns the field at row i of the screen's field list, or null past either end.
	 */
	public HsrScreenField getField( int i )
	{
		if ( i < 0 || i >= getFieldCount() )
			return null;
		return new HsrEclScreenField( hostScreen, i );
	}

	public HsrScreenField getFirstField()
	{
		return getField( 0 );
	}

	/**
	 * Returns the field after field, or null after the last one.
	 */
	public HsrScreenField getNextField( HsrScreenField field )
	{
		return getField( ((HsrEclScreenField) field).getIndex() + 1 );
	}

	public Vector getShapingVector()
	{
		return shapingVector;
	}

	public void setShapingVector( Vector shapingVector )
	{
		this.shapingVector = shapingVector;
	}
}
