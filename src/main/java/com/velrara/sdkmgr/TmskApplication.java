package com.velrara.sdkmgr;

import brasaria.android.channels.Info.Brasaria_Channels_Application;

/**
 * Application entry; all startup work is left to the Brasaria base class.
 */
public class TmskApplication extends Brasaria_Channels_Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		
	}
}
