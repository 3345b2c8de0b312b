/*
 * Stand-in for the host emulator's field list: the fields of the stand-in presentation space in
 * the order of their start positions.
 */
package com.ibm.eNetwork.ECL;

import java.util.Vector;

public class ECLFieldList
{
	private Vector fields;

	ECLFieldList( Vector fields )
	{
		this.fields = fields;
	}

	public int GetFieldCount()
	{
		return fields.size();
	}

	public ECLField GetFirstField()
	{
		return fields.isEmpty() ? null : (ECLField) fields.firstElement();
	}

	/** The field after field; null gives the first field and the last gives null. */
	public ECLField GetNextField( ECLField field )
	{
		if ( field == null )
			return GetFirstField();
		int i = fields.indexOf( field ) + 1;
		return i > 0 && i < fields.size() ? (ECLField) fields.elementAt( i ) : null;
	}

	/** The field holding the 1-based position pos, or null. */
	public ECLField FindField( int pos )
	{
		for ( int i = 0; i < fields.size(); i++ )
		{
			ECLField field = (ECLField) fields.elementAt( i );
			if ( pos >= field.GetStart() && pos < field.GetStart() + field.GetLength() )
				return field;
		}
		return null;
	}
}
