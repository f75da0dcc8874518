// Stand-in for the publisher's SDK's application base class. Its start-up work here is the crash
// handler of brasaria.android.c.
package brasaria.android.channels.Info;

import android.app.Application;

import brasaria.android.c.Brasaria_CrashHandler;

public class Brasaria_Channels_Application extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Brasaria_CrashHandler.getInstance().init(this);
	}
}
