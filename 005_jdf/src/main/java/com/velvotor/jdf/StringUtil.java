package com.velvotor.jdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static utility methods related to String.
 */
public class StringUtil {

	/**
	 * Searches old string and insert new string into the original string
	 * @param line
	 * @param oldString
	 * @param newString
	 * @return
	 */
	public static String changeString(String line, String oldString, String newString) {
		int index = 0;
		// Searching resumes after the inserted text, so a newString that contains oldString is not
		// replaced again. An empty oldString throws an OutOfMemoryError here because the string
		// grows forever.
		while ((index = line.indexOf(oldString, index)) >= 0) {
			line = line.substring(0, index) + newString + line.substring(index+oldString.length());
			// Example: "aXa" with "a"->"bb" gives "bbXbb" after two passes, and index skips each
			// "bb".
			index += newString.length();
		}
		return line;
	}

	/**
	 * Wraps every "http://" URL in 'str' into an anchor tag.
	 * A URL ends at the next space, newline or the end of the string.
	 * @param str
	 * @return
	 */
	public static String changeUrl(String str){
		
		StringBuffer newStr = new StringBuffer();
		int head, tmpsearch, end, bound, searchStart = 0;
		bound = str.length();
		end = 0;

		// The loop stops once a URL runs to the end of the string, because end then equals bound.
		// If the input is empty, the loop never runs and nothing is appended.
		while(bound != end){
			String url;
			head = str.indexOf("http://", searchStart);
			if(head == -1){
				newStr.append(str.substring(searchStart, bound));
				break;
			}
			end = str.indexOf(" ", head);
			tmpsearch = str.indexOf("\n", head);
			// Whichever of space or newline comes first ends the URL. When there is no space, end
			// is -1, so the newline check is repeated below.
			if(tmpsearch != -1 && tmpsearch < end) end = tmpsearch;
			if(end == -1){
				if(tmpsearch != -1){
					end = tmpsearch;
				} else end = bound;
			}
			url = str.substring(head, end);
			newStr.append(str.substring(searchStart, head));
			// The URL is inserted into both the attribute and the text, so quotes and angle
			// brackets are turned into entities first.
			url = escapeUrlMarkup(url);
			newStr.append("<a href='"+ url +"' target='_blank' >"+url+"</a>");
			// The delimiter itself is not part of the URL and is copied with the next segment.
			searchStart = end;
		}
		return newStr.toString();
	}
	
