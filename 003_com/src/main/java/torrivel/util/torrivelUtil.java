/*
 * Static helpers for hex and byte-string conversion, padding, charset conversion through
 * ISO-8859-1, and license checking. ReadSerialNo finds a License file through the class path or
 * the first java.ext.dirs entry. It decodes that file into the shared static arrays wLicense and
 * rSerialNo, mixing in the local IPv4 octets, loads charset settings into the strEncode fields,
 * and checks a checksum. checkValidIp, checkValidDate and checkValidKey only read rSerialNo, so
 * ReadSerialNo must run before them. The compress helpers delegate to torrivelCompress, and
 * decompressData is gated by bCompress.
 */
package torrivel.util;

import torrivel.lib.torrivelDefine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

public class torrivelUtil implements torrivelDefine
{
    // License Number 
    public static int rSerialNo[] = new int[21];
    /**
     * One-character strings, one per license character with the three separators removed;
     * ReadSerialNo fills only indexes 0 to 19.
     */
    public static String wLicense[] = new String[21];
    /**
     * Raw License text with every line joined, since readLine drops line terminators.
     */
    public static String strSerialNo = "";

    // Encoding
    public  static boolean bPrint = false;
    public  static int     DEBUG_MODE = 0;
    /**
     * When false, decompressData returns its input unchanged.
     */
    public  static boolean bCompress = false;
    /**
     * Directory that License and torrivel.conf are read from, ending in a separator; set by
     * ReadSerialNo.
     */
    public  static String  findPath = "";
    /**
     * Follows strEncode_out; ReadSerialNo sets it to empty when torrivel.conf is missing or fails
     * to read.
     */
    public  static String  strEncode = "";
    public  static String  strEncode_in = "";
    public  static String  strEncode_out = "";
    public  static String  strEncode_param = "";
    public  static boolean isNormalize = true;

    //-------------------------------------------------- 
    // Name     : LTrim()
    // Type     : public String
    // Desc     : remove left space
    //-------------------------------------------------- 
    public static String LTrim (String str) 
    {
        int i, len, st;

        // Only the ' ' character is skipped, not tabs; an all-space string gives "", and a null
        // str throws NullPointerException.
        len = str.length();
        st = 0;
           
        while ( (st < len) && (str.charAt(st) == ' ') ) 
        {
            st++;
        }

        return str.substring(st);
    }

    // IntToHex() 
    public static String IntToHex( int n ) 
    {
        String Hex = "";
        String UpperCaseHex = "";
            // Only a single digit is padded: 10 gives "0A", 4095 gives "FFF", and a negative value
            // gives eight digits in two's complement, e.g. -1 gives "FFFFFFFF".
            Hex = Integer.toHexString( n );
            if( Hex.length() == 1 ) Hex = "0" + Hex;
            UpperCaseHex = Hex.toUpperCase();
        return UpperCaseHex;
    }


    // StringToHex() 
    public static String StringToHex( String strASCIICode ) 
    {
        String HexData = "";
        String UpperCaseHex = "";
        // Only the first character is used, e.g. "AB" gives "41"; an empty string throws
        // StringIndexOutOfBoundsException.
        int ASCIICode = (int)strASCIICode.charAt(0);
       
            HexData = Integer.toHexString(ASCIICode);
            if(HexData.length() == 1) HexData = "0"+HexData;
            UpperCaseHex = HexData.toUpperCase();
        return UpperCaseHex;
    }

    // HexToInt() 
    public static int HexToInt( String strHex ) 
    {
        int n = 0;
        // Throws NumberFormatException on non-hex text; "1F" gives 31.
        n = Integer.parseInt( strHex, 16 );
        return n;
    }


    // HexToString() 
    public static String HexToString( String strHex ) 
    {
        String ascii = "";
        // Returns the decimal text of the value, not a character: "1F" gives "31". ReadSerialNo
        // feeds this into stoi to turn hex digits into numbers.
        ascii = itos( Integer.parseInt( strHex, 16 ) );
        return ascii;
    }


