/*
 * Validates a product serial stored in license.conf under the install directory. check loads it
 * with loadSerial, requires 23 characters, and passes serials with 'A' third to IBMLicenseChecker.
 * Other serials become 21 integers mixing hex digits, constants and four bytes of the local host's
 * hashCode. The last of these must equal checksum, computed with the host bytes or with all four
 * set to 255.
 */
package com.torrivel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class LicenseChecker
{
	/**
	 * For j from 2 to 7, multiplies the pair at 2j+4 and 2j+5, read as a 16-bit value, by aIp[j],
	 * reduces each product mod 137 and sums them, then takes mod 256; e.g. aIp[2]=3, aIp[8]=192,
	 * aIp[9]=10 gives (49162*3)%137 = 74.
	 */
	private static final int checksum(int aIp[])
	{
		int i = 0;
		for(int j = 2; j < 8; j++)
			i += ((aIp[j * 2 + 4] * 256 + aIp[j * 2 + 5]) * aIp[j]) % 137;

		int k = i % 256;
		return k;
	}

	public static final String loadSerial() throws IOException
	{
		Properties props		= new Properties();
		// "license" is appended straight after installDir(), so that result must end in a
		// separator.
		String file				= CommonUtil.installDir() + "license" + File.separator + "license.conf";
		FileInputStream stream	= new FileInputStream(file);

		props.load(stream);
		stream.close();
		String ret = props.getProperty("torrivel.license.serial");
		// check turns this IOException into SerialCheckFailedException.
		if(ret == null)
			throw new IOException("license.conf file does not conatin key [torrivel.license.serial]!");
		return ret;

	}

	public static final void check() throws SerialCheckFailedException, OutofDateException, InvalidSerialException
	{
		String hostData = null;
		String s = null;
		try
		{
			s = loadSerial();
		}
		catch(IOException ioexception) 
		{
			throw new SerialCheckFailedException("Can not load serial number!\r\n\t" + ioexception.toString());
		}
		s = s.trim();
		if(s.length() != 23)
			throw new SerialCheckFailedException("Serial number is invalid format. Serial number length is not matched");
		// Drops the characters at positions 8, 14 and 20, leaving 20.
		String body = s.substring(0, 8) + s.substring(9, 14) + s.substring(15, 20) + s.substring(21);

		if(s.charAt(2)=='A')
		{
			if(!IBMLicenseChecker.verify(s)) 
				throw new InvalidSerialException("Serial number is invalid. Serial is checked from IBM license checker module!");
			else
				return;
		}
		int hash = 0;
		int[] ipseg = new int[4];
		try 
		{
			hash = InetAddress.getLocalHost().hashCode();

			ipseg[0] = (hash >>> 24) & 0xFF;
			ipseg[1] = (hash >>> 16) & 0xFF;
			ipseg[2] = (hash >>> 8) & 0xFF;
			ipseg[3] = (hash >>> 0) & 0xFF;
		}
		catch(UnknownHostException unknownhostexception)
		{
			throw new SerialCheckFailedException("Can not identify host!\r\n\t" + unknownhostexception.toString());
		}
		char[] acSn = body.toCharArray();
		int[] aIp = new int[acSn.length + 1];
		int[] ip = null;
		// Interleave the serial's hex digits with the host address bytes
		for(int j = 0; j < aIp.length; j++)
		{
			// Only indices 0 to 7 reach default; a non-hex character makes parseInt throw an
			// uncaught NumberFormatException.
			switch(j)
			{
			default:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[j]
				}), 16);
				break;
			case 8:
				aIp[j] = ipseg[0];
				break;
			case 11:
				aIp[j] = ipseg[1];
				break;
			case 14:
				aIp[j] = ipseg[2];
				break;
			case 17:
				aIp[j] = ipseg[3];
				break;
			case 15:
			case 10:
				aIp[j] = 20;
				break;
			case 12:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[10]
				}), 16);
				break;
			case 16:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[13]
				}), 16);
				break;
			case 9:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[8], acSn[9]
				}), 16);
				break;
			case 13:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[11], acSn[12]
				}), 16);
				break;
			case 18:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[14], acSn[15]
				}), 16);
				break;
			case 19:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[16], acSn[17]
				}), 16);
				break;
			case 20:
				aIp[j] = Integer.parseInt(new String(new char[] {
					acSn[18], acSn[19]
				}), 16);
				break;
			}
		}

		// aIp[20] comes from the serial's last two hex digits.
		if(aIp[20] != checksum(aIp))
		{
			// Retry with the host-independent form (all address bytes 255)
			aIp[8] = 255;
			aIp[11] = 255;
			aIp[14] = 255;
			aIp[17] = 255;
			if(aIp[20] != checksum(aIp))
				throw new InvalidSerialException("Serial number is not matched. Check license!");
		}
		// Pads aIp[13], aIp[16] and aIp[19] to two digits, so 7 becomes "07", after aIp[10], which
		// is always 20.
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(aIp[10]);
		stringbuffer.append(aIp[13] >= 10 ? String.valueOf(aIp[13]) : "0" + aIp[13]);
		stringbuffer.append('.');
		stringbuffer.append(aIp[16] >= 10 ? String.valueOf(aIp[16]) : "0" + aIp[16]);
		stringbuffer.append('.');
		stringbuffer.append(aIp[19] >= 10 ? String.valueOf(aIp[19]) : "0" + aIp[19]);
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy.MM.dd");
	}
}
