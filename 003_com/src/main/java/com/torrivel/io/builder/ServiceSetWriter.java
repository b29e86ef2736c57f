/*
 * Turns the directory configured for a group name into a listing payload and writes it to a
 * stream. The constructor loads builder.properties from the install directory's config folder into
 * a static field that all instances share. loadService looks up the group's directory and checks
 * the optional start directory. It then walks the tree with collectEntries into '>'-terminated
 * entries and prefixes them with a header from buildHeader. Errors in the lookup and walk are
 * caught and become the header's error text. writeTo sends the payload from the last loadService.
 */
package com.torrivel.io.builder;

import com.torrivel.common.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import torrivel.lib.torrivelDefine;

public class ServiceSetWriter 
{
	private static final Format dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Loaded by the first constructor call and reused afterwards; maps group names to directory
	 * paths.
	 */
	private static Properties buildProperties;
	/**
	 * Header plus listing bytes from the most recent loadService; empty until it runs.
	 */
	private byte[] payload;
	private static final String EMPTY = "";

	public ServiceSetWriter() 
		throws IOException
	{
		if (ServiceSetWriter.buildProperties == null)
		{
			String path = CommonUtil.installDir();

			FileInputStream fis = new FileInputStream(path+"config"+File.separator+
					"builder.properties");
			ServiceSetWriter.buildProperties = new Properties();
			ServiceSetWriter.buildProperties.load(fis);
			fis.close();
		}
		this.payload = new byte[0];
	}

	public final void loadService(String groupName)
	{
		loadService(groupName, null);
	}

	public final void loadService(String groupName, String startDir)
	{
		loadService(groupName, startDir, null);
	}

	public final void loadService(String groupName, String startDir, String filter)
	{
		byte[] vectorHeader = new byte[0];
		byte[] vectorBytes =  new byte[0];
		int numberOfEntry = 0;
		String directoryPath = null;
		File parentDir = null;
		String exception = null;
		
		StringBuffer vector = null;
		String vectorText = null;
		
		try
		{
			// Check the validity of the Search paramenter 
			if ((groupName == null) || (groupName.trim().length() < 1))
				throw new IllegalArgumentException("Paramenter[SEARCH] value is invalid check parameter!");
			
			directoryPath = buildProperties.getProperty(groupName);
			
			// Check whether the path information for this service set exists or not 
			if ((directoryPath == null) || (directoryPath.trim().length() < 1))
				throw new RuntimeException("There does not exist path information in builder.properties file related to group name["+groupName+"].");
			
			parentDir = new File(directoryPath);

			vector = new StringBuffer();

			// Set start point.
			if ((startDir != null) && (startDir.indexOf('/') != -1))
			{
				if (startDir.startsWith("\\") || startDir.startsWith("/"))
					startDir = startDir.replace('/', File.separatorChar);
				else
					throw new IllegalArgumentException("Search base must be absolute path started from root!");
			}

			numberOfEntry = collectEntries(vector, startDir, parentDir, 0, filter);

			vectorText = vector.toString();

			// Redefine directory separator from '\\' to '/' 
			if (vectorText.indexOf('\\') != -1)
				vectorText = vectorText.replace('\\', '/');

			vectorBytes = vectorText.getBytes();

		} catch (Exception e)
		{
			e.printStackTrace();

			// The message becomes the header's error text and vectorBytes stays empty.
			// numberOfEntry stays 0 when the walk did not finish.
			exception = e.getMessage();
		}

		try
		{
			vectorHeader = buildHeader(numberOfEntry, vectorBytes.length, groupName, exception);

			this.payload = new byte[vectorHeader.length+vectorBytes.length];

			System.arraycopy(vectorHeader, 0, this.payload, 0, vectorHeader.length);

			System.arraycopy(vectorBytes, 0, this.payload, vectorHeader.length, vectorBytes.length);

		} catch (IOException io)
		{
			// Failures while building the header are not carried in the payload; they surface as
			// an unchecked exception.
			throw new RuntimeException("Can not make Service set..\r\n\t"+io.toString());
		}
	}