    // ByteToInt() 
    public static int ByteToInt( Byte NumByte ) 
    {
        return  ( int )NumByte.intValue();
    }

    // stoi
    public static int stoi( String s )
    {
        if( s == null ) return 0;
        // A null gives 0. Leading spaces are trimmed but trailing ones are not, so "12 " throws
        // NumberFormatException.
        return Integer.valueOf(LTrim(s)).intValue();
    }

    // itos
    public static String itos( int r )
    {
        return new Integer(r).toString();
    }


    // dtos
    public static String dtos( double r )
    {
        return new String( String.valueOf(r) );
    }

    // makeFillStr
    public static String makeFillStr(String strOrig, String strChar, int nLen)
    {
        int    i;
        // strChar is repeated nSize times whatever its length; if strOrig is already nLen or
        // longer the loop is skipped and strOrig comes back unchanged. ("7", "0", 2) gives "07".
        int    nSize = nLen - strOrig.length();
        String strQuery = "";
        String strTmp = "";

        for(i = 0; i < nSize; i++)
            strQuery = strQuery + strChar;

        strTmp = strQuery + strOrig;

        return strTmp;
    }

    // IntToFFString
    public static String IntToFFString( int r )
    {
        byte[] TmpByte = new byte[1];            // one-byte buffer
        String TmpSt = "";
        // Keeps the low eight bits, and ISO-8859-1 maps each byte to the char of the same value,
        // so 0x1FF gives a string holding char 0xFF.
        TmpByte[0] = ( byte )( ( r ) & 0xff );

        try 
        {
            TmpSt = new String( TmpByte, "ISO-8859-1" );
        }
        catch(Exception e) 
        {
           // ISO-8859-1 is one of the charsets every Java platform must support, so this handler
           // does not run in practice.
           e.toString();
        }

        return TmpSt;
    }
    // ByteToFFString
    public static String ByteToFFString( String r )
    {
        String TmpSt = "";
        // Hex of the first character only, via StringToHex.
        TmpSt = StringToHex( r );
        return TmpSt;
    }


    // IntToByteString()
    public static String IntToByteString( int r )
    {
        byte[] TmpByte = new byte[4];            // four-byte buffer
        String TmpSt = "";
        // Big-endian order: 0x01020304 gives chars 1, 2, 3, 4. The byte cast keeps only the low
        // eight bits, so sign extension from >> 24 has no effect.
        TmpByte[0] = ( byte )( ( r & 0xff000000 ) >> 24 );
        TmpByte[1] = ( byte )( ( r & 0x00ff0000 ) >> 16 );
        TmpByte[2] = ( byte )( ( r & 0x0000ff00 ) >>  8 );
        TmpByte[3] = ( byte )( ( r & 0x000000ff ) >>  0 );
        try 
        {
            TmpSt = new String( TmpByte, "ISO-8859-1" );
        }
        catch(Exception e) 
        {
           e.toString();
        }
        return TmpSt;
    }


    // IntToString() 
    public static String IntToString( int r )
    {
        // Decimal text, as used by checkValidIp and checkValidDate; the two-argument overload
        // below returns a one-char byte string instead.
        return new String( String.valueOf(r) );
    }


    // IntToString() 
    public static String IntToString( int r, int mask )
    {
       byte[] TmpByte = new byte[1];            // one-byte buffer
       String TmpSt = "";

       // The byte cast truncates to eight bits even when mask is wider than 0xff.
       TmpByte[0] = ( byte )( ( r ) & mask );

       try 
       {
           TmpSt = new String( TmpByte, "ISO-8859-1" );
       }
       catch(Exception e) 
       {
           e.toString();
       }
       return TmpSt;
    }



