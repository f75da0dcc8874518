/*
 * Uploads crash logs over FTP on a background thread and then removes them. Start hands the
 * folder's files to run, which deletes each file that canUpload rejects and sends the rest through
 * FtpUtil, deleting a sent file only when the send reports success.
 */
package com.velrara.crashtool;

import com.brasaria.zhzr.BuildConfig;
import com.velrara.tool.FtpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CrashThread implements Runnable{

	int curVerCode;
	File[] mFiles;
	String mRemote;
	String mServer;
	int mPort;
	String mUser;
	String mPwd;


	public CrashThread(int curVerCode,File[] files,String server,int port,String user,String pwd)
	{
		this.curVerCode = curVerCode;
		mFiles = files;
		mServer = server;
		mPort = port;
		mUser = user;
		mPwd = pwd;
	}
	/**
	 * On a thread of its own, uploads each crash log in folder whose versionCode= line is this
	 * app's version code, and deletes the others.
	 */
	public static void Start(String folder, String server, int port, String user, String pwd)
	{
		// listFiles returns null when the folder is missing or is not a directory, and then no
		// thread is started.
		File[] files = new File(folder).listFiles();
		if(files != null)
			new Thread(new CrashThread(BuildConfig.VERSION_CODE, files, server, port, user, pwd)).start();
	}
	/**
	 * Scans for a line containing versionCode that splits on = into exactly two parts. A trimmed
	 * right side equal to curVerCode returns true, so versionCode = 340 matches 340. Other values,
	 * extra = signs, non-numbers or a read error leave the result false.
	 */
	boolean canUpload(File f)
	{
		boolean ret = false;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try
		{
			is = new FileInputStream(f);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr,1024);

			String line = br.readLine();
			String[] sub;
			while(line != null)
			{
				if(line.indexOf("versionCode") != -1)
				{
					sub = line.split("=");
					if(sub != null && sub.length == 2)
					{
						if(sub[1] != null)
						{
							try
							{
								int remote = Integer.parseInt(sub[1].trim());
								if( curVerCode == remote)
								{
									ret = true;
									break;
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				line = br.readLine();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(br != null)
					br.close();
			}catch(Exception e){}
			try
			{
				if(isr != null)
					isr.close();
			}catch(Exception e){}
			try
			{
				if(is != null)
					is.close();
			}catch(Exception e){}
		}
		
		return ret;
	}
	@Override
	public void run() {
		int len = mFiles.length;
		File f = null;
		for(int i = 0; i < len; i++)
		{
			f = mFiles[i];
			if(f != null && f.exists())
			{
				if(!canUpload(f))
				{
					f.delete();
					continue;
				}
				try
				{
					if(FtpUtil.Send2Server(f.getPath(), mServer, mPort, mUser, mPwd))
					{
						f.delete();
					}
					
					// The five second pause follows every send that returns, whether it succeeded
					// or not; a file whose send fails stays on disk for a later Start.
					Thread.sleep(5*1000);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
