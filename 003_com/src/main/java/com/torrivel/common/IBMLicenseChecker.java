/*
 * Checks serials whose third character is 'A' against a value read from a DB2 database through a
 * stored procedure call. All methods share the static serialDigits array. verify clears it, copies
 * the first eight serial characters into slots 0..7 and spreads the seven-character database value
 * over slots 8..19 with setSerialDigits. It then compares computeChecksum, as two uppercase hex
 * digits, with the text after the last '-' of the serial. generateSerial fills the same slots from
 * a version, random digits and a serial, and formats them in the same layout. Calls must not
 * overlap, because they all use the one array.
 */
package com.torrivel.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Random;

public class IBMLicenseChecker
{

	/**
	 * Slots 0..7 hold serial text and slots 8..19 hold the spread database value; slots that
	 * setSerialDigits skips stay '\0'.
	 */
	private static char[] serialDigits = new char[20];

	private static String readSerialFromDb2()throws SQLException
	{

        String addr = "jdbc:db2:licensedb";//DB Connector
        String driver = "com.ibm.db2.jdbc.app.DB2Driver";
        String user = "QGAUCE";//ID
        String password = "DB_PASSWORD_PLACEHOLDER";//Pwd

		Connection 			conn 		= null;
		CallableStatement 	cs 			= null;
		ResultSet 			rs 			= null;
		String				serial		= null;
		try  
		{ 
	    Class.forName(driver); 
	    conn =DriverManager.getConnection(addr, user, password);
	    
	    StringBuffer sb = new StringBuffer();
	    sb.append("{CALL QSYS.SP_TORRIVEL('12345678')}");
	    
	    cs = conn.prepareCall(sb.toString());

	    // Runs the procedure with a fixed argument and keeps column 2 of the last row returned.
	    rs = cs.executeQuery();
	    
	    while(rs.next())
		{
			serial = rs.getString(2);
		}
	    
		} 
		catch(SQLException se)
		{
			throw se;
		}
		catch(ClassNotFoundException ce) 
		{
			// A missing driver class is reported as SQLException, so verify can handle both
			// failures with one catch.
			throw new SQLException("DB Driver is not found!\r\n"+"\t"+ce.toString());
		}
		finally
		{
			// Close failures are ignored, so they cannot hide the result or the original
			// exception.
			if(rs!=null) try{rs.close();}catch(Exception e){/*discard*/}
			if(cs!=null) try{cs.close();}catch(Exception e){/*discard*/}
			if(conn!=null) try {conn.close();}catch(Exception e){/*discard*/}
		}
		// No rows, or a null column value, means no serial was found.
		if(serial == null)
			throw new SQLException("Failed to read SERIAL from DB2!");
	
		return serial.trim();
	}
	

	// Checksum을 생성한다.
	private static int computeChecksum() 
	{
		// Six terms: the slot pairs (8,9), (10,11) … (18,19) each form hi*256+lo and are
		// multiplied by slots 3, 5, 7, 9, 11, and by slot 3 again for the last pair. Each product
		// is taken mod 137 before summing, and the sum mod 256 gives a one-byte value.
		int checksum = 0;
		int value = 3 ;
		for (int i = 0;i<6;i++)
		{
			int uid=value;
			if (i==5) uid=3;
			int tmp  = ( serialDigits[value+5]* 256)+serialDigits[value+6];
			int tmp2 = serialDigits[uid];
			checksum = (checksum + (tmp * tmp2) % 137);
			value +=2;
		}
		
		return checksum % 256;
	}
		
		
	public static boolean verify(String serial)throws SerialCheckFailedException
	{
		// Clears digits left from earlier calls, so unset slots read as 0.
		Arrays.fill(serialDigits,'\0');

		for (int i = 0;i<8;i++)
		{
			// The serial needs at least eight characters; a shorter one throws
			// StringIndexOutOfBoundsException.
			serialDigits[i] = serial.charAt(i);
		}		
		try
		{
			setSerialDigits(readSerialFromDb2());
		}catch(SQLException se)
		{
			throw new SerialCheckFailedException("Failed to read Serial from DB2!\r\n"+"\t"+se.toString());
		}
		// Without any '-', lastIndexOf returns -1 and the whole serial is compared.
		String expected=serial
			.substring(serial.lastIndexOf('-')+1);
		// toHexByte uppercases its output, so a lowercase checksum in the serial never matches.
		String actual=toHexByte(computeChecksum());
		return actual.equals(expected);
	}




	private static String toHexByte(int i) 
	{
		// Pads a single hex digit to two; for example 10 gives "0A".
		String s=Integer.toHexString(i);
		if (s.length()==1) 
		{
			s='0'+s;
		}
		return s.toUpperCase();
	}

	private static String buildSerialString(int checksum) 
	{
		// Layout: eight characters, '-', hex of slots 9, 12 and 13, '-', hex of slots 16, 18 and
		// 19, '-', then the checksum.
		StringBuffer b = new StringBuffer();
		for (int i=0;i<8;i++) 
		{
			b.append(serialDigits[i]);
		}
		b.append('-');
		b.append(toHexByte(serialDigits[9]));
		// substring(1,2) keeps only the low hex digit; for example 0x3A gives "A".
		b.append(toHexByte(serialDigits[12]).substring(1,2)
			.toUpperCase());
		b.append(toHexByte(serialDigits[13]));
		b.append('-');
		b.append(toHexByte(serialDigits[16]).substring(1,2)
			.toUpperCase());
		b.append(toHexByte(serialDigits[18]));
		b.append(toHexByte(serialDigits[19]));
		b.append('-');
		b.append(toHexByte(checksum));
		return b.toString();
	}


	private static void randomizeSerialDigits()
	{
		Random ran = new Random();
		// Sets the 'A' marker that LicenseChecker uses to send serials to this class.
		serialDigits[2]='A';
		for (int i = 3;i< 8;i++)
		{
			// nextInt(9) yields 0..8, so slots 3..7 each get a digit from '0' to '8'.
			serialDigits[i]=String.valueOf(ran.nextInt(9)).charAt(0);
		}
	}


	private static String generateSerial(String version,String serial)
	{
		// The order matters: all slots must be filled before the checksum reads them.
		setVersionDigits(version);
		randomizeSerialDigits();
		setSerialDigits(serial);
		int checksum = computeChecksum();
		return buildSerialString(checksum);
	}


	// 버전설정
	private static void setVersionDigits(String version)
	{
		// Accepts three-character values containing a dot, such as "2.1", and keeps the characters
		// before and after the dot, '2' and '1'.
		if(version.indexOf('.') != -1 && version.trim().length() == 3)
		{
			serialDigits[0] = version.charAt(0);
			serialDigits[1] = version.charAt(2);
		}
		else throw new IllegalArgumentException("Version number is invalid ! : " + version);
	}

	// Serial Number 설정
	private static void setSerialDigits(String serial)
	{
		int serialPos=0;

		if(serial.length() != 7)
			throw new IllegalArgumentException("Serial number's length must be 7 : "+serial);

		// Seven characters are spread out: positions 0..3 go to slots 8, 11, 14 and 17, positions
		// 4..6 go to slots 18, 15 and 12, and the i=10 pass writes nothing because all seven are
		// already used.
		for (int i=8;i<11;i++)
		{
		
			if (i==9)
			{
				for (int j=18;j>=9 && serialPos < 7;j-=3)
					serialDigits[j] = serial.charAt(serialPos++);
			}else
			{
				for (int j=0,k=i;j<4 && serialPos<7;j++,k+=3)
				{
					serialDigits[k]=serial.charAt(serialPos++);
				}
			}
		}
	}

}
