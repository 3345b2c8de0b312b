/*
 * Plays the host's and the web runtime's part for the tests: stand-in sessions and presentation
 * spaces, the sign-on screen most tests start from, browser requests and settings.
 */
package hsr.screen;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.hats.common.BasicRequestScreen;
import com.ibm.hats.common.BasicRequestScreenField;

import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

class Host
{
	static final int TITLE = 2, USER_LABEL = 162, USERID = 174, PASSWORD = 254, MESSAGE = 1842;

	/** A presentation space that records what the library sends to it. */
	static class RecordingPS extends ECLPS
	{
		final Vector sent = new Vector();

		RecordingPS( Properties session, int rows, int cols )
		{
			super( new ECLSession( session ), rows, cols );
		}

		public void SetString( String text, int pos ) throws ECLErr
		{
			sent.addElement( pos + ":" + text.trim() );
			super.SetString( text, pos );
		}

		public void SendKeys( String keys ) throws ECLErr
		{
			sent.addElement( GetCursorPos() + ":" + keys );
			super.SendKeys( keys );
		}
	}

	/** "key=value key=value" as Properties. */
	static Properties props( String pairs )
	{
		Properties p = new Properties();
		for ( String pair : pairs.split( " " ) )
			if ( pair.length() > 0 )
				p.setProperty( pair.substring( 0, pair.indexOf( '=' ) ), pair.substring( pair.indexOf( '=' ) + 1 ) );
		return p;
	}

	static RecordingPS ps( String session, int rows, int cols )
	{
		return new RecordingPS( props( session ), rows, cols );
	}

	/**
	 * 24x80: a protected bright title, protected labels, a user-id input field, a non-display
	 * password input field and a protected message line.
	 */
	static RecordingPS signOn( String session, String userid, String password )
	{
		RecordingPS ps = ps( session, 24, 80 );
		ps.addField( TITLE, 30, 0x28, "SIGN ON" );
		ps.addField( USER_LABEL, 10, 0x20, "User ID:" );
		ps.addField( USERID, 8, 0x00, userid );
		ps.addField( 242, 10, 0x20, "Password:" );
		ps.addField( PASSWORD, 8, 0x0C, password );
		ps.addField( MESSAGE, 40, 0x20, "Type your user ID and password" );
		return ps;
	}

	static RecordingPS signOn()
	{
		return signOn( "sessionType=1 codePage=37 sessionName=A", "", "" );
	}

	/** A browser request: fields given as start, length, text in turn. */
	static BasicRequestScreen request( String command, int cursor, Object... fields )
	{
		Vector v = new Vector();
		for ( int i = 0; i < fields.length; i += 3 )
			v.addElement( new BasicRequestScreenField( (Integer) fields[i], (Integer) fields[i + 1], (String) fields[i + 2] ) );
		return new BasicRequestScreen( v, cursor, command, 7 );
	}

	/** The servlet request the browser's request came in, as far as the library reads it. */
	static HttpServletRequest browser( final String userAgent )
	{
		return (HttpServletRequest) Proxy.newProxyInstance( Host.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				( proxy, method, args ) -> "getHeader".equals( method.getName() ) ? userAgent : null );
	}

	static String text( ECLPS ps, int pos, int len ) throws ECLErr
	{
		char[] buf = new char[len];
		ps.GetScreen( buf, len, pos, len, 1 );
		return new String( buf );
	}
}