	/**
	 * Same layout as the response header. The group name fills the service-name field and the
	 * entry count fills the data-set-count field. The ten placeholder bytes at offset 19 get
	 * header length plus listing length.
	 */
	private final byte[] buildHeader(int numberOfEntry, int vectorLength, String groupName,
									String exception) throws IOException
	{
		ByteArrayOutputStream byteStr = new ByteArrayOutputStream();
		byte[] ret = null;
		byte[] errorText = null;

		byteStr.write(torrivelDefine.D_SEPERATOR);

		errorText = EMPTY.getBytes();

		byteStr.write(errorText, 0, errorText.length);
		byteStr.write(torrivelDefine.D_SEPERATOR);
		byteStr.write(new byte[10]);
		byteStr.write(torrivelDefine.D_SEPERATOR);

		byteStr.write(69);
		byteStr.write(torrivelDefine.D_SEPERATOR);

		errorText = (exception == null) ? new byte[0] : exception.getBytes();

		byteStr.write(CommonUtil.toPacketNumber(errorText.length), 0, 10);
		byteStr.write(torrivelDefine.D_SEPERATOR);
		byteStr.write(errorText, 0, errorText.length);
		byteStr.write(torrivelDefine.D_SEPERATOR);

		byteStr.write(groupName.getBytes());
		byteStr.write(torrivelDefine.D_SEPERATOR);

		byteStr.write(CommonUtil.toPacketNumber(numberOfEntry), 0, 10);
		byteStr.write(torrivelDefine.D_SEPERATOR);

		byteStr.write(CommonUtil.toPacketNumber(vectorLength), 0, 10);
		byteStr.write(torrivelDefine.D_SEPERATOR);

		ret = byteStr.toByteArray();

		System.arraycopy(CommonUtil.toPacketNumber(ret.length+vectorLength), 0,
							ret, 19, 10);

		return ret;
	}
	
	/**
	 * Matches the part of name after its last '/' against a filter with an optional '*' at either
	 * end. "*Service*" tests that it contains "Service", "*.xsl" tests the suffix ".xsl", "th*"
	 * tests the prefix "th", and a filter without '*' needs an exact match. A filter of only
	 * whitespace matches everything. The caller passes only a non-null filter.
	 */
	private final boolean matchesPattern(String name, String filter) {
		if (filter != null && filter.trim().length() < 1)
			return true;
		
		String tok = name.substring(name.lastIndexOf('/') + 1);
		char first = filter.charAt(0);
		char end = filter.charAt(filter.length() - 1);
		
		// case 3 filter = "*Service*"
		if (first == '*' && end == '*' && filter.length() > 1)
		{
			return tok.indexOf(filter.substring(1, filter.length() - 1)) != -1;
		}
		// case 1 filter = "*.xsl"
		else if (first == '*')
		{
			return tok.endsWith(filter.substring(1));
		}
		// case 2 filter = "th*"
		else if (end == '*')
		{
			return tok.startsWith(filter.substring(0, filter.length() - 1));
		}
		else
		{
			if (filter.equals("*")) 
				return true;
			
			return tok.equals(filter);
		}
	}

