/*
 * A single shared instance lists and deletes files on disk. getMrdList lists files with a given
 * extension in a root directory or one of its subdirectories. For each match it returns a number,
 * name, formatted modification time and size in KB. delMrdList deletes named files. Both methods
 * use isWithin to reject paths that resolve outside the directory they work on.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MrdFileListMgr{
    private static MrdFileListMgr instance = null;
    public static MrdFileListMgr getInstance(){
        if(instance == null){
            instance = new MrdFileListMgr();
        }
        return instance;
    }

    private MrdFileListMgr(){}

	public BeansMrdFileList[] getMrdList(String rootdir, String dirpath, String filekind, JspWriter out) throws Exception{
		String[] filelist = null;
		BeansMrdFileList mrdfilelistData = null;
		Vector mrdfilevector = new Vector();
		int dirFilenum = 0;
		int mrdFilenum = 1;

		
		File dir = null, tmpFile = null;
		int count = 0;
		

		// For "mrd" the listing is always of rootdir itself and dirpath is ignored; any other kind
		// lists rootdir/dirpath.
		if(filekind.equals("mrd"))
			dirpath = rootdir;
		else
			dirpath = rootdir + "/" + dirpath;

		Calendar date = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy'-'MM'-'dd a hh:mm");			

		if(!filekind.equals("mrd")){
			File baseDir = new File(rootdir + "/");
			File subDir = new File(dirpath);
			// The subdirectory must be the root itself or resolve canonically inside it; a dirpath
			// such as "../x" gives an empty array.
			if(!subDir.getCanonicalFile().equals(baseDir.getCanonicalFile()) && !isWithin(baseDir, subDir))
				return new BeansMrdFileList[0];
		}

		try{
			dir = new File(dirpath);
			filelist = dir.list();
			if( !dir.exists() ) return new BeansMrdFileList[0];
			filelist = dir.list();
			
			// Callers must handle null as well as an empty array, since an unreadable directory or
			// a caught exception returns null.
			if(filelist == null){
				System.out.println(dir + " mrd file not found:" + filelist);
				return null;
		    }

			dirFilenum = filelist.length;
        }catch(NullPointerException npe){
        	npe.printStackTrace();
        	return null;
        }

		for(int i = 0; i < dirFilenum; i++){

			// The suffix test is case-sensitive, and count numbers only the matching files,
			// starting at 1.
			if( filelist[i].endsWith("." + filekind) ){
				mrdfilelistData = new BeansMrdFileList();

				tmpFile = new File(dirpath + "/" + filelist[i]);

				date.setTime( new Date( tmpFile.lastModified() ) );


				count++;

				mrdfilelistData.setFilenum( count );
				mrdfilelistData.setFilename( filelist[i] );
				mrdfilelistData.setFiletime( formatter.format(date.getTime()) );
				// Integer division plus one, so 0 bytes shows as "1KB" and 2048 bytes as "3KB".
				mrdfilelistData.setFilelength( (tmpFile.length() / 1024) + 1 + "KB");
				tmpFile = null;

				mrdfilevector.addElement( mrdfilelistData );
			}
		}

		BeansMrdFileList[] mrdListData = new BeansMrdFileList[mrdfilevector.size()];
		mrdfilevector.toArray(mrdListData); 

		return mrdListData;
	}

	public void delMrdList(String dirpath, String[] filename, JspWriter out) throws Exception{
		String[] filelist = null;

		File tmpFile = null; 
		int dirFilenum = 0;
	
		try{
			// Each name is resolved under dirpath, and a name that resolves outside it or to
			// dirpath itself is skipped; the result of delete is ignored.
			File baseDir = new File(dirpath + "/");
			for(int i=0; i<filename.length; i++)
			{
				tmpFile = new File(dirpath + "/" + filename[i]);
				if(!isWithin(baseDir, tmpFile))
					continue;
				tmpFile.delete();


			}
		}catch(SecurityException se){
			se.printStackTrace();
        }
	}

	/**
	 * Compares canonical paths with a separator appended to the base. With base "/a/b", the target
	 * "/a/b/c" is inside, "/a/bc" is not, and "/a/b" itself is rejected by the length check.
	 */
	private static boolean isWithin(File base, File target) throws IOException{
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath) && targetPath.length() > basePath.length();
	}

}
