/*
 * Static helpers for external storage: a read/write availability check, plus a small notifications
 * folder that holds a last-news date file and a lock file. The date is written as today's date and
 * read back as plain text. The lock is simply the presence of a file named after the application
 * id joined to the server version, which the three lock methods create, test and delete. I/O
 * failures are swallowed, so the writers report no error and the readers fall back to defaults.
 */
package com.melberen.iapplibrary.utility;

import android.os.Environment;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.constants.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility{

	/* Checks if external storage is available for read and write */
	public static boolean getExternalStorageAvailability(boolean justreadable) {
	    String state = Environment.getExternalStorageState();
	    boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
	    
	    // justreadable chooses which answer is returned: on a read-only mount, true gives true and
	    // false gives false.
	    if (!justreadable) return mExternalStorageWriteable;
	    else return mExternalStorageAvailable;
	}
	
	public static void writeNewsLastDate()
	{
		File path = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
		// mkdir creates only the last folder level and its result is ignored; an existing folder
		// is left as it is.
		path.mkdir();
		File file = new File(path, Constants.NOTIFICATIONS_FILE_NAME);
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			bw.write( sdf.format(new Date()));
			bw.close();
		} catch (IOException e) {
		}
	}
	
	public static String readNewsLastDate()
	{		
		// Returned when the folder or file is missing or unreadable, on any read error, or for an
		// empty file; it has the same yyyy-MM-dd shape as a written date.
		String newsLastDate = "0000-00-00";
		File path = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
		if (!path.exists()) return newsLastDate;
		File file = new File(path, Constants.NOTIFICATIONS_FILE_NAME);
    	if (file!=null && file.canRead())
    	{
    		try {
    			
    			BufferedReader br = new BufferedReader(new FileReader(file));
    			String s;
    			// Only the last line read is kept, so a file with several lines yields its final
    			// one.
    			while ((s = br.readLine()) != null)
    			{
    				newsLastDate = s;
    			}
    			br.close();
    		} catch (Exception ex) {}
    	}
		return newsLastDate;
	}
	
	
	public static boolean readNewsLockFile()
	{
		boolean ret = false;
		File path = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
		if (!path.exists()) return false;
		File file = new File(path, IAppHPActivity.applicationId+Constants.appServerVersion);
    	if (file!=null && file.canRead()) ret = true;
    	return ret;
	}
	
	public static void writeNewsLockFile()
	{		
		File path = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
		path.mkdir();
		File file = new File(path, IAppHPActivity.applicationId+Constants.appServerVersion);
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			// Writes a single character with code 1; readNewsLockFile only checks that the file
			// exists and is readable.
			bw.write(1);
			bw.close();
		} catch (IOException e) {
		}
	}
	
	public static void deleteNewsLockFile()
	{		
		File path = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
		if (!path.exists()) return;
		File file = new File(path, IAppHPActivity.applicationId+Constants.appServerVersion);
		file.delete();
	}
	
}