    // ByteToString ( hex of the first four characters )
    public static String ByteToString( String Source )
    {
       String TmpRtnString = "";

       // Needs at least four characters. The result is the hex form of an IntToByteString value,
       // e.g. IntToByteString(0x01020304) gives "01020304".
       TmpRtnString = StringToHex( Source.substring(0,1) );
       TmpRtnString = TmpRtnString + StringToHex( Source.substring(1,2) );
       TmpRtnString = TmpRtnString + StringToHex( Source.substring(2,3) );
       TmpRtnString = TmpRtnString + StringToHex( Source.substring(3,4) );
      
       return TmpRtnString;
    }

    // StringToChar()
    public static char[] StringToChar( String s )
    {
        int nLength = s.length(); 
        char[] rst = new char[nLength];
        for (int i = 0; i < nLength; i++) 
            rst[i] = s.charAt(i);
        return rst;
    }

    // byteToChar
    public static char[] byteToChar( byte[] bytes )
    {
        ByteArrayInputStream isr = new ByteArrayInputStream(bytes);
        // read() returns 0 to 255, so each byte is zero-extended: byte -1 becomes char 255, not
        // 0xFFFF.
        char[] data=new char[isr.available()];
        int c;
        int i=0;
        while ((c=isr.read()) != -1) {
            data[i++]=(char)c;
        }
        return data;
    }

    // StringToByteString() 
    public static String StringToByteString( String Source, int nSize )
    {
       byte[] TmpByte = new byte[nSize];            // zero-filled buffer of nSize bytes
       String TmpSt = "";
       byte[] TmpA = Source.getBytes();

       System.arraycopy(TmpA, 0, TmpByte, 0, TmpA.length);
       TmpSt = new String( TmpByte );
       return TmpSt;
    }


    // LPad
    public static String LPad(String strOrig, String strChar, int nLen)
    {
        int    i;
        int    nSize;
        String strQuery = "";
        String strSub = "";
        int    nLength;
    
        nSize = nLen - strOrig.length();
    
        nLength = strChar.length();

        // Whole copies of strChar are added while they fit, then a prefix of strChar fills the
        // rest. LPad("5", "ab", 4) gives "aba5", and an input already nLen long is returned
        // unchanged.
        while ( nSize >= nLength ) 
        {
            nSize -= nLength ;             
            strQuery += strChar;                
        }
    
        if ( nSize > 0 )
        {
            strSub = strChar.substring(0,nSize);
            strQuery += strSub;
        }  
    
        strQuery += strOrig;
    
        return strQuery;
    }

    // RPad
    public static String RPad(String strOrig, String strChar, int nLen)
    {
        int    i;
        int    nSize;
        String strQuery = "";
        String strSub = "";
        int    nLength;
    
        strQuery = strOrig;
    
        // Same fill as LPad, but appended after strOrig: RPad("5", "ab", 4) gives "5aba".
        nSize = nLen - strOrig.length();
    
        nLength = strChar.length();

        while ( nSize >= nLength ) 
        {
            nSize -= nLength ;             
            strQuery += strChar;                
        }
    
        if ( nSize > 0 )
        {
            strSub = strChar.substring(0,nSize);
            strQuery += strSub;
        }  
    
        return strQuery;
    }


    public static String quote( String str )
    {
        String query_str = "";

        // A null str yields two single quotes, so callers always get a quoted literal; characters
        // inside str are not changed.
        if(str == null)
            return "\'\'";
           
        query_str = "\'" + str + "\'";
    
        return query_str;
    }

