package hsr.screen;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLFieldList;
import com.ibm.eNetwork.ECL.ECLInputFieldAttribute;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSBIDIServices;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.PSVTBIDIServices;
import com.ibm.eNetwork.ECL.tn5250.bidi.PS5250BIDI;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.hats.common.BasicRequestScreen;
import com.ibm.hats.common.BasicRequestScreenField;
import com.ibm.hsr.screen.CommonScreenFunctions;
import com.ibm.hsr.screen.HsrScreen;
import com.ibm.hsr.screen.HsrScreenField;
import com.ibm.hsr.screen.IScreenFieldList;

import hsr.context.attributes.HsrDBCSSettings;
import hsr.context.attributes.HsrEclBidiServices;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class HsrEclScreen extends HsrScreen {
	
  private static char[] blankPlane;  
  public static int TEXT_PLANE = 0; 
  public static int FIELD_PLANE = 1;
  public static int EXFIELD_PLANE = 2;
  public static int EXTFIELD_PLANE = 2; 
  public static int COLOR_PLANE = 3;
  public static int DBCS_PLANE = 4;
  public static int GRID_PLANE = 5;
  public static int HOST_PLANE = 6;
  public static int PS_PLANE = 7;
  public static int VISIBLE_TEXT_PLANE = 8;
  public static int PROTECTED_TEXT_PLANE = 9;
  public static int planeDepth = 10;

 public static final int SESSION_TYPE_3270 = 1; 
 
 
 public static final int SESSION_TYPE_5250 = 2; 

  // sources of updates to the screen
  private static final int SOURCE_DOCUMENT = 12;

  /** Screen was populated from the ECLPS */
  private static final int SOURCE_ECLPS = 0;

  private static final int SOURCE_HOSTSCREEN = 8;

  /** Screen was changed through the methods of this class */
  private static final int SOURCE_METHOD = 4;

  
  private static final int SSL_DONT_KNOW = -1;
  
  private static final int SSL_OFF = 0;
  
  private static final int SSL_ON = 1;
  
  // updating parameter options:
  private static final int UPDATE_ALL = 0;
  private static final int UPDATE_COMMAND = 2;
  private static final int UPDATE_CURSOR = 3;
  private static final int UPDATE_INFO = 4;
  private static final int UPDATE_TEXT = 1;


  private static final String HOD_CONST_24X80 = "2";
  private static final String HOD_CONST_32X80 = "3";
  private static final String HOD_CONST_43X80 = "4";
  private static final String HOD_CONST_24X132 = "5";
  private static final String HOD_CONST_27X132 = "6";
  
  private boolean processShifts=true;
  
  /**
   * Links codes for limiting attributes to plane values
   */
  public static Hashtable limitingAttribToPlane;
  static {
    if( blankPlane == null ){
      int size = 27 * 132;
      blankPlane = new char[ size ];
      int i = size;
      while( 0 < i-- ){
        blankPlane[ i ] = ' ';
      }
    }

    limitingAttribToPlane = new Hashtable();
    limitingAttribToPlane.put( "0", new Integer( TEXT_PLANE ) );
    limitingAttribToPlane.put( "1", new Integer( FIELD_PLANE ) );
    limitingAttribToPlane.put( "2", new Integer( EXFIELD_PLANE ) );
    limitingAttribToPlane.put( "3", new Integer( COLOR_PLANE ) );
    limitingAttribToPlane.put( "4", new Integer( DBCS_PLANE ) );
    limitingAttribToPlane.put( "5", new Integer( GRID_PLANE ) );
    limitingAttribToPlane.put( "6", new Integer( HOST_PLANE ) );
    limitingAttribToPlane.put( "7", new Integer( PS_PLANE ) );
    limitingAttribToPlane.put( HsrScreen.VISIBLE_SHIFTLESS_TEXT, new Integer( PS_PLANE ) );
    limitingAttribToPlane.put( "8", new Integer( VISIBLE_TEXT_PLANE ) );
    limitingAttribToPlane.put( HsrScreen.VISIBLE_TEXT_ONLY, new Integer( VISIBLE_TEXT_PLANE ) );
    limitingAttribToPlane.put( "9", new Integer( PROTECTED_TEXT_PLANE ) );
    limitingAttribToPlane.put( HsrScreen.PROTECTED_TEXT_ONLY, new Integer( PROTECTED_TEXT_PLANE ) );
  }


  private Hashtable changeht = new Hashtable(); // change list

  private int charset = 0;
  private int foreground = 0;
  private int background = 0;
  private int codepage = 37;
  private int conntype = SESSION_TYPE_3270;
  private String description = "";
  private String[] fieldname = new String[1];

  private int hashcode = 0;
  private String host = "";
  private HsrEclScreenFieldList hostfieldlist;
 
  private Vector inputFieldAttributes = null;
  private boolean isbidi5250 = false;
  private boolean isbidirltb = false;
  private boolean isrtlscreen = false;
  private boolean isrtlvtvisualsaved = false;
  private boolean isFieldShapeDisabled = false;

  private boolean istnenhanced = true;
  public Vector keystext = new Vector();
  private String luname = "";

  private String name = "";
  private int oia_bit = 0;
  private int port = 23;
  private String screenid = "";
  private String sessionid = "0";
  private String sessionName="";
  private String sessionnumber = "0";
  private int ssl_bit = SSL_DONT_KNOW;
  private boolean supporthighlight = true;
  private int updatesource = 0;
  private boolean wasupdated_command = false;
  private boolean wasupdated_cursor = false;
  private boolean wasupdated_info = false;

  private boolean wasupdated_text = false;
  private String workstationid = "";
  
  private HashMap requestScreenFieldMap = new HashMap();

  
  private HsrDBCSSettings DBCSSettings;
  
  public int[][] fieldlist = new int[1][5]; 
   public char[][]plane = new char[HsrEclScreen.planeDepth][screenSize];
  private HttpServletRequest servletRequest;
  
private boolean useAccentedCharacters = false;

  private int insertionPoint=-1;
 
  public HsrEclScreen( ECLPS eclps ){
	  super();
    cursorCol = 1;
    cursorPos = 1;
    cursorRow = 1;
    screenSize = 24 * 80;
    sizeCols = 80;
    sizeRows = 24;

    plane = new char[planeDepth][screenSize];
    DBCSSettings = new HsrDBCSSettings();
    hsrBidi = new HsrEclBidiServices(this);
    resetToECLPS( eclps );
    hostfieldlist = new HsrEclScreenFieldList( this );
  }

  

  /**
   * Resizes all planes to row x col, keeping the data that still fits.
   * @param row
   * @param col
   */
  private synchronized void changeAreaforPlane(int row, int col) {

    int newscrnsize = row * col;
    int oldscrnsize = screenSize;
    // set to smallest sizes for update:
    int cursize = ( oldscrnsize < newscrnsize ? oldscrnsize : newscrnsize );
    // Reset fieldlist positions
    reAdjustFieldList( row, col );

    char[][] prevplanes = new char[planeDepth][newscrnsize];
    int i;
    // extract plane data
    for( i = 0;i < planeDepth; ++i ){
      System.arraycopy( plane[i], 0, prevplanes[i], 0, cursize );
    }

    // default values
    for( i = cursize;i < newscrnsize; ++i ){
      prevplanes[ TEXT_PLANE ][ i ] = ' '; // text default
      for( int j = 1;j < planeDepth; ++j ){
        prevplanes[ j ][ i ] = 0;
      }
    }

    plane=prevplanes;
  }
  
  //! Returns the character at pos.
  /**
   * Returns the character of the text plane at pos.
   *
   * @param pos - position index, 1 to getScreenSize()
   */
  public char charAt( final int pos ) {
    return charAt( pos, "" );
  }
  //! Returns the character at pos.
  /**
   * Specify the limiting attribute if you want to only retrieve part of the displayed character.<br>
   * For example, if you only want to see the screen's displayed characters, specify the attribute
   * HsrScreen.VISIBLE_TEXT_ONLY.
   *
   * @param pos - position index, 1 to getScreenSize()
   * @param attribute - used to limit the attributes relating to the character
   */
  public char charAt( int pos, final String attribute ){
    Integer intRef = (Integer) HsrEclScreen.limitingAttribToPlane.get( attribute );
    int targetplane = ( intRef == null ? TEXT_PLANE : intRef.intValue() );

    char result = 0;
    if( pos >= 1 && pos <= screenSize && targetplane <= HsrEclScreen.planeDepth &&
                    targetplane >= 0 ){
      result = plane[ targetplane ][ pos - 1 ];
    }
    return result;
  }
  
 public void claimUpdate( int source, int pUpdateType ){
    if( UPDATE_CURSOR == pUpdateType ){
      wasupdated_cursor = true;
      updatesource = source;
    } else if( UPDATE_COMMAND == pUpdateType ){
      wasupdated_command = true;
      updatesource = source;
    } else if( UPDATE_TEXT == pUpdateType ){
      wasupdated_text = true;
      updatesource = source;
    } else if( UPDATE_INFO == pUpdateType ){

    } else if( UPDATE_ALL == pUpdateType ){
      if( SOURCE_METHOD != source ){
        wasupdated_cursor = wasupdated_text = wasupdated_command = wasupdated_info = false;
      } else{
        wasupdated_cursor = true;
        wasupdated_text = true;
        wasupdated_command = true;
      }
      updatesource = source;
    }
  }
  
  public int fieldLookup(int pos) {
    if (pos < 1 || pos > screenSize) return -1;

    // binary search over the field list, which is sorted by start position
    int start = 0;
    int end= fieldlist.length - 1;        
    int curfld = (start + end) / 2;  
    while (start <= end)
    {
      int startpos = fieldlist[curfld][0];
      int length = fieldlist[curfld][1];
      if (pos < startpos)
        end = curfld - 1;
      else if (pos >= startpos + length)
      {
        start = curfld + 1;
      }
      else
      {
        return curfld;
      }  
      curfld = (start + end) / 2;
    }
    return -1;
  }
  
  public short fieldShortLookup( int pos ) {
    return shortForField( fieldLookup( pos ) );
  }
  
  public HsrScreenField getFieldAssociatedWithPos(int pos) {
    HsrScreenField hsf = this.getFieldAtPos(pos);
    if (hsf == null) 
      hsf = this.getFieldFromAttributeLocation(pos);

    return hsf;
  }
  
  public HsrScreenField getFieldAtPos(int pos) {
    int ndx = fieldLookup(pos);
    if (ndx > -1) {
      return new HsrEclScreenField( this, ndx );
    } 
    else {
      return null;
    }
  }
  
  public HsrScreenField getFieldAtPos(int r, int c) {
    return getFieldAtPos( CommonScreenFunctions.convertRowColToPos( r, c, getSizeCols()) );
  }
  
  public synchronized int getFieldCount() {
    return fieldlist.length;
  }
  
  /**
   * Attempts to approximate the desired field behind a stray attribute.
   * Returns the field that starts at pos or right after it, when pos is
   * the attribute position of that field.
   *
   * <p> If there are no fields defined, or the character at pos is in a field, 
   * this will return null
   *
   * Call this if getFieldAtPos(pos) comes back null and you want to 
   * find more about the field that should technically belong to that point.  
   * Note: this is an expensive call that will require iteration, so don't call this if you don't need it.
   *
   * @param pos
   * @return HsrScreenField 
   */
  public HsrScreenField getFieldFromAttributeLocation( int pos ) {

    if( -1 == this.fieldLookup( pos ) ){
      //iterate through the fields until you can find the match:
      int start = -1; // starting position of a field
      int fieldIndex = -1; // index of the attribute at pos
      int diff = -1; // difference, motive of the search is get this to be 0 or 1
      boolean find_me = false;   
  
      for( int i = 0;i < this.getFieldCount(); ++i ){
        start = fieldlist[ i ][ 0 ];
  
        fieldIndex = pos - 1;
        diff = start - pos;
        find_me = ( fieldlist[ i ][ 2 ] == this.plane[ FIELD_PLANE ][ fieldIndex ] && ( diff == 0 || diff == 1) );
        if( diff > 2 ){
          break;
        }
  
        if( find_me ){
          return new HsrEclScreenField( this, i );
        }
      }
    }

    return null;
  }
  
  public Vector getInputFieldAttributes(){
    return inputFieldAttributes;
  }

  
  public IScreenFieldList getFieldList() {
    if (hostfieldlist == null)
      hostfieldlist = new HsrEclScreenFieldList(this);
    return hostfieldlist;
  }
  
  /**
   * @return the 12 host characters starting at startPos if they form a valid
   * fingerprint (see validFingerprint). Returns null otherwise.
   */
  public byte[] getScreenFingerprint( int startPos ) {
    char[] fingerprint = new char[12];
    try {
      getScreenText( fingerprint, fingerprint.length, startPos, fingerprint.length, "" + HOST_PLANE );
    } catch (Exception e) {
    }

    byte[] hostfp = new byte[12];
    for (int i=0; i<12; i++) hostfp[i] = (byte)(fingerprint[i] & 0x00ff);

    if (validFingerprint(hostfp)) {
      return hostfp;
    }

    return null;
  }
  
  public int getScreenRect( char[] outCharArray, int bufSize, int fromRow, int fromCol, int toRow,
                  int toCol, final String desiredAttributes ) {

    //check the planeDepth
    int planeToRetrieve = HsrEclScreen.TEXT_PLANE;
    Integer rslt = (Integer) limitingAttribToPlane.get( desiredAttributes );
    if( null != rslt ){
      planeToRetrieve = rslt.intValue();
    }

    if( planeToRetrieve >= HsrEclScreen.planeDepth ){
      return -1;
    }

    // check to see that the input parameters are in range:
    if( toRow > sizeRows || fromRow > sizeRows || fromRow < 1 || toRow < 1 || fromCol > sizeCols ||
                    toCol > sizeCols || fromCol < 1 || toCol < 1  ){
      return -1;
    }

    if( fromRow > toRow ){
      int temp = fromRow;
      fromRow = toRow;
      toRow = temp;
    }

    if( fromCol > toCol ){
      int temp = fromCol;
      fromCol = toCol;
      toCol = temp;
    }

    // determine the size of the needed buffers:
    int maxsize = ( toRow - fromRow + 1 ) * ( toCol - fromCol + 1 );
    int chars_read = 0;
    if( bufSize < maxsize ){
      return -2;
    }

    if( outCharArray.length < maxsize ){
      return -3;
    } else{
      for( int currow = 0;toRow >= fromRow + currow && chars_read < outCharArray.length; ++currow ){
        for( int curcol = 0;toCol >= fromCol + curcol && chars_read < outCharArray.length; ++curcol ){
          if( isDbcsScreen() ){//current screen
            int pos = CommonScreenFunctions.convertRowColToPos( fromRow + currow, fromCol + curcol, getSizeCols() ) -
                            1;
            char ch = plane[ PS_PLANE ][ pos ];
            if( DBCSSettings.isDBCSChar( ch ) ){
              short dbcsbyte = (short) plane[ DBCS_PLANE ][ pos ];
              // 192 marks the left byte of a DBCS character
              if( dbcsbyte == 192 ){
                if( curcol + fromCol + 1 <= toCol ){

                  outCharArray[ chars_read++ ] = ch;
                  curcol++;
                  bufSize--;
                } else{
                  bufSize-- ;
                }
              } else{
                bufSize-- ;
              }
            } else{
              outCharArray[ chars_read++ ] = ch;
            }
          } else{ //non-DBCS screen
            outCharArray[ chars_read++ ] = plane[ planeToRetrieve ][ CommonScreenFunctions.convertRowColToPos( fromRow +
                            currow, fromCol + curcol, getSizeCols() ) -
                            1 ];
          }
        }
      }
    }
    return bufSize;
  }
  
  public synchronized int getScreenText(char[] sText, int bufsize) {
    return getScreenText( sText, bufsize, 1, bufsize, "" );
  }
  
  /* (non-Javadoc)
   * @see com.ibm.hsr.screen.HsrScreen#getScreenText(char[], int, int, int)
   */
  public synchronized int getScreenText(char[] sText, int bufsize, final int start_pos, final int char_count) {
    return getScreenText( sText, bufsize, start_pos, char_count, "" );
  }
  
  /* (non-Javadoc)
   * @see com.ibm.hsr.screen.HsrScreen#getScreenText(char[], int, int, int, int)
   */
  public synchronized int getScreenText( char[] sText, int bufsize, int fromRow,
                  int fromCol, int char_count ) {
    int pos = CommonScreenFunctions.convertRowColToPos( fromRow, fromCol, getSizeCols() );
    return getScreenText( sText, bufsize, pos, char_count, "" );
  }
  
  /* (non-Javadoc)
   * @see com.ibm.hsr.screen.HsrScreen#getScreenText(char[], int, int, int, int, java.lang.String)
   */
  public synchronized int getScreenText( char[] sText, int bufsize, int fromRow,
                  int fromCol, int char_count, final String desired_attr ){
    int pos = CommonScreenFunctions.convertRowColToPos( fromRow, fromCol, getSizeCols() );
    return getScreenText( sText, bufsize, pos, char_count, desired_attr );
  }
  /* (non-Javadoc)
   * @see com.ibm.hsr.screen.HsrScreen#getScreenText(char[], int, int, int, java.lang.String)
   */
  public synchronized int getScreenText(char[] sText, int bufsize, final int start_pos, final int char_count, final String desired_attr) {
    //always start from plane 0
    int planeToRetrieve = TEXT_PLANE; 
    Integer rslt = (Integer)limitingAttribToPlane.get(desired_attr);
    if(null != rslt)
      planeToRetrieve = rslt.intValue();
    
    if (planeToRetrieve>= planeDepth || start_pos < 1){
      return 0;
    }else{
      int pos = start_pos-1;
      if( this.isDbcsScreen() && desired_attr.equals( VISIBLE_TEXT_ONLY )){
      //find the visible DBCS chars on the screen
        return getString2( sText, bufsize, (pos + 1), char_count);
      } else{
        int chars_read = 0;
        while( chars_read < char_count && plane[ planeToRetrieve ].length > pos + chars_read &&
                        sText.length > chars_read ){
          sText[ chars_read ] = plane[ planeToRetrieve ][ pos + chars_read ];
          ++chars_read;
        }
        return chars_read;
      }
    }
  }
  
  public synchronized int getString2(char[] sText, int bufsize, final int pos, final int char_count)
  {
    char[] dbcsString=new char[sText.length];
    int j=getScreenText(dbcsString, bufsize, pos, char_count, ""+PS_PLANE);

    //dbcsString now has all the shifts and characters
    int realLength=0;
    int i=0;
    while (i<j) {
      if (DBCSSettings.isDBCSChar( dbcsString[i] )) {
        if( i+1< j && dbcsString[i] == dbcsString[i+1]) {
          //we've found a doubled character - copy it over
          sText[realLength]=dbcsString[i];
          realLength++;
          i++;
        }
      } else
      {
        //not a wide char, copy it over
        sText[realLength]=dbcsString[i];
        realLength++;
      }
      i++;
    }
    
    for (int k=realLength;k<j;k++)
    {
      sText[k]=' ';
    }    
    return realLength;
  }

  /**
   * Gets the characters of the presentation space plane, with each doubled
   * DBCS character taken only once.
   * @param pos the screen position to start, where 1 is the top left
   * @param l the length of the string to get
   * @return String of the visible data only
   */
  public String getString2(final int pos, final int l) {

    char[] buffer = new char[l];
    final int p = pos - 1; // since positions start from 1, match to index dynamic

    if (p + l <= screenSize && p >= 0 && l > 0) {
      int curpos = 0;
      char tempchar = 0;
      for (int i = 0; i < buffer.length; i++) {
        tempchar = plane[PS_PLANE][p + i];
        if (DBCSSettings.isDBCSChar(tempchar)) {
          if( i+1< l && plane[PS_PLANE][p + i] == plane[PS_PLANE][p + i + 1]){
            //we've found a doubled character - copy it over
            buffer[curpos++] = tempchar;
            i++; //skip the second one, too!
          }
        }
        else{
          buffer[curpos++] = tempchar;
        }       
      }

      char[] answerbuffer = new char[curpos];
      System.arraycopy(buffer, 0, answerbuffer, 0, curpos);

      return new String(answerbuffer);
    } 
    else {
      return "";
    }
  }
  
  /**
   * Returns true if this session object is TN3270.
   */
  public boolean is3270Screen() {
    if( conntype == SESSION_TYPE_3270 ){
      return true;
    } else{
      return false;
    }
  }
   /**
   * Returns true if this session object is TN5250.
   */
   public boolean is5250Screen() {
     if( conntype == SESSION_TYPE_5250 ){
       return true;
     } else{
       return false;
     }
   }
  
  /**
   * Returns true if this is an Arabic host screen.
   */
   public boolean isArabic() {
     if( codepage == 420 || codepage == 1089 || codepage==449 ){
       return true;
     } else{
       return false;
     }
   }

  
  /**
   * Returns true if this is a Bidi host screen.
   */
  public boolean isBidi() {
    if( codepage == 420 ||  codepage == 424 || codepage == 803 || codepage == 1089 || codepage==449 || codepage==1134 
        || codepage == 916 || codepage == 1349)
      return true;
    else
      return false;
  }
  
  /**
   * Returns the codepage of the host screen as an int.
   *
   */
   public int getCodePage() {
     return codepage;
   }
  
  public boolean isDbcsScreen(){
    if( codepage == 290 || codepage == 930 || codepage == 933 || codepage == 937 ||
                    codepage == 939 || codepage == 1364 || codepage == 1371 || codepage == 1388 ||
                    codepage == 1390 || codepage == 1399){
      return true;
    } else{
      return false;
    }
  }
  
  public boolean isDisplay(int pos) {
    if( pos > screenSize|| pos<1) {
      return false;
    }
    short attrs = fieldShortLookup(pos);
    if (conntype == SESSION_TYPE_3270) {
      if ((attrs & 12) == 12)//if it's hidden
        return false;
      return true;
    } else  //5250
    {
      if ((attrs & 64) == 64)
        return true;
      else
        return false;
    }
  }  
  
  public boolean isUnicodeField(int pos) {
    int ndx = fieldLookup(pos);
    if (ndx < 0) return false;
    if (ndx < fieldlist.length) {
      if (fieldlist[ndx][3] == 1) return true;
      else return false;
    }
    return false;
  }  
  private synchronized void reAdjustFieldList(int row, int col){
    for( int i = 0;i < fieldlist.length; ++i ){
      int start = fieldlist[ i ][ 0 ];
      if( start > 0 ){
        int loc = CommonScreenFunctions.convertRowColToPos( CommonScreenFunctions.convertPosToRow( start, getSizeCols() ),
                        CommonScreenFunctions.convertPosToCol( start, getSizeCols() ), col );
        fieldlist[ i ][ 0 ] = loc;
      }
    }
  }
  
  /**
   * Gets the screen size, returning 24x80 as a default.
   * Returns 2 for 24x80;
   *         3 for 32x80;
   *         4 for 43x80;
   *         5 for 24x132
   *         6 for 27x132
   * @return the screen size of the session window
   */
  public synchronized String getSessionSize(){
    if (this.getSizeRows() == 24 && this.getSizeCols() == 80){
      return HOD_CONST_24X80;
    } else if( this.getSizeRows() == 32 && this.getSizeCols() == 80 ){
      return HOD_CONST_32X80;
    } else if (this.getSizeRows() == 43 && this.getSizeCols() == 80){
      return HOD_CONST_43X80;
    } else if( this.getSizeRows() == 27 && this.getSizeCols() == 132 ){
      return HOD_CONST_27X132;
    } else if (this.getSizeRows() == 24 && this.getSizeCols() == 132){
      return HOD_CONST_24X132;
    } else
      return HOD_CONST_24X80;
  } 
 

  /**
   * Updates the current HsrEclScreen to match the presentation space in eclps:
   * size, cursor, planes, field list and session information.
   *
   * @param eclps - the presentation space of the session
   */
  public void resetToECLPS( ECLPS eclps ) {
    
        try{
        setSize( eclps.GetSize() ); 
       
         codepage = eclps.GetParent().GetCodePage();
         
         useAccentedCharacters = eclps.getCodePage().getAccentedCharactersEnabled();
         
        this.setCursorCol( eclps.GetCursorCol() );

        this.setCursorRow( eclps.GetCursorRow() );

        this.setCursorPos( eclps.GetCursorPos() );

        this.setSizeCols( eclps.GetSizeCols() );
        this.setSizeRows( eclps.GetSizeRows() );
        plane = new char[ planeDepth ][ this.screenSize ];

        // input fields that are used to generate fields
        inputFieldAttributes = eclps.GetECLInputFields();
        // fill planes:
        System.arraycopy( blankPlane, 0, plane[ TEXT_PLANE ], 0, plane[ TEXT_PLANE ].length );
        System.arraycopy( blankPlane, 0, plane[ VISIBLE_TEXT_PLANE ], 0,
                        plane[ VISIBLE_TEXT_PLANE ].length );
        System.arraycopy( blankPlane, 0, plane[ PROTECTED_TEXT_PLANE ], 0,
                        plane[ PROTECTED_TEXT_PLANE ].length );
          
          
        //copies raw text from eclps to screen without altering it.
        char[] tmpText = new char[ this.screenSize + 1 ];
        System.arraycopy( blankPlane, 0, plane[ PS_PLANE ], 0, plane[ PS_PLANE ].length );

        int sizeReturned = eclps.GetScreen( tmpText, tmpText.length, 1 );
        System.arraycopy( tmpText, 0, plane[ PS_PLANE ], 0, sizeReturned );

        if (this.isDbcsScreen())
        {
        	CommonScreenFunctions.replaceShifts( plane[ PS_PLANE ] );        	
        }
        

        eclps.GetScreen( plane[ FIELD_PLANE ], plane[ FIELD_PLANE ].length,
                        16 );

        eclps.GetScreen( plane[ EXFIELD_PLANE ], plane[ EXFIELD_PLANE ].length,
                        32 ); 

        eclps.GetScreen( plane[ COLOR_PLANE ], plane[ COLOR_PLANE ].length,
                        2 );

        eclps.GetScreen( plane[ DBCS_PLANE ], plane[ DBCS_PLANE ].length,
                        4 );
        
        eclps.GetScreen( plane[ GRID_PLANE ], plane[ GRID_PLANE ].length,
                        8 );
        
        eclps.GetScreen( plane[ HOST_PLANE ], plane[ HOST_PLANE ].length,
                        128 ); 

        // create the field list
        ECLField curfield = null;
        ECLFieldList eclfieldlist = eclps.GetFieldList();
        
        curfield = eclfieldlist.GetFirstField();
        int rows = eclfieldlist.GetFieldCount();
        this.fieldlist = new int[ rows ][ 5 ];
        fieldname = new String[ rows ];
        boolean has5250Unicode = false;
        boolean is5250Screen = (eclps.GetParent().GetConnType() == SESSION_TYPE_5250);
        boolean is3270Screen = (eclps.GetParent().GetConnType() == SESSION_TYPE_3270); 
        for( int i=0; i<rows; i++ ){

          //Show the fieldlist position
          fieldlist[i][0] = curfield.GetStart();
          
          //Show the fieldlist length
          fieldlist[i][1] = curfield.GetLength();
          
          //Show the fieldlist attribute
          fieldlist[i][2] = curfield.GetAttribute();
          //whether the field is unicode, for 5250 sessions
          if( is5250Screen ){
                  if( eclps.isUnicodeField(curfield.GetStart() - 1) ){
                    fieldlist[ i ][ 3 ] = 1;
                    has5250Unicode = true;
                  } else{
                    fieldlist[ i ][ 3 ] = 0;
                  }
          }
          
          // Get the field token if it exist for the field
          char[] tokentemp;
          try {
            tokentemp = new char[curfield.GetLength()];
            eclps.GetScreen(tokentemp, curfield.GetLength(), curfield.GetStart(), curfield.GetLength(), 32);
            fieldlist[i][4] = tokentemp[0];
          } catch (Exception e) {
            fieldlist[i][4] = 0;
          }

          // field names are not stored
          fieldname[i]= null;

          //reset the plane data by copying from the field
          int fieldSizeReturned = curfield.GetString( tmpText, tmpText.length );
          if( this.isDbcsScreen()){
            CommonScreenFunctions.replaceShifts( tmpText );        	
          }
          
          System.arraycopy( tmpText, 0, plane[ TEXT_PLANE ],
                          fieldlist[ i ][ 0 ] - 1, fieldSizeReturned );
          if( !curfield.isHidden() ){
            System.arraycopy( tmpText, 0, plane[ VISIBLE_TEXT_PLANE ],
                            fieldlist[ i ][ 0 ] - 1, fieldSizeReturned );
            if( curfield.isProtected() ){
              System.arraycopy( tmpText, 0, plane[ PROTECTED_TEXT_PLANE ],
                              fieldlist[ i ][ 0 ] - 1, fieldSizeReturned );
            }
          }

          curfield = eclfieldlist.GetNextField( curfield );
          
        }

        if( has5250Unicode || this.isDbcsScreen() ){
          restoreECLPStextPlane( eclps );
        }
      
        ECLPSBIDIServices eclpsBIDI = eclps.GetPSBIDIServices();
        PSVTBIDIServices eclvtbidi = eclps.GetPSVTBIDIServices();
        if( eclpsBIDI != null ){
          if( this.hsrBidi != null ){
            this.hsrBidi.setRuntimeRtl( eclpsBIDI.isRTLScreen() );
          }
          Properties tempprop = eclps.GetParent().getProperties();
          String symmetricSwap = tempprop.getProperty( "symmetricSwapEnabled", "true" );
          String numericSwap = tempprop.getProperty( "numericSwapEnabled", "true" );

          if( symmetricSwap == null ){
            this.getHsrBidiServices().setSymmetricSwap( true );

          } else if( symmetricSwap.equals( "false" ) ){
            this.getHsrBidiServices().setSymmetricSwap( false );
          }

          if( numericSwap == null ){
            this.getHsrBidiServices().setNumericSwap( true );
          } else if( numericSwap.equals( "false" ) ){
            this.getHsrBidiServices().setNumericSwap( false );
          }

          if( eclps.GetParent().GetCodePage() != 420 ){
            this.getHsrBidiServices().setSymmetricSwap( false );
            this.getHsrBidiServices().setNumericSwap( false );
          } else if( eclps.getSessionType() != SESSION_TYPE_3270 ){
            this.getHsrBidiServices().setNumericSwap( false );
          }
          
          if(( eclps.GetParent().GetCodePage() == 420 || eclps.GetParent().GetCodePage() == 424 || eclps.GetParent().GetCodePage() == 803)
                          && eclps.getSessionType() == SESSION_TYPE_5250 ){
            PS5250BIDI psbidi = (PS5250BIDI) eclpsBIDI;
            this.isbidirltb = psbidi.isCHECKRLTB();
          }
           
          if( eclps.getSessionType() == SESSION_TYPE_5250 )
            this.isbidi5250 = true;
          
          if( eclps.GetParent().GetCodePage() == 420 ){
            ((HsrEclBidiServices)this.hsrBidi).setArabicScreen(true);
          }
        }//if eclpsBIDI null
                
          String vtCursorDirection = eclps.GetParent().getProperties().getProperty("cursorDirection", "CURSOR_LEFTTORIGHT");
          
          if(vtCursorDirection.equals("CURSOR_RIGHTTOLEFT")){
                  this.isrtlvtvisualsaved = true;
          }else{
                  this.isrtlvtvisualsaved = false;
          }           
          
          if( null != eclvtbidi ){
        	  hsrBidi.setRuntimeRtl( eclps.isRTLScreen() );
          }
          
          
        // session information
        ECLSession session = eclps.GetParent();
       codepage =  session.GetCodePage();
       conntype = session.GetConnType();
       port = session.GetPort();
       host = session.GetHost();
       sessionName=session.GetName();
       description=session.GetLabel();
       istnenhanced=true; 
       workstationid=session.GetWorkstationID();
       luname= session.GetDeviceName();
       oia_bit = session.GetOIA().InputInhibited();
       ssl_bit = session.GetEncryptionLevel();

        // invalidate some fields
        keystext= new Vector();
        changeht = new Hashtable();
        foreground = 0;
        background = 0;
        charset = 0;
        supporthighlight = true; 
        name = "";
        description = "";
        screenid = "";
        hashcode = 0;
        sessionnumber="0";
        sessionid="0";
        
      
        }catch(Exception e){
                //Do nothing
        }
      
   claimUpdate( HsrEclScreen.SOURCE_ECLPS, HsrEclScreen.UPDATE_ALL );
  }
  
  /**
   * Rebuilds the presentation space plane from the text plane, using the
   * display attributes of this screen's fields.
   */
  public void restoreECLPStextPlane(){
      restoreECLPStextPlane( null );
  }

  /**
   * Rebuilds the presentation space plane from the text plane.
   * @param eclps source of the display attributes of the fields, or null to use this screen's
   */
  private void restoreECLPStextPlane( final ECLPS eclps){
      boolean isDisplayed = true;
      ECLFieldList eclfieldlist = null;
      ECLField currentField = null;
      try{
        if(eclps!=null){
          eclfieldlist = eclps.GetFieldList();
        }
      }catch(Exception e){
       //do nothing
      }
      System.arraycopy(blankPlane,0,plane[PS_PLANE],0,plane[PS_PLANE].length);
      HsrEclScreenFieldList eclscreenfieldlist = (HsrEclScreenFieldList)getFieldList();
      int fieldnum;
      int fieldCount = eclscreenfieldlist.getFieldCount();
      for(fieldnum=0; fieldnum<fieldCount; fieldnum++){
            int fieldstart = fieldlist[fieldnum][0]-1;//field start position in screen
            int fieldlen = fieldlist[fieldnum][1];
        
            if(eclps != null){
              currentField = eclfieldlist.GetNextField(currentField); 
              isDisplayed = currentField.IsDisplay();
            }

            int i=fieldstart; //index in text plane
            int j=i; //index in presentation space plane
            while(i<=fieldstart+fieldlen && i<screenSize && j<screenSize){
              char curChar = plane[ TEXT_PLANE ][ i ];
              if( eclps != null ? isDisplayed : isDisplay( i + 1 ) ){
                if( DBCSSettings.isDBCSChar( curChar ) && this.isDbcsScreen()){
                  plane[ PS_PLANE ][ j++ ] = curChar;
                }
                plane[ PS_PLANE ][ j ] = curChar;
              }
              i++;
              j++;
            }   
       }
  }

  public void setCursorCol( int col ) {
    this.cursorCol = col;
    this.cursorPos = CommonScreenFunctions.convertRowColToPos( this.cursorRow, this.cursorCol, getSizeCols() );
    claimUpdate( SOURCE_METHOD, UPDATE_CURSOR );
  }

  public void setCursorPos( int pos ) {
    this.cursorPos = pos;
    this.cursorRow = CommonScreenFunctions.convertPosToRow( pos, getSizeCols() );
    this.cursorCol = CommonScreenFunctions.convertPosToCol( pos, getSizeCols() );
    claimUpdate( SOURCE_METHOD, UPDATE_CURSOR );
  }

  public void setCursorRow( int row ) {
    this.cursorRow = row;
    this.cursorPos = CommonScreenFunctions.convertRowColToPos( this.cursorRow, this.cursorCol, getSizeCols() );
    claimUpdate( SOURCE_METHOD, UPDATE_CURSOR );
  }
  
  /**
   * Sets the input field attributes.
   */   
  public void setInputFieldAttributes(Vector inputFieldAttributes){
          this.inputFieldAttributes = inputFieldAttributes;
  }  
  
  public void setScreenSize(int scrnsize) {
    if (scrnsize == 32 * 80)
      setScreenSize( 32, 80 );
    else if (scrnsize == 43 * 80)
      setScreenSize( 43, 80 );
    else if( scrnsize == 27 * 132 )
      setScreenSize( 27, 132 );
    else if (scrnsize == 24 * 132)
      setScreenSize( 24, 132 );
    else if (scrnsize == 24 * 80) 
      setScreenSize( 24, 80 );
    
    claimUpdate( SOURCE_METHOD, UPDATE_INFO );
  }  
  
  public synchronized void setScreenSize( final int new_sizeRows, final int new_sizeCols) {
    if( new_sizeRows != sizeRows || new_sizeCols != sizeCols ){//real change??
      if( (new_sizeRows == 32 || new_sizeRows == 24 || new_sizeRows == 43) && new_sizeCols == 80
                      || (new_sizeRows == 24 || new_sizeRows == 27 ) && new_sizeCols == 132 ){

        changeAreaforPlane( new_sizeRows, new_sizeCols );
        sizeRows = new_sizeRows;
        sizeCols = new_sizeCols;
        screenSize = sizeRows * sizeCols;
      }
      claimUpdate( SOURCE_METHOD, UPDATE_INFO );
    }
  }
  
  public void setSizeCols(int c) {
    setScreenSize(sizeRows, c);
  }
  
  public void setSizeRows(int r) {
    setScreenSize(r, sizeCols);
  }
  public synchronized void setSize(int r, int c)
  {
    setScreenSize(r,c);
  }
  public synchronized void setSize(int total_size)
  {
    setScreenSize(total_size);
  }
  

  public short shortForField( int fldid ) {
    short result = -1;
    if( fldid >= 0 && fldid < fieldlist.length ){
      result = (short) fieldlist[ fldid][ 2 ];
    }
    return result;
  }  
  
  
  
  protected boolean validFingerprint( byte[] potential ){
    if (potential[0]==39 && potential[1]==64 && potential[2]==32 &&
        (potential[3]==0 || potential[3]==64) && (potential[4]==0 || potential[4]==64) &&
        (potential[5]==0 || potential[5]==64) && (potential[6]==0 || potential[6]==64) &&
        (potential[7]==0 || potential[7]==64) && (potential[8]==0 || potential[8]==64) &&
        potential[9]==39 && potential[10]==64 && potential[11]==32){
      return true;
    }else{
      return false;
    }
  }  
  
  public synchronized void updateTextScreen(int start_pos, int len, String newText) {

      String curstr = "";
      start_pos--;
      if (start_pos < 0)
        return;
      int nextpos = 0;
      for (int i = start_pos; i < plane[0].length && i < start_pos + len; i++) {
        nextpos = i;
        // copy only into positions without the 0x20 field attribute bit
        while (i < plane[0].length && i < start_pos + len &&
              (plane[FIELD_PLANE][i] & 0x20) == 0) {
          plane[TEXT_PLANE][i] = newText.charAt(i - start_pos);
          curstr += newText.charAt(i - start_pos);
          char tmp = plane[EXTFIELD_PLANE][i];
          tmp &= 0xffff;
          plane[EXTFIELD_PLANE][i] = tmp;
          i++;
        }
        if (curstr.length() > 0) {
          changeht.put(new Integer(nextpos), curstr);
          curstr = "";
        }        
      }
      claimUpdate( SOURCE_METHOD, UPDATE_TEXT );
    }  

  public synchronized void SetString(String newText, int start) {
    start--;
    if (start < 0)
      return;
    char[] textsequence = newText.toCharArray();
    for (int i=0; i<textsequence.length; i++)
    {
      if (i+start>=screenSize) break;
      HsrScreenField field = getFieldAssociatedWithPos(i+start+1);
      if (field == null || field.getFieldAttributes().isProtected()) 
        {
          break;
        }
        plane[TEXT_PLANE][i+start] = textsequence[i];
    }
    if( !this.isBidi() ){
      char[] dbcstextsequence = getDBCSDoubledString( newText ).toCharArray();

      for( int j = 0; j < dbcstextsequence.length; j++ ){
        if( j + start >= screenSize )
          break;
        HsrScreenField field = getFieldAssociatedWithPos( j + start + 1 );
        if( field == null || field.getFieldAttributes().isProtected() ){
          break;
        }
        plane[ PS_PLANE ][ j + start ] = dbcstextsequence[ j ];
      }
    }
    claimUpdate( SOURCE_METHOD, UPDATE_TEXT );
  }   
  
  private void applySBCSChanges( final ECLPS eclps, final HsrEclScreenField hfield, final boolean eraseMode,
                  final boolean shape, final char[] hfieldText, final char[] eclfieldText, final StringBuffer sbEclChanges )
                  throws ECLErr{
    int curFieldStart = hfield.getStart();
    int curFieldLength = hfield.getLength();
    String fieldString = null;
    boolean erase = false;
    int lastreset = -1;
    // find the last reset, since that's usually the contents of the entire field
    if( eraseMode ){
      lastreset = lastReset( hfield );
    }

    if( isArabic() && hsrBidi != null ){

      fieldString = ( ( HsrEclBidiServices ) hsrBidi ).arabicDataExchange( hfield.toString(), shape );
    } else{
      // shorten to what was requested
      fieldString = shortenToRequestLength( hfield, curFieldStart );

      final int fslen = fieldString.length();
      
      if( fslen < curFieldLength ){ // too short, extend it below

        int lastNonSpace = lastNonSpace( hfieldText, curFieldLength - 1 );

        if( eraseMode && lastreset != -1 ){
          if( fslen < lastNonSpace + 1 ){
            fieldString = hfield.getFieldString( 1, lastNonSpace + 1 );
          }
        } else{// not eraseMode
               // take the data up to the rightmost difference
               // between the actual host screen and the client screen

          int diff = findDifference( false, eclfieldText, hfieldText, 0, curFieldLength );
          if( fslen < diff + 1 ){
            fieldString = hfield.getFieldString( 1, diff + 1 );
          }
        }
      }
    } // if we aren't isArabic

    if( eraseMode && lastreset != -1 ){
      erase = eraseField( eclps, curFieldStart );
    }

    eclps.SetString( fieldString, curFieldStart );

    //prepare change message
    sbEclChanges.append( " pos=" + curFieldStart );
    if( erase ){
      sbEclChanges.append( " *[" );
    } else{
      sbEclChanges.append( "  " + "[" );
    }
    sbEclChanges.append( fieldString + "]" );
  }
 
  
  /**
   * 
   * @param eclps
   * @param hfield
   * @param eclfield
   * @param eraseMode
   * @param sbEclChanges
   * @throws ECLErr
   */
  private void applyDBCSChanges(final  ECLPS eclps, final HsrEclScreenField hfield, final ECLField eclfield,
                  final boolean eraseMode, final StringBuffer sbEclChanges ) throws ECLErr{
    int curFieldStart=hfield.getStart();
    int lastreset = -1;
    if (eraseMode) 
      lastreset = lastReset(hfield);
    
    // shorten to what was requested
    char[] fieldString = shortenToRequestLength(hfield, curFieldStart).toCharArray();

    //for a DBCS-only field keep one leading space followed by the non-space characters
    if (eclps.getSessionType() == SESSION_TYPE_5250) { //5250 session only
      if (fieldString.length > 0 && hfield.getInputFieldAttributes().isDBCSOnlyField()) {
        StringBuffer leadingJustifyString = new StringBuffer( " " );
        
        int k = 0;
        while (k < fieldString.length) {
          while (k < fieldString.length && fieldString[k] == ' ') {
            k++;
          }
          while (k < fieldString.length && fieldString[k] != ' ') {
            leadingJustifyString.append(fieldString[k]);
            k++;
          }
        }
        fieldString = leadingJustifyString.toString().toCharArray();
      }
    }
    
    addBackShifts(fieldString);
    //erase all shifts:
    eraseShifts(fieldString);

    String hostString = new String(fieldString);

    // a blank 5250 DBCS-pure or DBCS-only field
    if (eclps.getSessionType() == SESSION_TYPE_5250) {
      if (fieldString.length > 0 && hostString.trim().equals("")) {
        if( hfield.getInputFieldAttributes().isDBCSPureField() || hfield.getInputFieldAttributes().isDBCSOnlyField() )
        hostString = "\u3000"; //special value to set a DBCS-only field to blank
      }
    }
    boolean erase = false;
    if (eraseMode && lastreset != -1)
      erase = eraseField(eclps, curFieldStart);
    
    eclfield.SetString(hostString);
     sbEclChanges.append(" pos=" + curFieldStart);
     if( erase )
       sbEclChanges.append( " *[" );
     else
       sbEclChanges.append( "  " + "[" );
     sbEclChanges.append( hostString + "]" );
  }
  
  private boolean eraseField(ECLPS eclps, int pos){
    boolean result = false;
    try {
      int oldPos = eclps.GetCursorPos();
      eclps.SetCursorPos(pos);
      eclps.SendKeys("[erasefld]");
      eclps.SetCursorPos(oldPos);
      result = true;
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Updates fields in the eclps window, using the text in the current HsrEclScreen's 
   * field objects to do so.  It commits all changes in the HsrEclScreen's field list.
   * 
   * @param eclps ECLPS session to update.
   * @param sessionprop settings "autoEraseFields" and "suppressUnchangedData"
   */
  public void updateECLPS( ECLPS eclps, Properties sessionprop ) 
  {
          StringBuffer sbEclChanges = new StringBuffer();
          boolean eraseMode = 
                  CommonScreenFunctions.getSettingProperty_boolean(sessionprop, "autoEraseFields", false);
          boolean suppressUnchanged = 
                  CommonScreenFunctions.getSettingProperty_boolean(sessionprop, "suppressUnchangedData", false);
          // check if anything has changed
          if( !ECLPSNeedsUpdating() )
            {
            return; // nothing was updated by us...
          }
        

          if( !isHostScreenAccessible(eclps) ){
            if( ECLPSNeedsCursorUpdate() ){
              try{
                if( cursorPos > 0 && cursorPos <= screenSize &&
                                cursorPos <= eclps.GetSize() ){
                  eclps.SetCursorPos( cursorPos ); 
                }
              } catch (Exception e) { 
                //
              }
            }
            return;
          }
        

          boolean isSameScreen = HsrEclScreen.sameScreen( eclps, this ) == 0;
          // screen changed already
          if( !isSameScreen ){
             keystext.addElement( "" );
            return;
        }

          if( ECLPSNeedsTextUpdate() ){
            try
            {
              HsrEclScreenFieldList hostscreenfieldlist= (HsrEclScreenFieldList)getFieldList();
              ECLFieldList fieldlist = eclps.GetFieldList();
              int eclplane = 1; // text plane of the ECLPS
              int hfplane = TEXT_PLANE;
                HsrEclScreenField field2issue = null;
                
                for (int i = 0; i < hostscreenfieldlist.getFieldCount(); i++) {
                    field2issue = (HsrEclScreenField) hostscreenfieldlist.getField(i);
                    if (!field2issue.getFieldAttributes().isProtected() && !fieldIs5250IOField(field2issue))
                    {
                        int fieldstart = field2issue.getStart();
                        ECLField curfield= fieldlist.FindField( fieldstart );
                        int fieldlength = curfield.GetLength() + 1;
                        
                        if( !isDbcsScreen() ){
                            char[] eclfieldText = new char[ fieldlength ];
                            char[] hfieldText = new char[ fieldlength ];
                            int received_bufsize = curfield.GetScreen( eclfieldText, fieldlength, eclplane );
                            int hfield_received = field2issue.GetScreen( hfieldText, fieldlength, hfplane );
                            boolean shape = true;
                            if( this.isUnicodeField( curfield.GetStart() ) ){
                                shape = false;
                            }
                            if( isArabic() && this.hsrBidi != null ){
                                eclfieldText = this.hsrBidi.expandLamAlef( eclfieldText, eclfieldText.length, !this.hsrBidi.getRuntimeRtl() );
                                this.hsrBidi.handleFEData( eclfieldText );
                                hfieldText = this.hsrBidi.expandLamAlef( hfieldText, hfieldText.length, !this.hsrBidi.getRuntimeRtl() );
                                this.hsrBidi.handleFEData( hfieldText );

                                shape = !this.isFieldShapeDisabled() || field2issue.getFieldAttributes().isDisplay();
                                if(this.getFieldList()!=null)
                                {
                                    Vector fieldattr = this.getFieldList().getShapingVector();
                                    if(fieldattr!=null)
                                    {
                                     
                                        for (int o=0; o<fieldattr.size();o++)
                                        {
                                                Vector tempfieldattr = (Vector)fieldattr.elementAt(o);
                                                int txpos = ((Integer)tempfieldattr.elementAt(0)).intValue();
                                                int typos = ((Integer)tempfieldattr.elementAt(1)).intValue();
                                                if (txpos == field2issue.getStartCol() && typos==field2issue.getStartRow())
                                                {
                                                        shape=false;
                                                }
                                                
                                        }
                                    }
                                }
                                if( shape && servletRequest != null ){
                                      boolean isLinux = false;
                                          String ua = servletRequest.getHeader("User-Agent");
                                          if (ua != null)
                                          {
                                                  isLinux = ua.indexOf("Linux")>-1;  
                                          if(isLinux)
                                          {
                                            shape = false;                 							//set the shape to false if OS is Linux
                                          }
                                      }
                                }
                            }
        
                            if( received_bufsize != hfield_received ){
                                applySBCSChanges( eclps, field2issue, eraseMode, shape, hfieldText, eclfieldText, sbEclChanges );
                            } else{
                                Vector requests = (Vector) requestScreenFieldMap.get( new Integer( fieldstart ) );
                                // nothing to send if unchanged
                                if( ( requests == null || suppressUnchanged ) &&
                                                findDifference( true, hfieldText, eclfieldText, 0, fieldlength ) == -1 ){
                                    if( requests != null ){
                                        requestScreenFieldMap.remove( new Integer( fieldstart ) );
                                    }
                                    continue;
                                }
                                applySBCSChanges( eclps, field2issue, eraseMode, shape, hfieldText, eclfieldText, sbEclChanges );
                            }
                        }
                        else{ //DBCS screen
                            char[] eclfieldText = new char[ fieldlength ];
                            char[] hfieldText = new char[ fieldlength ];
                            
                            int received_bufsize = curfield.GetScreen(eclfieldText, fieldlength, eclplane);
                            int hfield_received = field2issue.GetScreen2(hfieldText, fieldlength, hfplane);
                            
                            addBackShifts( hfieldText );
                            if( received_bufsize != hfield_received ){
                                applyDBCSChanges( eclps, field2issue, curfield, eraseMode, sbEclChanges );
                            } else{
                                Vector requests = (Vector) requestScreenFieldMap.get( new Integer( fieldstart ) );
                                // nothing to send if unchanged
                                if( ( requests == null || suppressUnchanged ) &&
                                                findDifference( true, hfieldText, eclfieldText, 0, fieldlength ) == -1 ){
                                    if( requests != null ){
                                        requestScreenFieldMap.remove( new Integer( fieldstart ) );
                                    }
                                    continue;
                                }
                                applyDBCSChanges( eclps, field2issue, curfield, eraseMode, sbEclChanges );
                            }
                        }
                        Vector processed = (Vector) requestScreenFieldMap.remove( new Integer( fieldstart ) );
                        if( processed != null ){
                            try{
                                processed.clear();
                            } catch( Throwable t ){
                            }
                        }
                    }
                }
            }catch(ECLErr error){
            } catch (Exception e){
            }
          }

          // fire position after all fields are committed:
          if( ECLPSNeedsCursorUpdate() ){
            try{
                if( cursorPos > 0 && cursorPos <= screenSize ){
                  eclps.SetCursorPos( cursorPos );
                }
            } catch (Exception e){
            }
          }
  }

  /**
   * Updates the specified eclps window's field
   * information on server.
   * 
   * @param eclps
   *            The ECLSession window
   */

  public void updateECLPS(ECLPS eclps){
          // check if anything has changed
          if (!ECLPSNeedsUpdating()){
            return; // nothing was updated by us...
          }
        

          if( !isHostScreenAccessible(eclps) ){
            if( ECLPSNeedsCursorUpdate() ){
              try{
                if( cursorPos > 0 && cursorPos <= screenSize &&
                                cursorPos <= eclps.GetSize() ){
                  eclps.SetCursorPos( cursorPos ); 
                }
              } catch (Exception e) {                      
                  e.printStackTrace();
              }
            }
            return;
          }
        

          boolean isSameScreen = HsrEclScreen.sameScreen( eclps, this ) == 0;
          // screen changed already
          if( !isSameScreen ){
             keystext.addElement( "" );
            return;
        }

          if (ECLPSNeedsTextUpdate()){
            try
            {                  
              HsrEclScreenFieldList hostscreenfieldlist= (HsrEclScreenFieldList)getFieldList();
              ECLFieldList fieldlist = eclps.GetFieldList();
              int eclplane = 1; // text plane of the ECLPS
              int hfplane = TEXT_PLANE;
              StringBuffer sbEclChanges = new StringBuffer();
              HsrEclScreenField field2issue = null;
            
                for (int i = 0; i < hostscreenfieldlist.getFieldCount(); i++) {
                    field2issue = (HsrEclScreenField) hostscreenfieldlist.getField(i);
                    
                    if (!field2issue.getFieldAttributes().isProtected())
                    {
                        int fieldstart = field2issue.getStart();
                        ECLField curfield= fieldlist.FindField(fieldstart);
                        
                        int fieldlength = curfield.GetLength()+1;
        
                        if (!isDbcsScreen())// single byte screens
                        {                                   
                            char[] eclfieldText = new char[ fieldlength ];
                            char[] hfieldText = new char[ fieldlength ];
                            int received_bufsize = curfield.GetScreen( eclfieldText, fieldlength, eclplane );
                            int hfield_received = field2issue.GetScreen( hfieldText, fieldlength, hfplane );
                            boolean shape = true;
                            if(this.isUnicodeField(this.getCursorPos())) shape = false;
                            if (isArabic()) {                               

                                eclfieldText = hsrBidi.expandLamAlef(eclfieldText, eclfieldText.length, !hsrBidi.getRuntimeRtl() );
                                hsrBidi.handleFEData( eclfieldText );
                                hfieldText = hsrBidi.expandLamAlef(hfieldText, hfieldText.length, !hsrBidi.getRuntimeRtl() );
                                hsrBidi.handleFEData(hfieldText);
                                shape = !this.isFieldShapeDisabled() || field2issue.getFieldAttributes().isDisplay();
                                if(this.getFieldList()!=null)
                                {
                                    Vector fieldattr = this.getFieldList().getShapingVector();
                                    if(fieldattr!=null)
                                    {
                                            for (int o=0; o< fieldattr.size();o++)
                                            {
                                                    Vector tempfieldattr = (Vector)fieldattr.elementAt(o);
                                                    int txpos = ((Integer)tempfieldattr.elementAt(0)).intValue();
                                                    int typos = ((Integer)tempfieldattr.elementAt(1)).intValue();
                                                    if (txpos == field2issue.getStartCol() && typos==field2issue.getStartRow())
                                                    {
                                                            shape=false;
                                                    }
                                                    
                                            }
                                    }
                                }
                              
                            }
                            boolean linux=false;
                              if (servletRequest != null)
                              {
                                      String ua = servletRequest.getHeader("User-Agent");
                                      linux = ua != null && ua.indexOf("Linux")>-1;
                              }   
                            if (linux)                       
                            {
                                           shape = false;
                            }

                            if( received_bufsize == hfield_received ){
                                for( int j = 0; j < received_bufsize; j++ ){
                                    if( eclfieldText[ j ] != hfieldText[ j ] ){
                                        String fieldString;
                                        if( isArabic() ){                                                
                                            fieldString = ( ( HsrEclBidiServices ) this.getHsrBidiServices() ).arabicDataExchange( field2issue.getFieldText(), shape );
                                            eclps.SetString(fieldString , fieldstart );
                                            sbEclChanges.append( " pos=" + fieldstart + " [" + fieldString + "]" );
                                            break;
                                        }else{
                                          fieldString = shortenToRequestLength( field2issue, fieldstart );
                                          eclps.SetString(fieldString ,fieldstart );
                                          sbEclChanges.append( " pos=" + fieldstart + " [" + fieldString + "]" );
                                          break;
                                        }
                                      
                                    }
                                }
                            }
                            else{
                                String fieldString;
                                if( isArabic() ){
                                    fieldString=( ( HsrEclBidiServices ) this.getHsrBidiServices() ).arabicDataExchange( field2issue.getFieldText(), shape );
                                    eclps.SetString( fieldString, fieldstart );
                                    sbEclChanges.append(" pos=" + fieldstart + " [" + fieldString + "]");
                                }else{
                                    fieldString = shortenToRequestLength( field2issue, fieldstart );
                                    eclps.SetString(fieldString ,fieldstart );
                                    sbEclChanges.append( " pos=" + fieldstart + " [" + fieldString + "]" );
                                  }
                            
                            }
                        }                       
        
                        else//dbcs screen
                        {
                            char[] eclfieldText = new char[ fieldlength ];
                            char[] hfieldText = new char[ fieldlength ];
                            
                            int received_bufsize = curfield.GetScreen( eclfieldText, fieldlength, eclplane );
                            int hfield_received = field2issue.GetScreen2( hfieldText, fieldlength, hfplane );
                            addBackShifts( hfieldText );
                            
                            if( received_bufsize == hfield_received ){
                                for( int j = 0; j < received_bufsize; j++ ){
                                    if( eclfieldText[ j ] != hfieldText[ j ] ){
                                        char[] hostString = shortenToRequestLength( field2issue,
                                                        fieldstart ).toCharArray();
                                        addBackShifts( hostString );
                                        eraseShifts( hostString );
                                        
                                        //got character array, now put into String hostString for ECLField
                                        String fieldString = new String( hostString );
                                    
                                        if( eclps.getSessionType() == SESSION_TYPE_5250 && hostString.length > 0 &&
                                                        fieldString.trim().equals("")){
                                            if( field2issue.getInputFieldAttributes().isDBCSPureField() ||
                                                            field2issue.getInputFieldAttributes().isDBCSOnlyField() )
                                            fieldString = "\u3000"; //special value to set a DBCS-only field to blank
                                        }
                                        
                                        curfield.SetString( "" );
                                        curfield.SetString( fieldString );
        
                                        sbEclChanges.append( " pos=" + fieldstart + " [" + fieldString + "]" );
        
                                        break; // break out
                                    }
                                }
                            } // end if the screen buffer sizes are the same
        
                            else{// the buffersizes are different
                                char[] hostString = shortenToRequestLength( field2issue,
                                                fieldstart ).toCharArray();
                                addBackShifts( hostString );
                                eraseShifts( hostString );
                                //got character array, now put into String hostString for ECLField
                                String buf = new String( hostString );
                                
                                curfield.SetString("");
                                curfield.SetString(buf);
        
                                sbEclChanges.append(" pos=" + fieldstart + " ["+buf+"]");                          
                            }
                        }
                    } // if(!field2issue.isProtected())
                }
            }catch(ECLErr error){
                  error.printStackTrace();
            } catch (Exception e){
                  e.printStackTrace();
            }
          }

          // fire position after all fields are committed:
          if( ECLPSNeedsCursorUpdate() ){
            try{
                if( cursorPos > 0 && cursorPos <= screenSize ){
                  eclps.SetCursorPos( cursorPos );
                }
            } catch (Exception e){
                  e.printStackTrace();
            }
          }
  }
  
  public boolean ECLPSNeedsUpdating(){
    // something changed AND the last update came through this class's methods
    if( SOURCE_METHOD == this.lastUpdateSource() && ( wasupdated_cursor ||
                    wasupdated_command || wasupdated_text )){
      return true;
    }
    return false;
  }

  public boolean ECLPSNeedsTextUpdate(){
    if( SOURCE_METHOD == this.lastUpdateSource() && wasupdated_text ){
      return true;
    }
    return false;
  }
  
  public boolean ECLPSNeedsCommandUpdate(){
    if( SOURCE_METHOD == this.lastUpdateSource() && wasupdated_command ){
      return true;
    }
    return false;
  }
  public boolean ECLPSNeedsCursorUpdate(){
    if( SOURCE_METHOD == this.lastUpdateSource() && wasupdated_cursor ){
      return true;
    }
    return false;
  }
  
  public int lastUpdateSource() {
    return updatesource;
  }  

  

  private static boolean isHostScreenAccessible( ECLPS eclps ) {
      if (eclps.GetParent().GetOIA().InputInhibited() > 0){
      return false;
    }
    return true;
  }  

  
  private static int sameScreen(final ECLPS eclpsIn, final HsrEclScreen hsIn){
    int ret = 0;
    try {

      if( hsIn.getScreenSize() != eclpsIn.GetSize() ){
        return 1;
      }
      HsrEclScreenFieldList hfields = (HsrEclScreenFieldList) hsIn.getFieldList();
      ECLFieldList eclfieldlist = null;
      ret = hfields.getFieldCount();
      eclfieldlist = eclpsIn.GetFieldList();
      if( ret != eclfieldlist.GetFieldCount() ){
        return 2;
      }

      if( ret == 0 ){
        return -1; // no fields to compare on
      }
      HsrEclScreenField hostField = null;
      ECLField eclpsField = null;

      hostField = (HsrEclScreenField) hfields.getFirstField();
      eclpsField = eclfieldlist.GetFirstField();

      for( int i = 0;i < ret; ++i ){
        if( hostField == null ){
          return -2;
        }
        if( eclpsField == null ){
          return -3;
        }

        if( hostField.getLength() != eclpsField.GetLength() ){
          return 4;
        }
        if( hostField.getStart() != eclpsField.GetStart() ){
          return 5;
        }
        hostField = (HsrEclScreenField) hfields.getNextField( hostField );
        eclpsField = eclfieldlist.GetNextField( eclpsField );
      } // end for ret i
      ret = 0;
    } catch (Exception e){
      e.printStackTrace();
      ret = 8;
    }
    return ret;
  }  

  
  private String shortenToRequestLength( HsrEclScreenField currentField, int fieldstart ){
    String fieldString = null;
             
    try {
      final Vector requests = (Vector) requestScreenFieldMap.get( new Integer( fieldstart ) );
      if( requests != null ){
        // use the length of the requested field reaching furthest
        BasicRequestScreenField brsf = (BasicRequestScreenField) requests.elementAt( rightMost( requests ) );

        if( !this.isDbcsScreen() )
          fieldString = currentField.getFieldString( 1, brsf.getFieldLength() );
        else {
          int fieldlength = this.getDBCSDoubledString(brsf.getFieldText()).length();
          fieldString = currentField.getFieldString( 1, fieldlength );
        }

      } // end if it exists in the requested fields list
      else{
        fieldString = currentField.getFieldText();
      } // end if no requestedfield
    }catch (Throwable throwable){
      throwable.printStackTrace();
    }
    return fieldString;
  }
  
  private boolean fieldIs5250IOField(final HsrEclScreenField field){
    if (field == null){
      return false;
    }
    boolean ret = false;

    ECLInputFieldAttribute ifa = field.getInputFieldAttributes();
    if (ifa != null){
      ret = ifa.isIOFieldField();
    }

    return ret;
  }  

  
  private int findDifference(final boolean forward, final char[] newerBuf, final char[] olderBuf, final int start,
                  final int len_in){
    if( null == newerBuf || null == olderBuf || newerBuf.length != olderBuf.length ||
                    start + len_in > newerBuf.length){
      throw new IllegalArgumentException();
    }
    int ret = -1;
    int i = forward ? start : start + len_in - 1;
    int ln = len_in;
    while( ln-- > 0 ){
      if( newerBuf[ i ] != olderBuf[ i ] ){
        ret = i;
        break;
      }
      if( forward ){
        ++i;
      } else{
        --i;
      }
    }

    return ret;

  }  

  private int lastNonSpace( final char[] sz_Text, int ix_char ){
    int last_nonspace_val = -1;

    if( null == sz_Text || ix_char <= -1 || ix_char >= sz_Text.length ){
      return last_nonspace_val;
    }
    int i = ix_char;
    for( ;i > -1; --i ){
      if( sz_Text[ i ] != ' ' ){
        last_nonspace_val = i;
        break; // break the for loop
      }
    }

    return last_nonspace_val;
  }  

  private int rightMost( final Vector fields ) {
    int lastFieldIndex=-1;
    if( null != fields ){
      int lastPosInField;

      int lastPosFound = 0;
      BasicRequestScreenField field = null;
      for( int i = 0;i < fields.size(); ++i ){
        field = (BasicRequestScreenField) fields.elementAt( i );

        lastPosInField = field.getFieldStartPosition() + field.getFieldLength();
        // on equal end positions the later field wins
        if( lastPosInField >= lastPosFound ){
          lastFieldIndex = i;
          lastPosFound = lastPosInField;
        }
      }
    }
    return lastFieldIndex;
  } // end rightMost()

  private int lastReset(HsrEclScreenField hsecsf) {
    int rslt = -1;
    if (hsecsf == null) {
      return -1;
    }
    
    Vector requests = (Vector) requestScreenFieldMap.get(new Integer(hsecsf
                    .getStart()));
    if (requests != null) {
      for (int i = requests.size() - 1; i > -1; i--) {
        if (((BasicRequestScreenField) requests.elementAt(i)).getFieldLength() == hsecsf.getLength()){
          return i;
        }
      }
    }
    return rslt;
  }

  public synchronized void updateFromRequestScreen(BasicRequestScreen brs, HttpServletRequest req) {
                servletRequest=req;
                insertionPoint = brs.getInsertionPoint();                
          Vector requestFields = brs.getFieldList();
          requestScreenFieldMap = new HashMap();
          for (int i = 0; i < requestFields.size(); i++) {
            BasicRequestScreenField brsf = (BasicRequestScreenField) requestFields
                            .elementAt(i);
            String text = brsf.getFieldText();
            //Japanese code pages: replace the backslash by the yen sign
            if(this.codepage == 930 || this.codepage == 939 || this.codepage == 290 ){
                text = text.replace('\\','\u00A5');
            }
            if(!processShifts){
              text = addBackUnprotectedSISOSpace(text);
              //clear the field by setting it to null characters
              this.SetString( resetText( getFieldAtPos( brsf.getFieldStartPosition() ).getLength() ),
                              brsf.getFieldStartPosition() );
              
            }
            //set text to planes and fields
            this.SetString(text, brsf.getFieldStartPosition());
            Vector requests = (Vector) requestScreenFieldMap.get(new Integer(brsf.getFieldStartPosition()));
            if (requests == null) {
              requests = new Vector();
              requestScreenFieldMap.put(new Integer(brsf.getFieldStartPosition()), requests);
            }
            requests.addElement(brsf);
          } 

          if (brs.getCursorPosition() > 0 && brs.getCursorPosition() <= getScreenSize() )
            setCursorPos(brs.getCursorPosition());	
                
          if (brs.getCommand() != null)
            keystext.addElement(brs.getCommand());
  }
  
  public boolean isFieldShapeDisabled() {
        return isFieldShapeDisabled;
  }

  public void setFieldShapeDisabled(boolean isFieldShapeDisabled) {
        this.isFieldShapeDisabled = isFieldShapeDisabled;
  }
  
  public void addBackShifts(char[] chars){
    int len = chars.length;

    //special case for 0 and len-1
    if ( chars.length > 1) {
      if (chars[0] ==' ' && CodePage.IsDBCSChar(chars[1] )) {
        chars[0] = '\u000e'; // shift out
      }
      if (chars[len-1]==' ' && CodePage.IsDBCSChar( chars[len-2] )) {
        chars[len-1] = '\u000f'; // shift in
      }
    }
    //general case for 1 through len-2
    for (int j=1; j<len-1; j++)
    {
      if (chars[j] == ' ') {
        if (!CodePage.IsDBCSChar( chars[j-1] ) && CodePage.IsDBCSChar( chars[j+1] )) {
          chars[j] = '\u000e';
        } else if (CodePage.IsDBCSChar( chars[j-1] ) && !CodePage.IsDBCSChar( chars[j+1] )) {
          chars[j] = '\u000f';
        }
      }
    }
  }

  
  /**
   * Removes the shift characters, padding the end with spaces.
   * @return the number of characters kept
   */
  public int eraseShifts(char[] chars) {
    int len = chars.length;
    char[] shiftedData = new char[chars.length];
    for (int k = 0; k < len; k++) {
      shiftedData[k] = ' ';
    }
    int m = 0;
    for (int k= 0; k < len; k++) {
      if (chars[k] != '\u000e' && chars[k] != '\u000f') {
        shiftedData[m] = chars[k];
        m++;
      }
    }
    for (int k= 0; k < len; k++) 
    {
      chars[k] = shiftedData[k];
    }
    return m;
  }

    /**
     * Returns s with every DBCS character doubled.
     */
    public static String getDBCSDoubledString(String s) {
       StringBuffer sb = new StringBuffer(s.length()*2);
       int len = s.length();
       for (int k =0; k < len; k++) 
       {
          char c = s.charAt(k);
          sb.append(c);
          if (CodePage.IsDBCSChar(c)) {
            sb.append(c);
          }
       }
       return sb.toString();
 }
    
  private String addBackUnprotectedSISOSpace( String source ) {
    // insert a space at each switch between SBCS and DBCS characters
    int strsize = source.length();
    StringBuffer sb = new StringBuffer();

    sb.append( source );
    if( strsize > 1 ){
      for( int i = 1;i < strsize - 1; i++ ){
        boolean isstartdbcs = CodePage.IsDBCSChar( sb.charAt( i ) );
        boolean isenddbcs = CodePage.IsDBCSChar( sb.charAt( i + 1 ) );
        if( !isstartdbcs && isenddbcs || isstartdbcs && !isenddbcs ){
          sb.insert( i + 1, " " );
          strsize++ ;
          i++ ;
        }
      } // end for
      if( CodePage.IsDBCSChar( sb.charAt( 0 ) ) ){
        if( !CodePage.IsDBCSChar( sb.charAt( 1 ) ) ){
          sb.insert( 1, " " );
          strsize++ ;
        }
        sb.insert( 0, " " );
        strsize++ ;
      } else if( !CodePage.IsDBCSChar( sb.charAt( 0 ) ) && CodePage.IsDBCSChar( sb.charAt( 1 ) ) ){
        sb.insert( 1, " " );
        strsize++ ;
      } else if( CodePage.IsDBCSChar( sb.charAt( strsize - 1 ) ) ){
        sb.insert( strsize, " " );
        strsize++ ;
      }
    }
    return sb.toString();
  }
  
  private String resetText( int sizereq ) {
    char[] blankchars = new char[ sizereq ];
    for( int i = 0;i < sizereq; i++ ){
      blankchars[ i ] = 0;
    }
    return new String( blankchars );
  }
	
  public void setProcessShifts( boolean process ){
    processShifts=process;
  }

  public int getInsertionPoint() {                
        return insertionPoint;
  }
  
  public HsrDBCSSettings getDBCSSettings(){
    return DBCSSettings;
  }

  public void setDBCSSettings( HsrDBCSSettings dbcsSettings ){
    this.DBCSSettings = dbcsSettings;
  }
  
/**
 * Returns true if the position specified by the <code>pos</code> is in a protected field
 * or in no field at all
 * @param pos
 * @return true if the field at pos is protected, or there is none
 */
public boolean isProtected(int pos) {
 	HsrScreenField field = getFieldAtPos(pos);
 	return field == null || field.getFieldAttributes().isProtected();
}

/**
 * @return Returns the sessionName.
 */
public String getSessionName() {
  return sessionName;
}
/**
 * @param sessionName The sessionName to set.
 */
public void setSessionName(String sessionName) {
  this.sessionName = sessionName;
}

}
