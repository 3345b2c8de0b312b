/*
 * The start: one run of the library with the host's and the web runtime's part played on the
 * stand-ins in stubs/. It lays out a 3270 sign-on screen, captures it, applies the browser request
 * that carries the user id, password and command given as arguments, and sends the changes back to
 * the presentation space.
 *
 *   SignOn <userid> <password> [command]   (from Maven: -Dexec.arguments=userid,password,command)
 */
package hsr.screen.example;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.hats.common.BasicRequestScreen;
import com.ibm.hats.common.BasicRequestScreenField;

import hsr.screen.HsrEclAttributes;
import hsr.screen.HsrEclScreen;
import hsr.screen.HsrEclScreenField;
import hsr.screen.HsrEclScreenFieldList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SignOn
{
	private static final int USERID = 174;
	private static final int PASSWORD = 254;

	public static void main( String[] args ) throws Exception
	{
		String userid = arg( args, 0, "" );
		String password = arg( args, 1, "" );
		String command = arg( args, 2, null );

		// the host's part: a session and its presentation space holding the sign-on screen
		Properties session = new Properties();
		session.setProperty( "sessionType", "1" );
		session.setProperty( "codePage", "37" );
		session.setProperty( "sessionName", "A" );
		ECLPS ps = new ECLPS( new ECLSession( session ), 24, 80 );
		// as a host sends it: attribute cells divide the whole screen, so blank protected fields fill the space
		ps.addField( 2, 30, 0x28, "SIGN ON" );
		ps.addField( 33, 128, 0x20, "" );
		ps.addField( 162, 11, 0x20, "User ID:" );
		ps.addField( USERID, 8, 0x00, "" );
		ps.addField( 183, 58, 0x20, "" );
		ps.addField( 242, 11, 0x20, "Password:" );
		ps.addField( PASSWORD, 8, 0x0C, "" );
		ps.addField( 263, 1578, 0x20, "" );
		ps.addField( 1842, 40, 0x20, "Type your user ID and password" );
		ps.addField( 1883, 38, 0x20, "" );
		ps.SetCursorPos( USERID );

		HsrEclScreen screen = new HsrEclScreen( ps );
		System.out.println( "Captured screen:" );
		char[] row = new char[screen.getSizeCols()];
		for ( int r = 1; r <= screen.getSizeRows(); r++ )
		{
			screen.getScreenRect( row, row.length, r, 1, r, row.length, "" );
			if ( new String( row ).trim().length() > 0 )
				System.out.println( pad( r ) + " |" + new String( row ) + "|" );
		}
		System.out.println( "Fields:" );
		HsrEclScreenFieldList fields = (HsrEclScreenFieldList) screen.getFieldList();
		for ( HsrEclScreenField f = (HsrEclScreenField) fields.getFirstField(); f != null; f = (HsrEclScreenField) fields.getNextField( f ) )
		{
			HsrEclAttributes a = (HsrEclAttributes) f.getFieldAttributes();
			if ( a.isProtected() && f.getFieldText().trim().length() == 0 )
				continue; // the blank fill between fields
			System.out.println( " row " + pad( f.getStartRow() ) + " col " + pad( f.getStartCol() ) + " len " + pad( f.getLength() )
					+ (a.isProtected() ? " protected" : " input    ") + (a.isHidden() ? " hidden" : "       ")
					+ (a.isNumeric() ? " numeric" : "        ") + " [" + f.getFieldText() + "]" );
		}

		// the web runtime's part: the browser request and the servlet request it came in
		Vector requestFields = new Vector();
		requestFields.addElement( new BasicRequestScreenField( USERID, 8, userid ) );
		requestFields.addElement( new BasicRequestScreenField( PASSWORD, 8, password ) );
		HttpServletRequest browser = (HttpServletRequest) Proxy.newProxyInstance( SignOn.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler()
				{
					public Object invoke( Object proxy, Method method, Object[] a )
					{
						return "getHeader".equals( method.getName() ) && "User-Agent".equals( a[0] ) ? "Mozilla/5.0 (Windows NT 10.0)" : null;
					}
				} );
		screen.updateFromRequestScreen( new BasicRequestScreen( requestFields, USERID + userid.length(), command, -1 ), browser );

		Properties settings = new Properties();
		settings.setProperty( "autoEraseFields", "true" );
		screen.updateECLPS( ps, settings );
		System.out.println( "Command handed on: " + screen.keystext );

		System.out.println( "Presentation space after the update (cursor at " + ps.GetCursorPos() + "):" );
		char[] text = new char[ps.GetSize()];
		ps.GetScreen( text, text.length, 1 );
		for ( int r = 0; r < ps.GetSizeRows(); r++ )
		{
			String line = new String( text, r * ps.GetSizeCols(), ps.GetSizeCols() );
			if ( line.trim().length() > 0 )
				System.out.println( pad( r + 1 ) + " |" + line + "|" );
		}

		screen.resetToECLPS( ps );
		System.out.println( "Read back: user id [" + screen.getFieldAtPos( USERID ).getFieldText() + "], password ["
				+ screen.getFieldAtPos( PASSWORD ).getFieldText() + "]" );
	}

	/** exec:java hands an empty argument in as null. */
	private static String arg( String[] args, int i, String absent )
	{
		return i < args.length && args[i] != null ? args[i] : absent;
	}

	private static String pad( int n )
	{
		return n < 10 ? " " + n : "" + n;
	}
}