    // checkValidIp() 
    public static String checkValidIp() 
    {
        String host_noname = "";
        try 
        {
            InetAddress inet = InetAddress.getLocalHost();
            host_noname = inet.getHostAddress();
            // Rebuilds a dotted address from the octets ReadSerialNo stored. The result is "SUCC"
            // on a match, otherwise both addresses, and exceptions come back as text. After
            // ReadSerialNo's fallback these octets are all 255, so this never matches then.
            String strNoName = IntToString( rSerialNo[8] )  + "." +
                               IntToString( rSerialNo[11] ) + "." +
                               IntToString( rSerialNo[14] ) + "." + 
                               IntToString( rSerialNo[17] );
            if( !host_noname.equals(strNoName) ) 
            {
                host_noname = "HOST IP-" + host_noname +
                              ":CHECK-IP-" + strNoName; 
            }

            else      
               host_noname = "SUCC";

            return host_noname;
        }
        catch(Exception e)     
        {
            return e.toString();
        }
    }
       

    // getKSTDate()
    public static String getKSTDate()
    {
        SimpleTimeZone st = new SimpleTimeZone(9 * 60 * 60 * 1000,"KST");
        // Five y's zero-pad the year to five digits, giving nine digits in all; stoi drops the
        // leading zero, so the value compares as an eight-digit year-month-day number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyyMMdd");
    
        Date today = new Date();
        return sdf.format(today);
    }



    // checkValidDate() 
    public static int checkValidDate() 
    {
        int ValidCheck = 0;
        String strCheckDate = "";

        try 
        {
            strCheckDate = getKSTDate();

            // rSerialNo[10] is always 20 after ReadSerialNo. It is followed by rSerialNo[13], [16]
            // and [19], each padded to two digits, giving an eight-digit number in the same layout
            // as today's value.
            String strPrintDate = IntToString( rSerialNo[10] ) + 
                                  makeFillStr(IntToString( rSerialNo[13]), "0", 2) +
                                  makeFillStr(IntToString( rSerialNo[16]), "0", 2) +
                                  makeFillStr(IntToString( rSerialNo[19]), "0", 2);

            int nToday = stoi( strCheckDate );
            int nPrintDate = stoi( strPrintDate );

           
            // The expiry day itself still counts as valid. Otherwise the expiry number is returned
            // negated, so callers can report it.
            if( nToday <= nPrintDate ) ValidCheck = 1; 
            else ValidCheck = -1 * nPrintDate; 
        
            return ValidCheck;
        }
        catch (Exception e)
        {
            System.out.println("checkValidDate() " + e.toString());
            return -1;
        }
    }


    // checkValidKey() 
    public static int checkValidKey() 
    {
        int Key = 0;
        int nKeyTmp = 0;
        try {
            // i runs 2 to 7 and pairs indexes (8,9), (10,11) through (18,19). Each pair is
            // combined as 256 * high + low, weighted by rSerialNo[i] and reduced mod 137. The IP
            // octets at 8, 11, 14 and 17 take part, so the key depends on the host address.
            for(int i = 2; i < 8; i++) 
            {
                nKeyTmp = 256 * (int)(rSerialNo[4 + 2 * i])  +
                                       (int)(rSerialNo[5 + 2 * i]);

                Key += ( nKeyTmp * (int)(rSerialNo[i]) ) % 137;
            }

            // The sum of six terms below 137 is at most 816; the final mod 256 puts it in the 0 to
            // 255 range stored at rSerialNo[20].
            Key = Key % 256;
            return Key;
        }
        catch (Exception e)
        {
            System.out.println("checkValidKey() " + e.toString());
            return -1;
        }
    }


    // compressData()
    public static byte[] compressData(char[] cData)
    {
        byte[] output = null;
       
        torrivelCompress gComp = new torrivelCompress();

        // The length returned by encode sizes the array that getOutput fills, so both calls must
        // be made on the same instance in this order.
        int nLength = gComp.encode( cData );
        output = new byte[nLength];
        gComp.getOutput(output);

        return output;
    }

    // decompressData()
    public static String decompressData(String sData)
    {
        String output = sData;

        // With bCompress false the string passes through untouched, even if it holds compressed
        // data.
        if(bCompress)
        {
            torrivelCompress gComp = new torrivelCompress();
            gComp.decode( sData );
            output = gComp.getOutput();
        }

        return output;
    }
    // compressData()
    public static byte[] compressData(String strOutput)
    {
        byte[] output = null;

        torrivelCompress gComp = new torrivelCompress();

        // Same encode-then-getOutput sequence as the char[] overload, but from a String.
        int nLength = gComp.encode(strOutput);
        output = new byte[nLength];
        gComp.getOutput(output);

        return output;
    }