	/**
	 * Appends entries and returns how many it added at this level and below. Directory entries are
	 * "path>" and file entries "path|size|yyyy-MM-dd HH:mm>", with paths relative to root, the
	 * parent of the group directory. Below depth 0, startDir carries that root rather than a start
	 * directory.
	 */
	private final int collectEntries(StringBuffer entry, String startDir, File parentDir,
										int depth, final String filter) throws IOException
	{
		if (!parentDir.isDirectory())
			return 0;
	
		String canon = null;

		int vector = 0;
		// Below the top level the caller passes the root path in startDir
		String root = startDir;

		if (depth == 0)
		{
			canon = parentDir.getCanonicalPath();

			int idx = canon.lastIndexOf(File.separatorChar);

			// Start directory
			if ((startDir != null) && (startDir.trim().length() > 0))
			{
				// The group directory's last segment with its leading separator, e.g. "/svc" for
				// /opt/app/svc; the start directory must begin with it.
				String remanider = canon.substring(idx);
				
				if (startDir.indexOf(remanider) == 0)
				{
					String src = startDir;
					// The rest of startDir, e.g. "/a/b" from "/svc/a/b", is resolved under the
					// group directory. The canonical check below rejects paths such as
					// "/svc/../other" that leave it.
					parentDir = new File(parentDir, startDir.substring(remanider.length()));

					String requested = parentDir.getCanonicalPath();
					String base = canon.endsWith(File.separator) ? canon : canon + File.separator;

					if (!requested.equals(canon) && !requested.startsWith(base))
						throw new RuntimeException("Requested directory is not located under the group directory.");

					if(parentDir.exists())
					{
						root = canon.substring(0, idx);

						// Set starting point
						int cnt = 1;
						int nextseparator = -1;

						// Emit one entry per path level of the start directory
						do
						{
							// For "/svc/a/b" this loop emits "/svc>", "/svc/a>" and "/svc/a/b>",
							// counting 3. cnt becomes -1 after the last segment, and a trailing
							// separator ends the loop through cnt reaching the length.
							if(cnt == -1 || cnt == src.length()) break;

							nextseparator = src.indexOf(File.separatorChar, cnt);
							entry.append("");

							entry.append((nextseparator == -1) ? src : src.substring(0, nextseparator));
							entry.append('>');
							vector++;
							cnt = (nextseparator == -1) ? -1 : nextseparator+1;

						}while(cnt != src.length());
					}
					else
					{
						throw new RuntimeException("Requested directory["+parentDir.getCanonicalPath()+"] does not exist in the file system");
					}
				}
				else
				{
					throw new RuntimeException("Root directory in [DIRECTORY] value is invalid.");
				}
			}
			// Root Directory
			else
			{
				root = canon.substring(0, idx);

				entry.append("");

				entry.append(canon.substring(idx));
				entry.append('>');
				vector++;
			}
		}

		// Directories are always listed so the walk can descend; files are tested against the
		// filter when one is given.
		File[] files = parentDir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory())
					return true;
				
				if (filter != null && !matchesPattern(pathname.getName(), filter)) 
					return false;
				
				if (pathname.getName().endsWith(".class"))
					return true;
				else if (pathname.getName().endsWith(""))
					return true;
				else
					return false;
			}
		});

		// Each listed item counts once here; subdirectories add their contents through the
		// recursive call.
		vector += files.length;

		for(int loop=0; loop<files.length; loop++)
		{
			canon = files[loop].getCanonicalPath();

			// Strips everything up to and including root, e.g. /opt/app/svc/a/x.class becomes
			// /svc/a/x.class.
			canon = canon.substring(canon.indexOf(root)+root.length());

			if (files[loop].isDirectory())
			{
				
				entry.append("");
				entry.append(canon);
				entry.append('>');
				
				// Passes root as startDir and a non-zero depth, so the child skips the
				// start-directory handling.
				vector += collectEntries(entry, root, files[loop], ++depth, filter);
			}
			else
			{
				entry.append((canon.endsWith(".class") ? "" : ""));
				entry.append(canon).append('|');
				entry.append(files[loop].length()).append('|');
				entry.append(dateFormat.format(new Date(files[loop].lastModified())));
				entry.append('>');
			}
		}

		return vector;
	}

	/**
	 * Closes the stream after writing, so the caller cannot write more to it.
	 */
	public final void writeTo(OutputStream os) throws IOException
	{
		os.write(this.payload);
		os.flush();
		os.close();
	}
}
