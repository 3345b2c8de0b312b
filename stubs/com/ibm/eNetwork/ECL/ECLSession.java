/*
 * Stand-in for the host emulator's session to a 3270 or 5250 host. No connection is made: the
 * session facts come from the Properties it is built with (sessionType 1 = 3270, 2 = 5250,
 * codePage, host, port, sessionName, label, workstationID, LUName, encryptionLevel and the bidi
 * and code page settings the other stand-ins read).
 */
package com.ibm.eNetwork.ECL;

import java.util.Properties;

public class ECLSession
{
	private Properties properties;
	private ECLOIA oia = new ECLOIA();

	public ECLSession( Properties properties )
	{
		this.properties = properties;
	}

	private int number( String key, int defaultValue )
	{
		return Integer.parseInt( properties.getProperty( key, String.valueOf( defaultValue ) ).trim() );
	}

	/** A true/false setting of the session, false when absent. */
	public boolean isSet( String key )
	{
		return Boolean.valueOf( properties.getProperty( key, "false" ) ).booleanValue();
	}

	public int GetConnType()
	{
		return number( "sessionType", 1 );
	}

	public int GetCodePage()
	{
		return number( "codePage", 37 );
	}

	public String GetHost()
	{
		return properties.getProperty( "host", "" );
	}

	public int GetPort()
	{
		return number( "port", 23 );
	}

	public String GetName()
	{
		return properties.getProperty( "sessionName", "" );
	}

	public String GetLabel()
	{
		return properties.getProperty( "label", "" );
	}

	public String GetWorkstationID()
	{
		return properties.getProperty( "workstationID", "" );
	}

	public String GetDeviceName()
	{
		return properties.getProperty( "LUName", "" );
	}

	public int GetEncryptionLevel()
	{
		return number( "encryptionLevel", 0 );
	}

	public Properties getProperties()
	{
		return properties;
	}

	public ECLOIA GetOIA()
	{
		return oia;
	}
}