    // to Unicode from KSC
    public static String KscToUni(String strSource)
    {
        String temp = null;
        try {
            // Treats each char as one raw byte (ISO-8859-1 maps chars 0 to 255 one-to-one to
            // bytes) and decodes those bytes as KSC5601. If the charset is unsupported, the input
            // is returned as is.
            String strTmp = new String(strSource.getBytes("8859_1"), "KSC5601");
            temp = strTmp;
        } catch(Exception e) {
            temp = strSource;
        }
        return temp;
    }

    public static String EucToUni(String strSource)
    {
        String temp = null;

        try {
            // Same byte reinterpretation as KscToUni, decoding as EUC-KR.
            String strTmp = new String(strSource.getBytes("8859_1"), "EUC-KR");
            temp = strTmp;
        } catch(Exception e) {
            temp = strSource;
        }
        return temp;
    }

    public static String JisToUni(String strSource)
    {
        String temp = null;

        try {
            // Same byte reinterpretation, decoding as Shift_JIS.
            String strTmp = new String(strSource.getBytes("8859_1"), "SHIFT_JIS");
            temp = strTmp;
        } catch(Exception e) {
            temp = strSource;
        }
        return temp;
    }
    public static String UniToJis(String strSource)
    {
        String temp = null;

        try {
            // Reverse direction: the Shift_JIS bytes are stored one per char, so the result length
            // equals the encoded byte count.
            String strTmp = new String(strSource.getBytes("SHIFT_JIS"), "8859_1");

              temp = strTmp;
        } catch(Exception e) {
            temp = strSource;
        }

        return temp;

    }
    public static String Utf8ToUni(String strSource)
    {
        String temp = null;

        try {
            // Raw bytes carried one per char are decoded as UTF-8.
            String strTmp = new String(strSource.getBytes("8859_1"),"UTF-8");

            temp = strTmp;

        } catch(Exception e) {
            temp = strSource;
        }
        return temp;
    }
    public static String UniToUtf8(String strSource)
    {
        String temp = null;

        try {
            // Each UTF-8 byte becomes one char; a three-byte character yields three chars.
            String strTmp = new String(strSource.getBytes("UTF-8"),"8859_1");

            temp = strTmp;

        } catch(Exception e) {
              temp = strSource;
        }
        return temp;

    }
    public static String UniToKsc(String strSource)
    {
        String temp = null;

        try {
            // Encodes to KSC5601 and stores each byte as one char.
            String strTmp = new String(strSource.getBytes("KSC5601"),"8859_1");
            temp = strTmp;
        } catch(Exception e) {
            temp = strSource;
        }
        return temp;
    }
    public static String UniToEuc(String strSource)
    {
        String temp = null;

        try {
            // Encodes to EUC-KR and stores each byte as one char.
            String strTmp = new String(strSource.getBytes("EUC-KR"), "8859_1");
            temp = strTmp;
        } catch(Exception e) {
            temp = strSource;
        }
        return temp;
    }


