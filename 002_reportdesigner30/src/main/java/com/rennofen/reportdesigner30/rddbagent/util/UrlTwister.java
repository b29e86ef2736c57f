/*
 * Obscures a string reversibly: process URL-encodes it, reverses the characters, shifts each byte
 * by a position-dependent amount and URL-encodes the result, printing every stage. unprocess runs
 * the inverse steps in the opposite order. main makes one round trip on a sample URL.
 */
package com.rennofen.reportdesigner30.rddbagent.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlTwister {

	public static void main(String[] args) {
		byte[] b = new byte[1];
		b[0] = 17;
		System.out.println(new String(b) + "8");
		
		String s = "http://www.sample.example/~user/a.jsp?id=java \uac00A";
		String s2 = process(s);
		unprocess(s2);
	}
	
	public static String unprocess(String s) {
		System.out.println(s);
		String s2 = URLDecoder.decode(s);
		System.out.println("decoding :\n" + s2);

		// untwist
		byte[] data = untwist(s2);
		System.out.println("untwist  :\n" + new String(data));

		// reverse
		StringBuffer sb = new StringBuffer(new String(data));
		String s3 = sb.reverse().toString();
		System.out.println("reverse  :\n" + s3);

		// url decoding
		String s4 = URLDecoder.decode(s3);
		System.out.println("decoding :\n" + s4);
		
		return s4;
	}
	
	public static String process(String s) {
		System.out.println(s);
		String s2 = URLEncoder.encode(s);
		System.out.println("encoding :\n" + s2);

		// reverse
		String s3 = new StringBuffer(s2).reverse().toString();
		System.out.println("reverse  :\n" + s3);

		// twist
		byte[] data = twist(s3);
		System.out.println("twist    :\n" + new String(data));

		// url encoding
		String s4 = URLEncoder.encode(new String(data));
		System.out.println("twist encoding :\n" + s4);
		
		return s4;
	}

	private static byte[] untwist(String s) {
		byte[] data = s.getBytes();
		int size = data.length;

		for (int i = 0; i < size; i++) {
			byte b = data[i];
			data[i] = untwist(b, i + 1);
		}
		return data;
	}

	private static byte[] twist(String s) {
		byte[] data = s.getBytes();
		int size = data.length;

		for (int i = 0; i < size; i++) {
			byte b = data[i];
			data[i] = twist(b, i + 1);
		}
		return data;
	}

	private static byte twist(byte b, int tw) {
		// The shift is (position % 95) / 8, so 0 to 11; positions 1 to 7 are unchanged, and
		// position 16 adds 2, taking byte 126 to 128, which wraps to 128 − 95 = 33.
		int shift = tw % 95;

		int i = b + shift / 8;
		if (i > 126) {
			i -= 95;
		}
		return (byte) i;
	}

	private static byte untwist(byte b, int tw) {
		int shift = tw % 95;

		// For bytes in 32..126 this wrap undoes twist's: untwist(33, 16) gives 31, then 31 + 95 =
		// 126, so each twisted byte is restored.
		int i = b - shift / 8;
		if (i < 32) {
			i += 95;
		}
		return (byte) i;
	}
}
