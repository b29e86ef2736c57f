package com.velvotor.jdf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public FileUtil() {
		super();
	}

	/**
	 * 
	 * <p> 절대경로로 된 파일명에서 파일명만 가져옮
	 * @param   filename - 파일명
	 * @return   filename
	 */
	public static String getOnlyFileName(String filename) {
		File file = new File(filename);
		return file.getName();
	}

	
	/**
	 * 
	 * <p> 인자로 넘어온 dir이 directory인지 판단한다.
	 * @param   dir - 판단할 디렉토리명
	 * @return   true/false
	 */
	public static boolean isDirectory(String dir){
		File file = new File(dir);
		return file.isDirectory();
	}

	/**
	 * 
	 * <p> 인자로 넘어온 파일이 존재하는지 확인한다.
	 * @param   filename - 확인할 파일명
	 * @return   true/false
	 */
	public static boolean isExist(String filename){
		File file = new File(filename);
		return file.exists();
	}

	/**
	 * 
	 * <p> 인자로 넘어온 파일이 File(일반 파일)인지 확인
	 * @param   filename - 확인할 파일명
	 * @return   true/false
	 */
	public static boolean isFile(String filename){
		File file = new File(filename);
		return file.isFile();
	}

	/**
	 * 
	 * <p> 디렉토리를 생성한다.
	 * @param   tmpdir - 생성할 디렉토리명
	 * @return   true/false
	 */
	public static boolean makeDir(String tmpdir) {
		boolean ret = false;
		// Only creates the last path element; parent directories must already exist, otherwise
		// mkdir returns false.
		if (!isExist(tmpdir) || !isDirectory(tmpdir)){
			File tmpFile = new File(tmpdir);
			ret = tmpFile.mkdir();
		}
			
		return ret;			
	}
	
	/**
	 * 
	 * <p> 디렉토리를 삭제한다(공백일 경우만 가능)
	 * @param   dirName - 디렉토리명
	 * @return   true/false
	 */
	public static boolean deleteDirectory(String dirName){
		boolean ret = false;

		File file = new File(dirName);
		String list[] = file.list();
		// list is null when the path is not a directory, so files and non-empty directories are
		// left alone and false is returned.
		if (list!=null && list.length==0){
			ret = file.delete();
		}
		
		return ret;
	}

	
	/**
	 * 
	 * <p> 파일명을 삭제한다.
	 * @param   filename - 삭제할 파일명
	 * @return   true/false
	 */
	public static boolean deleteFile(String filename){
		boolean ret = false;
		
		File file = new File(filename);
		ret = file.delete();
		
		return ret;		
	}
	
	/**
	 * 
	 * <p> 파일명을 삭제한다.
	 * @param   dir - 삭제할 파일명의 디렉토리위치
	 * @param   filename - 삭제할 파일명
	 * @return   true/false
	 */
	public static boolean deleteFile(String dir, String filename){
		boolean ret = false;
		
		File file = new File(dir, filename);
		ret = file.delete();
		
		return ret;		
	}
	
	/**
	 * 
	 * <p> 파일의 크기를 알아낸다.
	 * @param   dir - 크기를 알아낼 파일명의 디렉토리위치
	 * @param   filename - 크기를 알아낼 파일명
	 * @return   파일 size
	 */
	public static long sizeFile(String dir, String filename) {
		File file = new File(dir, filename);
		return file.length();
	}
	
	/**
	 * 
	 * <p> 파일의 크기를 알아낸다.
	 * @param   filename - 크기를 알아낼 파일명
	 * @return   파일 size
	 */
	public static long sizeFile(String filename){
		File file = new File(filename);
		// length() returns 0 for a missing file, so absence cannot be told apart from an empty
		// file here.
		return file.length();
	}
	
	/**
	 * 
	 * <p> 절대경로로 파일이름이 주어졌을때 이파일을 src에서 dest로 이동한다.   		
	 * 만약 동일한 파일명이 있다면 원래 파일명+번호를 붙여서 저장한다.
	 * @param   src - 이동할 파일명
	 * @param   dest  - 이동될 파일명
	 * @return   새롭게 생성된 파일이름(경로포함)
	 */
	public static String moveFile(String src,String dest)  throws IOException {
		return moveFile(src, dest, false);
	}
	
	/**
	 * 
	 * <p> 절대경로로 파일이름이 주어졌을때 이파일을 src에서 dest로 복사한다.   		
	 * 만약 동일한 파일명이 있다면 원래 파일명+번호를 붙여서 저장한다.
	 * @param   src - 복사할 파일명
	 * @param   dest  - 복사될 파일명
	 * @return   새롭게 생성된 파일이름(경로포함)
	 */
	public static String copyFile(String src,String dest)  throws IOException {
		return moveFile(src, dest, true);
	}

	/**
	 * 
	 * <p> 절대경로로 파일이름이 주어졌을때 이파일을 src에서 dest로 이동(또는 복사)한다.   		
	 * 만약 동일한 파일명이 있다면 원래 파일명+번호를 붙여서 저장한다.
	 * @param   src - 복사할 파일명
	 * @param   dest  - 복사될 파일명
	 * @param   isCopy - true(복사)
	 * @return   새롭게 생성된 파일이름(경로포함)
	 */
	public static String moveFile(String src,String dest, boolean isCopy)  throws IOException {

		BufferedInputStream fin = null;
		BufferedOutputStream fout = null;
		
		File srcf = null;
		File destf = null;

		String sFileName = dest;

		try {

			srcf = new File(src);
			destf = new File(dest);
			
			// An existing target is never overwritten; a numbered free name is picked instead.
			if(destf.exists()) //이미 동일한 이름의 파일이 존재하는 경우
			{
				String preFileName = null;
				String fileExtention = null;
				//화일명 번호 1씩 증가시켜감
				int nFileIndex = dest.lastIndexOf(".");
				if (nFileIndex != -1) {	//화일 extention이 있는경우 extention 앞에 번호를 붙임
					preFileName = new String(dest.substring(0, nFileIndex));
					fileExtention =new String(dest.substring(nFileIndex + 1));
				} else {	//화일 extention이 없는경우는 파일명 전체 뒤에 번호를 붙임
					preFileName = new String(dest);
					fileExtention = "";
				}
				//해당 파일이 존재하는 동안은 파일명의 마지막에 1씩증가하는 번호를 붙인다.
				int nNum = 0;
				// Numbers start at 0: "a.txt" becomes "a0.txt", then "a1.txt". Without an
				// extension a trailing dot is added, e.g. "a0.".
				while(destf.exists())
				{
					sFileName = preFileName + nNum + "." + fileExtention;
					destf = new File(sFileName);
					nNum++;
				}				
			} 
			
			byte[] b = new byte[1024];
			int i = 0;			

			fin = new BufferedInputStream(new FileInputStream(srcf));
			fout = new BufferedOutputStream(new FileOutputStream(destf));

			while ((i = fin.read(b)) != -1) {
				fout.write(b,0,i);
			}
			
			//copy가 아닌경우만 파일삭제
			if(!isCopy) {
				fin.close();
				fout.close();
				if(!srcf.delete()) throw new IOException("Cannot delete source file: " + src);
			}
			
			// Returns the name actually written, which differs from dest whenever a numbered name
			// was picked.
			return sFileName;
		}
		finally	{
			if(fin != null) fin.close();
			if(fout != null) fout.close();
		}
	}
	
	/**
	 * 
	 * <p> 절대경로로 된 파일명이나 디렉토리명에서 디렉토리명만 뽑아낸다.
	 * @param   file_path - 파일명 또는 디렉토리명
	 * @return   디렉토리명
	 */
	public static String getLastDirectoryName(String file_path)  throws IOException {
		String canpath = "";
		
		try {		
			File file = new File(file_path);
			if(file.isFile()) {
				canpath = file.getAbsoluteFile().getParent();
			}
			else {
				// For a directory or a missing path the canonical path is used, so a relative name
				// still yields its last directory element.
				canpath = file.getCanonicalPath();
			}
			
			int idx = canpath.lastIndexOf(File.separator);
			canpath = canpath.substring(idx+1);			
		}
		catch(Exception e) {
			// Failures are printed and swallowed; the result is then an empty string.
			e.printStackTrace();
		}
		
		return (canpath);
	}	
}
