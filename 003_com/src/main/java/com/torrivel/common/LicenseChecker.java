/*
 * Validates the license serial stored in license/license.conf under the install directory;
 * returning normally means the serial was accepted and has not expired. Serials with 'A' as their
 * third character go to IBMLicenseChecker. All others lose their dashes and are decoded into 21
 * ints that mix hex digits, bytes of the local host's hash code and fixed values, and the last int
 * must equal computeChecksum. On a mismatch the check is repeated with 255 in the host slots, and
 * then the expiry date encoded in the serial is compared with today.
 */
package com.torrivel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class LicenseChecker
{

	private static final int computeChecksum(int[] digits)
	{
		// For i from 2 to 7, slot pairs (8,9) … (18,19) form hi*256+lo and are multiplied by slots
		// 2..7. Each product is taken mod 137, and the sum is taken mod 256.
		int checksum = 0;
		for (int i = 2;i< 8;i++)
		{
			int tmp = (digits[((i*2)+4)]*256)+digits[(i*2)+5];
			int tmp2 = digits[i];
			checksum = (checksum + (tmp*tmp2) % 137);
		}
		return checksum % 256;
	}

	public final static String loadSerial()throws IOException
	{

		Properties prop = new Properties();
		FileInputStream in = new FileInputStream(CommonUtil.installDir()+"license"+File.separator+"license.conf");

		prop.load(in);
		in.close();

		String str = prop.getProperty("torrivel.license.serial");
		// Only a missing key throws here; an empty value is returned and later fails the length
		// check in check().
		if(str == null) throw new IOException("license.conf file does not conatin key [torrivel.license.serial]!");
		return str;
	}

	public final static void check() throws SerialCheckFailedException,OutofDateException,InvalidSerialException 
	{
		String serial = null;
		try{serial = loadSerial().trim();}catch(IOException e)
		{
			throw new SerialCheckFailedException("Can not load serial number!\r\n"+"\t" + e.toString());
		}

		// 23 characters: groups of 8, 5, 5 and 2 characters plus three separators, whose content
		// is not checked.
		if(serial.length() != 23) throw new SerialCheckFailedException("Serial number is invalid format. Serial number length is not matched");

		// Serial Key에서 '-' 를 제거한다.
		String key = serial.substring(0,8)+serial.substring(9,14)+serial.substring(15,20)+serial.substring(21);

		// The third character selects the scheme; the IBM path checks neither the host nor an
		// expiry date.
		if(serial.charAt(2) == 'A')
		{ // IBM License Check Module

			if(IBMLicenseChecker.verify(serial))
			{
				return;
			}	
			else throw new InvalidSerialException("Serial number is invalid. Serial is checked from IBM license checker module!");

		}

		int[] ints = new int[4];
		try{
			// Splits the local address's hashCode into four bytes, high byte first; for example
			// 0x0A000001 gives 10, 0, 0, 1.
			int i = InetAddress.getLocalHost().hashCode();
			ints[0] =(i>>>24) &0xFF;
			ints[1] = (i>>>16) &0xFF;
			ints[2] = (i>>>8) &0xFF;
			ints[3] = (i>>>0) &0xFF;
		}catch(UnknownHostException e)
		{
			throw new SerialCheckFailedException("Can not identify host!\r\n"+"\t" + e.toString());
		}

		char[] cs = key.toCharArray();
		int[] digits = new int[cs.length+1];
		char[] tmp = null;
		// Maps the 20 key characters to 21 slots. Slots 0..7, 12 and 16 take one hex digit each;
		// slots 9, 13, 18, 19 and 20 take two; slots 8, 11, 14 and 17 take host bytes; slots 10
		// and 15 are fixed at 20. A non-hex character throws NumberFormatException, which is not
		// caught here.
		for (int i = 0;i<digits.length;i++)
		{
			switch(i)
			{
				case 10: 
				case 15:
					digits[i] = 20; break;

				case 9:
					tmp = new char[]{cs[8],cs[9]};
					digits[i] = Integer.parseInt(new String(tmp),16); 
					break;

				case 12:
					digits[i] = Integer.parseInt(new String(new char[]{cs[10]}),16); 
					break;

				case 13:
					digits[i] = Integer.parseInt(new String(new char[]{cs[11],cs[12]}),16); 
					break;

				case 16:
					digits[i] = Integer.parseInt(new String(new char[]{cs[13]}),16); 
					break;

				case 18:
					digits[i] = Integer.parseInt(new String(new char[]{cs[14],cs[15]}),16); 
					break;
				case 19:
					digits[i] = Integer.parseInt(new String(new char[]{cs[16],cs[17]}),16); 
					break;
				case 20:
					digits[i] = Integer.parseInt(new String(new char[]{cs[18],cs[19]}),16); 
					break;
				case 8: 
					digits[i] = ints[0]; break;
				case 11:
					digits[i] = ints[1]; break;
				case 14:
					digits[i] = ints[2]; break;
				case 17:
					digits[i] = ints[3]; break;
				default: 
					digits[i] = Integer.parseInt(new String(new char[]{cs[i]}),16); 
					break;
					
			}
		}
		int checksum =computeChecksum(digits) ;
		// Slot 20 holds the checksum taken from the serial's last two characters.
		if (digits[20] != checksum) 
		{
			// 호스트 값 대신 255로 다시 검사한다.
			digits[8] = 255;
			digits[11] = 255;
			digits[14] = 255;
			digits[17] = 255;
			checksum = computeChecksum(digits);
			if(digits[20] != checksum)
				throw new InvalidSerialException("Serial number is not matched. Check license!");
		}
		StringBuffer dF = new StringBuffer();
		// Builds yyyy.MM.dd: slot 10 (always 20) followed by slot 13 forms the year, and slots 16
		// and 19 give the month and day; values under 10 get a leading 0, so 7 becomes "07".
		dF.append(digits[10]);
		dF.append(digits[13] < 10 ? ("0" + digits[13]):String.valueOf(digits[13]));
		dF.append('.');
		dF.append(digits[16] <10? ("0" + digits[16]):String.valueOf(digits[16]));
		dF.append('.');
		dF.append(digits[19] < 10 ?("0" + digits[19]): String.valueOf(digits[19]));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date targetDate = null;

		try {
			// The default lenient parser accepts an out-of-range month or day by rolling it over
			// into the next month or year.
			targetDate = sdf.parse(dF.toString());
			// Today's date is passed through the format to drop the time of day, so the license
			// still passes on its expiry day.
			Date now = sdf.parse(sdf.format(new Date()));
			if (now.compareTo(targetDate) > 0)
			{
				throw new OutofDateException("License is expired on " + dF.toString());
			}
		}catch(ParseException e)
		{
			throw new SerialCheckFailedException("The date specified in license is invalid\r\n"+"\t"+e.toString());
		}
		return;
	}
}
