/*
 * Classifies the platform by lowercasing the "os.name" system property and searching it for
 * substrings. Each check reads the property again, so nothing is cached. The Windows version
 * checks need a name that starts with "win" and has the version token after position 0. isUnix
 * joins a plain "unix" match with the Linux, AIX, HP-UX, Solaris and MPE/iX checks. The class also
 * offers thin sleep and yield wrappers over the current thread.
 */
package com.rennofen.reportdesigner30.install;

public class OS
{
	public OS(){}
	public static boolean isWindows()
	{
	 	String osname = System.getProperty("os.name").toLowerCase();
		return osname.startsWith("win");
	}
	public static boolean isWindows2000()
	{	boolean tf=false;
		String osname = System.getProperty("os.name").toLowerCase();
		// The token cannot sit at position 0 because the name starts with "win", so > 0 works
		// here. For example, "windows 2000" gives an index of 8, which is true.
		if(isWindows()&&osname.indexOf("2000") > 0)
		{	tf = true;
		}
		return tf;
	}
	public static boolean isWindowsNT()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (isWindows()&&osname.indexOf("nt") > 0);
	}
	public static String getLocale(){
		// This is only the language code from user.language, lowercased, with no country part.
		return System.getProperty("user.language").toLowerCase();
	}
	public static boolean isWindowsXP()
	{	boolean tf=false;
		String osname = System.getProperty("os.name").toLowerCase();
		if(isWindows())
		{	osname=osname.toLowerCase();
			if(osname.indexOf("xp") > 0)
			{   tf = true;
			} 
		}
		return tf;
	}
	public static boolean isWindows98()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (isWindows()&&osname.indexOf("98") > 0);
	}

	public static boolean isWindows95()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (isWindows()&&osname.indexOf("95") > 0);
	}

	public static boolean isUnix()
	{	String osname = System.getProperty("os.name").toLowerCase();
		// Any of the listed families counts, so "Linux" is true here even though it never contains
		// "unix".
		return (osname.indexOf("unix") >= 0 ||
			isLinux() || isAix() || isHpUnix() || isSolaris() || isMpeUnix());
	}

	public static boolean isAix()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("aix") >= 0);
	}

	public static boolean isLinux()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("linux")>= 0);
	}

	public static boolean isHpUnix()
	{   String osname = System.getProperty("os.name").toLowerCase();
		// "irix" is counted by this check too.
		return (osname.indexOf("hp-ux") >= 0 || osname.indexOf("hpux") >= 0
			|| osname.indexOf("irix") >= 0);
	}

	public static boolean isSolaris()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("solaris") >= 0 || osname.indexOf("sunos") >= 0);
	}

	public static boolean isMac()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("mac os") >= 0 || osname.indexOf("macos") >= 0);
	}

	public static boolean isOs2()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("os/2") >= 0);
	}

	public static boolean isNetware()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("netware") >= 0);
	}

	public static boolean isMpeUnix()
	{	String osname = System.getProperty("os.name").toLowerCase();
		return (osname.indexOf("mpe/ix") >= 0);
	}

	/** Sleep for a specified length of time. */
	public static void sleep(long millis) {
		try {
			// The exception is swallowed, so an interrupt ends the wait early without telling the
			// caller.
			Thread.currentThread().sleep(millis);
		} catch (Exception e) {}
	}
	/** Yield the rest of the thread's quantum */
	public static void yield(){
		Thread.currentThread().yield();
	}
}
