/*
 * Reports device facts to other code: model, OS release and hardware name from Build, screen size
 * from a Context stored by init, CPU core count and maximum clock read from sysfs and /proc, and a
 * log directory on external storage. Screen size and the log path depend on init; before it is
 * called they return 0 and an empty string. The CPU readers swallow read and parse failures and
 * fall back to 0 or to the best value read so far.
 */
package com.ld.sdk_api.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceInfo {
	/**
	 * Reports hardware H.264 support without checking the device; the H.265 query below does the
	 * same.
	 */
	public static boolean isH264HwSupported()
	{
		return true;
	}
	
	public static boolean isH265HwSupported()
	{
		return true;
	}
	
	public static String getDeviceName()
	{
		return Build.MODEL;
	}
	
	public static String getOsVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	public static String getCpuName()
	{
		return Build.HARDWARE;
	}
	
	/**
	 * Searches the first 1024 bytes of one read for textToMatch at the buffer start or right after
	 * a newline. On a match it returns the first integer after it on that line. No match, an empty
	 * stream, or an IO or parse error gives 0.
	 */
	private static int parseFileForValue(String textToMatch, FileInputStream stream)
   {
		byte[] buffer = new byte[1024];
		try
		{
			int length = stream.read(buffer);
   	
			for ( int i = 0; i < length; i++ )
			{
				// i == 0 covers the first line, which has no newline before it; a newline moves i
				// to the start of the following line.
				if ( buffer[i] == '\n' || i == 0 )
				{
					if ( buffer[i] == '\n' )
						i++;
   					
					for ( int j = i; j < length; j++ )
					{
						int textIndex = j - i;
   					
						//Text doesn't match query at some point.
						if ( buffer[j] != textToMatch.charAt( textIndex ) )
							break;
   					
						//Text matches query here.
						if ( textIndex == textToMatch.length() - 1 )
							return extractValue( buffer, j );
					}
				}
			}
		}
		catch ( IOException e ) {/* Ignore any exceptions and fall through to return value below. */}
		catch ( NumberFormatException e ) {/* Ignore any exceptions and fall through to return value below. */}
   	
		return 0;
	}
	
	/**
	 * Skips ahead to the first digit on the current line and parses the run of digits, so
	 * "1996.800" yields 1996. Reaching a newline or the buffer end first gives 0.
	 */
	private static int extractValue( byte[] buffer, int pos )
	{
		while ( pos < buffer.length && buffer[pos] != '\n' )
		{
			if ( buffer[pos] >= '0' && buffer[pos] <= '9' )
			{
				int start = pos;
   			
				for ( pos = pos + 1; pos < buffer.length && buffer[pos] >= '0' && buffer[pos] <= '9'; pos++ )
				{}
   			
				// Uses the String constructor that takes a high byte (0 here), an offset and a
				// count, which turns each byte into one char.
				return Integer.parseInt(new String( buffer, 0, start, pos - start ));
			}
   		
			pos++;
		}
   	
		return 0;
	}
	
	public static int getCpuNum()
	{
		// On API 10 and below it returns 1 without reading sysfs.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return 1;
		File dir = new File( "/sys/devices/system/cpu/" );
		
		// 使用过滤器的listFiles方法
		int cores = 0;
		try
		{
			// listFiles returns null when the directory cannot be listed; the resulting
			// NullPointerException is caught and leaves 0.
			cores = dir.listFiles( CPU_FILTER ).length;
		}
		catch(SecurityException e)
		{ /* Ignore any security exception and fall through to other methods. */
		} 
		catch(NullPointerException e)
		{ /* Ignore any null exception and fall through to other methods. */
		}
		return cores;
	}
	
	/**
	 * Returns the highest cpuinfo_max_freq across cores, in kHz as sysfs reports it. If none can
	 * be read, it takes the "cpu MHz" line of /proc/cpuinfo times 1000, so 1996 becomes 1996000.
	 */
	public static int getCpuKHZ()
	{
		int maxFreq = 0;
		
		try
		{
			int cores = getCpuNum();
			for ( int i = 0;  i < cores; i++ )
			{
				String cpuFreq = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
				
				File file = new File( cpuFreq );
				
				if(file.exists())
				{
					byte[] buffer = new byte[128];
					int length = 0;
					FileInputStream stream = new FileInputStream( file );
					try
					{
						stream.read(buffer);
						
						// length counts only the leading digits, so a trailing newline in the file
						// stays out of the parsed number.
						for ( int j = 0; buffer[j] >= '0' && buffer[j] <= '9' && j < buffer.length; j++ )
							length = j + 1;
					
						Integer cpufreq = Integer.parseInt(new String( buffer, 0, length ));
						
						if(cpufreq > maxFreq) maxFreq = cpufreq;
					}
					catch(NumberFormatException e)
					{
						//Ignore NaN
					}
					finally
					{
						stream.close();
					}
				}
			}
			
			if(maxFreq == 0)
			{
				FileInputStream stream = new FileInputStream( "/proc/cpuinfo" );
				
				try
				{
					int freq = parseFileForValue( "cpu MHz", stream ) * 1000;
					
					if(maxFreq < freq) maxFreq = freq;
				}
				finally
				{
					stream.close();
				}
			}
		}
		catch ( IOException e ) 
		{/* Ignore any exceptions and fall through to return 0 below. */}
		
		// An IOException partway through still returns the largest frequency found before it.
		return maxFreq;
	}
	
	public static int getScreenWidth()
	{
		if (mContext == null)
			return 0;
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
	public static int getScreenHeight()
	{
		if (mContext == null)
			return 0;
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Set by init; until then getScreenWidth, getScreenHeight and getLogFilePath return 0 or an
	 * empty string.
	 */
	static private Context mContext = null;

	static public void init(Context c) {
		mContext = c;
	}
	
	public static String getLogFilePath()
	{
		if(mContext == null) return "";
		File path = null;
		try {
			path = Environment.getExternalStorageDirectory();
		} catch (Exception e) {
			return "";
		}
		String storefile = path.getAbsolutePath();
		if(storefile == null || storefile.isEmpty()) return "";
    	// Builds the storage path plus /dymediasdk/logs one level at a time, since mkdir creates
    	// only a single directory per call.
    	storefile+="/dymediasdk";
    	File privateFile = new File(storefile);
    	if(!privateFile.exists()){
    		privateFile.mkdir();
    	}
    	storefile+="/logs";
    	privateFile = new File(storefile);
    	if(!privateFile.exists()){
    		privateFile.mkdir();
    	}
    	return storefile;
	}
	
	/**
	 * Accepts names made of "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
	 * entries like cpufreq and cpuidle.
	 */
	private final static FileFilter CPU_FILTER = new FileFilter()
	{
		@Override
		public boolean accept( File pathname )
		{
			String path = pathname.getName();
			
			if(path.startsWith( "cpu" ))
			{
				for ( int i = 3; i < path.length(); i++ )
				{
					if(path.charAt( i ) < '0' || path.charAt( i ) > '9')
						return false;
				}
				
				return true;
			}
			
			return false;
		}
	};
}
