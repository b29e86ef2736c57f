/*
 * Command-line tool taking three paths: it prints both file sizes and their difference, then
 * compares the smaller file against the larger byte by byte. Each byte of the larger file that
 * does not line up is printed. The larger file is then copied to the third path, with four bytes
 * cut from each end of every read chunk.
 */
package com.velvotor.jdf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCompare {

	public FileCompare() {
		super();
	}

	public static void main(String[] args) throws Exception{
		long sz1 = FileUtil.sizeFile(args[0]);
		long sz2 = FileUtil.sizeFile(args[1]);
		System.out.println("src1:" + sz1+" :src2:" + sz2 + "======>" + Math.abs(sz1-sz2));
		
		// Equal sizes take the else branch, so args[1] counts as the changed file.
		if(sz1 > sz2)
		{
			campare(args[1], args[0]);
			copy(args[0], args[2]);
		}
		else
		{
			campare(args[0], args[1]);
			copy(args[1], args[2]);
		}
	}

	public static void campare(String src,String changed) throws IOException{

		BufferedInputStream fin = null;
		BufferedInputStream fin2 = null;
		File srcf = null;
		File srcf2 = null;

		try {

			srcf = new File(src);
			srcf2 = new File(changed);
			byte[] b = new byte[50000];

			fin = new BufferedInputStream(new FileInputStream(srcf));
			fin2 = new BufferedInputStream(new FileInputStream(srcf2));

			int data1 = 0;
			int data2 = 0;
			int i = 1;
			
			// On a mismatch only the changed file advances, printing each byte with its 1-based
			// position, until that byte equals the current source byte.
			while ((data2 = fin2.read()) != -1) {
				data1 = fin.read();
				// skip and print bytes of the changed file until they match the source again
				while(data1!=data2 && data2 != -1)
				{
					System.out.println("["+i+"]"+data2);
					data2 = fin2.read();
					i++;
				}
				i++;
			}

		}
		finally
		{
			if(fin!=null) fin.close();
			if(fin2!=null) fin2.close();
		}
	}
	
	public static void copy(String src,String dest) throws IOException{

		BufferedInputStream fin = null;
		BufferedOutputStream fout = null;

		String orgDest = dest;
		
		File srcf = null;
		File destf = null;

		String sFileName = "";

		try {

			srcf = new File(src);
			destf = new File(dest);
			
			// For example, a 20-byte file read in one chunk writes its bytes 4 to 15, which is 12
			// bytes.
			byte[] b = new byte[32773];

			fin = new BufferedInputStream(new FileInputStream(srcf));
			fout = new BufferedOutputStream(new FileOutputStream(destf));
			int i = 0;
			
			// each chunk is written without its first 4 and last 4 bytes
			while ((i = fin.read(b)) != -1) {
				// A chunk of 8 bytes or fewer has nothing left to write and is skipped.
				if (i > 8) fout.write(b,4,i-8);
			}

		}
		finally
		{
			if(fin!=null) fin.close();
			if(fout!=null) fout.close();
		}
	}

}