	private static String escapeUrlMarkup(String url) {
		StringBuffer sb = new StringBuffer(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			switch (c) {
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Adds '>' character before 'comment'.
	 * @param comment
	 * @return
	 */
	public static String makeResString(String comment) {
		int length = comment.length();
		StringBuffer buffer = new StringBuffer();
		buffer.append(">");
		for (int i=0; i<length; i++) {
			String comp = comment.substring(i, i+1);
			// A '>' goes after every newline, so each quoted line begins with it, including an
			// empty last line.
			if ("\n".compareTo(comp) == 0) {
				buffer.append(comp);
				buffer.append(">");
			} else buffer.append(comp);
		}
		return buffer.toString();
	}
	
	/**
	 * Adds '>' character before 'comment'. Place 'name', 'write_date' and a separator line into front of the 'comment'.
	 * @param comment
	 * @return
	 */
	public static String makeResString(String comment, String name, String write_date) {
		int length = comment.length();
		StringBuffer buffer = new StringBuffer();
		// The header line in Korean names the author and the date, followed by a dashed separator
		// line.
		buffer.append("" + name + "님이 " + write_date + "에 작성하신 글입니다.\n------------------------------------------------------------------------------\n");
		buffer.append(">");
		for (int i=0; i<length; i++) {
			String comp = comment.substring(i, i+1);
			if ("\n".compareTo(comp) == 0) {
				buffer.append(comp);
				buffer.append(">");
			} else buffer.append(comp);
		}
		return buffer.toString();
	}
	
	/**
	 * Shortens 'title' and appends "..." when it is longer than 'len' characters.
	 * @param title
	 * @param len
	 * @return
	 */
	public static String getTitleString(String title, int len) {
		if (title == null)
			return "";
		// The result is len+2 characters long: len-1 kept characters plus "...". With len <= 0 and
		// a non-empty title, substring throws.
		if (title.length() > len) {
			title = title.substring(0, len - 1);
			title = title + "...";
		}
		return title;
	}
	
	/**
	 * Returns the icon image name for the extension of 'filename'
	 * @param filename
	 * @param imgdir the directory of icons.
	 * @return extension name of 'filename' as a gif image, or "unknown.gif".
	 */
	public static String getIconImg(String filename, String imgdir){
		String preFileName = null;
        String fileExtention = null;
        // Only the text after the last dot counts, so "a.tar.gz" looks for "gz.gif". A name
        // without a dot looks for ".gif".
        int nFileIndex = filename.lastIndexOf(".");
        if (nFileIndex != -1) {
            preFileName = new String(filename.substring(0, nFileIndex));
            fileExtention = new String(filename.substring(nFileIndex + 1));
        } else {
            preFileName = new String(filename);
            fileExtention = "";
        }
        fileExtention = fileExtention.toLowerCase();

        // The icon is chosen only if a file with that name exists in imgdir.
        File f = new File(imgdir, fileExtention + ".gif");
        if (f.exists())
            return (fileExtention + ".gif");
        return "unknown.gif";
	}
	
	/**
	 * Retuns a string formatted Hexa-decimal byte array.
	 * @param dump byte array.
	 * @return a string formatted Hexa-decimal byte array.
	 */
	public static String getHexaDumpString(byte[] dump) {
		return getHexaDumpString(dump, System.getProperty("file.encoding"));
	}
	
	/**
	 * Retuns a string formatted Hexa-decimal byte array.
	 * @param dump byte array.
	 * @param enc encoding used for the text column.
	 * @return a string formatted Hexa-decimal byte array.
	 */
	public static String getHexaDumpString(byte[] dump, String enc) {
		StringBuffer sb = new StringBuffer();
		try {
			String sep = System.getProperty("line.separator");
			int i = 0;
			for (i = 0; i < dump.length; i++) {
				// Each row holds 16 bytes. When a row starts, the text for the row before it is
				// written first.
				int offsetIdx = i / 16;

				if (i % 16 == 0) {
					if (i != 0) {
						sb.append(" ; ");
						int startidx = (offsetIdx - 1) * 16;
						int len = Math.min(16, dump.length - (offsetIdx - 1) * 16);
						String str = new String(dump, startidx, len, enc);
						sb.append(str);
						sb.append(sep);
					}
					sb.append(getHexaIndexString(i) + ":");
				}
				// A negative byte is sign-extended to eight hex digits, so only the last two are
				// kept. For example, -1 becomes "ffffffff" and then "ff".
				String hex = Integer.toHexString(dump[i]);
				if (hex.length() > 2)
					hex = hex.substring(hex.length() - 2);
				else if (hex.length() < 2)
					hex = "0" + hex;

				sb.append(" ");
				sb.append(hex);
			}

			// The last row is padded with three spaces per missing byte so its text column lines
			// up.
			if (i % 16 != 0) {
				while (i % 16 != 0) {
					sb.append("   ");
					i++;
				}
			}
			int offsetIdx = i / 16;
			sb.append(" ; ");
			// With an empty array, offsetIdx is 0, the start is -16, and the exception is caught,
			// leaving an empty result.
			String str = new String(dump, (offsetIdx - 1) * 16, Math.min(16, dump.length - (offsetIdx - 1) * 16), enc);
			sb.append(str);
			sb.append(sep);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static String getHexaIndexString(int lineidx) {
		StringBuffer str = new StringBuffer(Integer.toHexString(lineidx));
		// The offset is left-padded to 8 hex digits. For example, 32 becomes "00000020h".
		if (str.length() < 8) {
			while (8 != str.length())
				str.insert(0, "0");
		}
		str.append("h");
		return str.toString();
	}
	
	/**
	 * Verifies a jumin serial number.
	 * @param juminnum the serial number
	 * @return if valid 'true' otherwise 'false'
	 */
	public static boolean isValidJumin(String juminnum) {
		try {
			int sum = 0;
			// This is a weighted sum of the first 12 digits with weights 2 through 9, then 2
			// through 5. Non-digit characters are not rejected.
			sum =
				(juminnum.charAt(0) - 48) * 2
					+ (juminnum.charAt(1) - 48) * 3
					+ (juminnum.charAt(2) - 48) * 4
					+ (juminnum.charAt(3) - 48) * 5
					+ (juminnum.charAt(4) - 48) * 6
					+ (juminnum.charAt(5) - 48) * 7
					+ (juminnum.charAt(6) - 48) * 8
					+ (juminnum.charAt(7) - 48) * 9
					+ (juminnum.charAt(8) - 48) * 2
					+ (juminnum.charAt(9) - 48) * 3
					+ (juminnum.charAt(10) - 48) * 4
					+ (juminnum.charAt(11) - 48) * 5;
			if (sum == 0)
				return false;
			// The check digit is (11 - sum % 11) % 10. For example, sum % 11 = 1 gives 10, which
			// becomes 0.
			sum = sum % 11;
			sum = 11 - sum;
			if (sum > 9)
				sum -= 10;
			if (sum == juminnum.charAt(12) - 48)
				return true;
			return false;
		} catch (Exception e) {
			//ignore
		}
		return false;
	}

	/**
	 * 공백을 기준으로 String을 Vector 형태로 만드는 메소드
	 * @param datas 탭,스페이스로 구분된 String
	 *  
	 * @return 분리된 토큰들을 담은 Vector
	 */
	public static Vector makeStringToVector(String datas) {
		return makeStringToVector(datas," \t\n\r\f");
	}
	
	/**
	 * 지정한 구분자로 String을 Vector 형태로 만드는 메소드
	 * @param datas 스트링 형태의 datas.
	 * @param delimeter 스트링을 나눌 구분자
	 * @return Vector형태의 결과값.
	 */
	
	public static Vector makeStringToVector(String datas, String delimeter) {
		Vector ret= new Vector();
				 
		StringTokenizer st = new StringTokenizer(datas, delimeter);
		while(st.hasMoreTokens()) {
			ret.add(st.nextToken());
		}
		
		return ret;
	}
	/**
	 * Vector에 집어넣은 데이터를 구분자와 함께 String으로 반환한다.
	 * 
	 * 
	 * @param datas 벡터형태의 datas.
	 * @param delimeter 스트링에 삽입할 구분자
	 * @return 스트링 형태의 결과값.
	 */
	public static String makeVectorToString(Vector datas,String delimeter) {
		StringBuffer st = new StringBuffer();
		for(int i=0; i<datas.size(); i++){
			st.append(datas.get(i));
			st.append(delimeter);
		}
		String ret = st.toString();
		// Only the one trailing delimiter is removed. An empty Vector gives "".
		if(ret.endsWith(delimeter)) ret = ret.substring(0, ret.length() - delimeter.length()); 
		return ret;
	}

	/**
	 * 영문 -> 한글 변환 (ISO-8859-1 -> EUC-KR)
	 * 
	 * @param
	 * @return java.lang.String - 변환된 String 값
	 * 
	 */
	public static String E2K(String str) {
		String tmp = new String("");		
		// If the conversion fails, an empty string is returned.
		if (str == null || str.length() == 0) return "";
		try {
			tmp = new String(str.getBytes("ISO-8859-1"), "EUC-KR");
		} catch (UnsupportedEncodingException e) {
		} catch (Exception e) {
		}
		return tmp;
	}	
	
	/**
	 * 한글 -> 영문 변환 (EUC-KR -> ISO-8859-1)
	 * 
	 * @param
	 * @return java.lang.String - 변환된 String 값
	 * 
	 */
	public static String K2E(String str) {
		String tmp = new String("");		
		if (str == null || str.length() == 0) return "";
		try {
			tmp = new String(str.getBytes("EUC-KR"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		} catch (Exception e) {
		}
		return tmp;
	}	

	public static String getStackTrace(Throwable e) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(bos);
		e.printStackTrace(writer);
		writer.flush();
		return bos.toString();
	}
	
	/**
	 * 2진수문자열을 BitSet로 변환한다.
	 * 
	 * @param bs 2진수 문자열
	 * @return BitSet 비트셋트
	 */
	public static BitSet binaryStringToBitSet(String bs) {
		int bs_size = bs.length();
		BitSet bitSet = new BitSet(bs_size);
		for (int i = 0; i < bs_size; i++) {
			// Character index 0 is the highest bit. For example, "110" sets bits 2 and 1.
			if (bs.charAt(i) == '1') bitSet.set(bs_size-i - 1);
		}
		return bitSet;
	}
	
	/**
	 * BitSet을 2진수 문자열로 변환한다.
	 * 
	 * @param bs 비트셋트
	 * @return String 2진수 문자열
	 */
	public static String bitSetToBinaryString(BitSet bs) {
		// size() is the allocated capacity, usually a multiple of 64, so the result keeps its
		// leading zeros. For example, "110" comes back as 64 characters.
		int bs_size  = bs.size();
		char[] char_array = new char[bs_size];
		Arrays.fill(char_array, '0');
		for (int i = bs_size-1; i >= 0; i--) {
			if (bs.get(i)) char_array[bs_size-i-1] = '1';
		}
		return new String(char_array);
	}
	
	/**
	 * ~코드~|~값~ 형태에서 코드만 추출하는 메소드
	 * @param val
	 * @return ~값~에 해당하는 코드.
	 */
	public static String getCode(String val){
		try{
			if(val == null) return "";
			// A blank value is returned as it is, not as "".
			if(val.trim().equals("")) return val;
			StringTokenizer st = new StringTokenizer(val, "|");
			// StringTokenizer skips empty tokens, so "|b" yields "b" as the code.
			return st.nextToken();
		}catch(Exception e){
			return "";
		}
	}

	/**
	 * ~코드~|~값~ 형태에서 값만 추출하는 메소드
	 * @param val
	 * @return ~값~에 해당하는 값만..
	 */
	public static String getValue(String val){
		try{
			if(val == null) return "";
			if(val.trim().equals("")) return val;
			// Without a '|', the value is "". With nothing after the '|', the second nextToken
			// throws and "" is returned.
			if(val.indexOf("|") == -1) return "";
			StringTokenizer st = new StringTokenizer(val, "|");
			st.nextToken();
			return st.nextToken();
		}catch(Exception e){
			return "";
		}
	}
	
	public static String hexaToString(String hexaStr) {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i < hexaStr.length(); i+=2)
		{
			// An odd length leaves a final single hex digit, which is parsed alone. Invalid hex
			// throws NumberFormatException.
			String hexa = hexaStr.substring(i , Math.min(i+2, hexaStr.length()));
			sb.append((char)Integer.parseInt(hexa, 16));
		}
		return sb.toString();
	}
	
	/**
	 * DecimalFormat is not thread-safe, so this instance shared across all callers is used under a lock.
	 */
	private static DecimalFormat kbdf = new DecimalFormat("###,##0.00");
	
	public static String getKiloByteString(long byte_value) {
		// The value is divided as a float. For example, 1536 becomes "1.50".
		synchronized (kbdf) {
			return kbdf.format(byte_value/1024.00F);
		}
	}
	
	public static void main(String[] args) {
		System.out.println(hexaToString("42494E2050415448202F56504D63616368652F746D706D6F64656C2F34313431393731344344363234413434"));
	}
	

	public static String stringPad(String str, char ch , int length)
	{
		if(str == null) str = "";
		// Padding is counted in bytes of the platform charset, not in characters. A multibyte
		// character may be cut in half when truncating.
		byte[] body = str.getBytes();
		byte[] dest = new byte[length];
		if(body.length > length )
		{
			System.arraycopy(body , 0, dest, 0, length);
			String temp = new String(dest);
			if(temp.equals("")) {
				temp = new String(dest,0,dest.length-1);
				temp= temp + " ";
			}
			return temp;
		}
		int dif = length - body.length;

		// The fill goes on the left, so the text ends up right-aligned.
		for(int i=0; i< dif; i++) dest[i] = (byte)ch;
		System.arraycopy(body, 0 , dest, dif, body.length );
		return new String(dest);
	}

	public static String stringPadLeft(String str, char ch , int length)
	{
		if(str == null) str = "";
		byte[] body = str.getBytes();
		byte[] dest = new byte[length];
		if(body.length > length )
		{
			System.arraycopy(body , 0, dest, 0, length);
			return new String(dest);
		}
		int dif = length - body.length;
	
		System.arraycopy(body, 0 , dest, 0, body.length );
		// The fill goes after the text, so it ends up left-aligned.
		for(int i=body.length; i< length; i++) dest[i] = (byte)ch;
		
		return new String(dest);
	}
	
	public static boolean isDigit(String arg)
	{
		return isDigit( arg, 0, arg.length() );
	}
	
	public static boolean isDigit(String arg, int start , int length)
	{
		String cropedString = arg.substring(start, start + length);
		try
		{
			// This accepts a leading '-' or '+' and fails on an empty string or one over the long
			// range.
			Long.parseLong( cropedString );
		}
		catch( NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	public static boolean isAlphabet(String arg)
	{
		return isAlphabet(arg, 0, arg.length());
	}
	
	public static boolean isAlphabet(String arg, int start, int length)
	{
		String cropedString = arg.substring( start, start + length);
		char ch;
		for(int i=0; i < cropedString.length(); i++)
		{
			ch = cropedString.charAt(i);
			
			// Codes 91 to 96 ('[' through '`') also pass this check.
			if( ch < 65 || ch > 122) return false;
			
		}
		return true;
	}
	
} // end of class
