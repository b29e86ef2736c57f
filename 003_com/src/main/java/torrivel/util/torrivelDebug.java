package torrivel.util;

import java.io.FileOutputStream;

/**
 * 
 * torrivel debugging tools
 *
 */
public final class torrivelDebug 
{
	public static void writeCheckTime(String jobInfo, String jobKind)
	{
		final long endTime = System.currentTimeMillis();
		// Measured from the last setTime(). startTime is static and shared by all threads, so
		// concurrent jobs overwrite each other's start time.
		final long runningTime = endTime - startTime;
		
		torrivelDebug.writeLog(
			  jobInfo
			+ ": start ["
			+ startTime
			+ "],end ["
			+ endTime
			+ "], run = "
			+ runningTime
			, jobKind
		);
	}
	
	public static void writeLog(String log, String jobKind, int DEBUG_MODE)
	{
		// Logs only when the global DEBUG_MODE is at least the level passed in.
		if ( torrivelUtil.DEBUG_MODE >= DEBUG_MODE )
		{
			writeLog(log, jobKind);
		}
	}
	
	/**
	 * Required when manual setting of log name
	 */
	public static void writeLog(String log, String jobKind, String _filePrefix)
	{
		// Changes the static prefix for all later writeLog calls, not only this one.
		logPrefix = _filePrefix;
		writeLog(log, jobKind);
	}
	
	/**
	 * Appends the log line to a file named by the log prefix (default /tmp/), the KST date and the job kind.
	 */
	public static void writeLog(String log, String jobKind)
	{
		try 
		{
			// Appends to a file named by prefix, KST date and jobKind, so each job kind gets one
			// file per date. Any I/O failure is silently ignored.
			final String fileName = logPrefix + "_" + torrivelUtil.getKSTDate() + "_" + jobKind;
			final String writeLog = log + "\n";
			
			final FileOutputStream fos = new FileOutputStream(fileName, true);
			fos.write(writeLog.getBytes());
			fos.close();
		}
		catch(Exception e)
		{}
	}
	
	
	
	
	public static void setTime()
	{
		startTime = System.currentTimeMillis();
	}
	
	
	
	
	/**********************************************
	* private
	**********************************************/
	private static long startTime = 0;
	private static String logPrefix = "/tmp/";
}