    // ReadSerialNo()
    public static String ReadSerialNo() 
    {
        try 
        {
            String ir_f = System.getProperty("java.class.path");
            String dll_dir = System.getProperty("java.ext.dirs");
            String ret = "";
            String path = "";
            String ps = new Character(File.pathSeparatorChar).toString();
            String fs = new Character(File.separatorChar).toString();

            boolean findFile = false;
            // Class path entries are split on the platform path separator; path gathers every
            // entry tried, for the 74001 message.
            StringTokenizer ParseData = new StringTokenizer( ir_f, ps );

            String[] saveStr = new String[4];
            int    nCnt = 0;

            while( ParseData.hasMoreTokens() ) 
            {
                findPath = ParseData.nextToken();
                path += findPath + "***";

                // Takes the first class path entry that contains a TORRIVEL directory. findPath stays
                // set to it for the branch below.
                if( (findPath.indexOf("/TORRIVEL") >= 0) || (findPath.indexOf("\\GAUCE") >= 0) ) 
                {
                    findFile = true;
                    break;
                }
                findPath = "";
            }

            if(!findFile) 
            {
                // Only the first java.ext.dirs entry is used. If the property is unset, indexOf
                // throws NullPointerException, which maps to "74003".
                int n = dll_dir.indexOf( ps );
                if( n > 0 ) dll_dir = dll_dir.substring( 0, n );

                findPath = dll_dir + fs;
                // The fallback counts as found only if a License file exists directly in that
                // directory.
                File _gFile = new File( findPath + "License" );
                if( _gFile.isFile() ) {
                    findFile = true;
                }
            }
            else 
            {
                // The conf directory is the sibling of the last "lib" in the entry. For example,
                // "/opt/TORRIVEL/lib/x.jar" gives "/opt/TORRIVEL/conf/". If "lib" is absent, n is -1 and
                // substring throws ("74008").
                int n = findPath.lastIndexOf("lib");
                findPath = findPath.substring(0, n-1) + fs + "conf" + fs;
            }

            if(findFile == false)
                return "74001" + "CLASS PATH :" + ir_f + "["+path+"("+ps+")]"
                           + " and Not exist java.ext.dirs = " + dll_dir;
    
            // A missing License file raises FileNotFoundException, which maps to "74002".
            RandomAccessFile raf = new RandomAccessFile(findPath + "License",  "r");
            long fd = 0;
    
            StringBuffer sc = new StringBuffer();
            String line = "";

            while ( (line = raf.readLine()) != null )
                sc.append(line);

            strSerialNo = sc.toString();

            // Drops the characters at positions 8, 14 and 20, so the text must be laid out as 8, 5
            // and 5 characters plus at least 2 more. Anything shorter than 23 characters raises
            // StringIndexOutOfBoundsException, reported as "74008".
            String strTmp = strSerialNo.substring(0,8) + strSerialNo.substring(9,14) + 
                            strSerialNo.substring(15,20) + strSerialNo.substring(21);
   
            InetAddress inet = InetAddress.getLocalHost();
            String host_noname = inet.getHostAddress();
            // The address is split on dots into four slots. A missing part stays null and stoi
            // turns it into 0, while a non-numeric part raises NumberFormatException ("74009").
            StringTokenizer ParseData2 = new StringTokenizer( host_noname, "." );
            while( ParseData2.hasMoreTokens() ) 
            {
                saveStr[nCnt] = ParseData2.nextToken();
                nCnt++;
            }
    
            for(int i = 0; i < 20; i++) 
                wLicense[i] = strTmp.substring(i,i+1);

            // Indexes 0 to 7, 12 and 16 take one hex digit (0 to 15), and 9, 13, 18, 19 and 20
            // take two (0 to 255). For example "1F" passes through HexToString to "31" and then
            // stoi to 31.
            for(int i = 0; i < 21; i++) 
            {
                if( i == 8 ) 
                    rSerialNo[i] = (int)stoi(saveStr[0]);
                else if( i == 9 ) 
                {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[8] + 
                                                             wLicense[9] ) );
                } 
                else if( i == 10 || i == 15 ) 
                    rSerialNo[i] = (int)20;
                else if( i == 11 ) 
                    rSerialNo[i] = (int)stoi(saveStr[1]);
                else if( i == 12 ) 
                {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[10] ) );
                } 
                else if( i == 13 ) 
                {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[11] + 
                                                             wLicense[12] ) );
                } 
                else if( i == 14 ) 
                    rSerialNo[i] = (int)stoi(saveStr[2]);
                else if( i == 16 ) 
                {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[13] ) );
                } 
                else if( i == 17 ) 
                    rSerialNo[i] = (int)stoi(saveStr[3]);

                else if( i == 18 ) 
                {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[14] +
                                                             wLicense[15] ) );
                } 
                else if( i == 19 ) 
                {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[16] + 
                                                             wLicense[17] ) );
                } 
                else if( i == 20 ) 
                {
                   rSerialNo[i] = (int)stoi( HexToString( wLicense[18] + 
                                                             wLicense[19] ) );
                } else {
                    rSerialNo[i] = (int)stoi( HexToString( wLicense[i] ) );
                }
            }
    
            raf.close();
    
    
            // setting encode info
            strEncode_in = System.getProperty("TORRIVEL_CHARSET_IN");
           
            // A TORRIVEL_CHARSET_IN system property takes priority over torrivel.conf. In that case OUT
            // comes from its property too and PARAM is left unchanged.
            if(strEncode_in == null || "".equals(strEncode_in))
            {
                try{
                    raf = new RandomAccessFile(findPath + "torrivel.conf",  "r");

                    while( (line = raf.readLine()) != null )
                    {

                        // Each value is everything after the first '=', with spaces kept. A line
                        // without '=' gives indexOf -1, so the whole line becomes the value.
                        if(line.indexOf("TORRIVEL_CHARSET_IN") >= 0)
                        {
                            strEncode_in = line.substring(line.indexOf("=") + 1);
                            System.setProperty("TORRIVEL_CHARSET_IN", strEncode_in);
                        }
                        else if(line.indexOf("TORRIVEL_CHARSET_OUT") >= 0)
                        {
                            strEncode_out = line.substring(line.indexOf("=") + 1);
                            System.setProperty("TORRIVEL_CHARSET_OUT", strEncode_out);
                            // The output charset also becomes strEncode, the field other code
                            // reads.
                            strEncode = strEncode_out;
                        }
                        else if(line.indexOf("TORRIVEL_CHARSET_PARAM") >= 0)
                        {
                            strEncode_param = line.substring(line.indexOf("=") + 1);
                            System.setProperty("TORRIVEL_CHARSET_PARAM", strEncode_param);
                        }
                    }
                    raf.close();
                }
                catch(FileNotFoundException e) 
                {
                    // A missing torrivel.conf is not an error. It only leaves the output encoding
                    // empty.
                    strEncode = "";
                }
                catch(Exception e)
                {
                    strEncode = "";
                    raf.close();
                }
            } else {
                // The OUT property may be unset, leaving strEncode_out and strEncode null.
                strEncode_out = System.getProperty("TORRIVEL_CHARSET_OUT");
                strEncode = strEncode_out;
            }


            // First check uses the real host octets; a match means the license was issued for this
            // address.
            if(rSerialNo[20] == checkValidKey())
                return "SUCC";
    
            // Retries with every octet set to 255 and leaves them that way. A match gives "74005",
            // and a failure on both checks gives "74004".
            rSerialNo[8] = 255;
            rSerialNo[11] = 255;
            rSerialNo[14] = 255;
            rSerialNo[17] = 255;
            if(rSerialNo[20] == checkValidKey())
                return "74005";
    
            return "74004";
        }
        catch ( java.lang.NumberFormatException e ) 
        {
            // Each failure type maps to its own code; the specific catches come before Exception
            // so they are not absorbed by it.
            return "74009";
        }
        catch ( StringIndexOutOfBoundsException e ) 
        {
            return "74008";
        }
        catch ( FileNotFoundException e ) 
        {
            return "74002";
        }
        catch ( NullPointerException e ) 
        {
            return "74003";
        }
        catch ( UnknownHostException e ) 
        {
            return "74007"+e.toString();
        }
        catch(Exception e) 
        {
            return e.toString();
        }
    }

}
