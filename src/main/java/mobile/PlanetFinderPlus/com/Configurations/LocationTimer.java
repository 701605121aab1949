package mobile.PlanetFinderPlus.com.Configurations;

import android.util.Log;

/*
 * A thread that runs another runnable after a period of delayms expires in the enclosing main thread
 */
final class LocationTimer extends Thread {
	/**
	 * host receives the timeout; activity is only used to post onto its UI thread.
	 */
	final GetManUserLocActivity host;
	private int delayMillis;
	private GetManUserLocActivity activity;
	
	public LocationTimer(GetManUserLocActivity host,int delay, GetManUserLocActivity activity) {
		this.host = host;
		this.delayMillis = delay;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delayMillis);
			// onLocationTimeout runs on the UI thread after delayMillis ms. An interrupt during
			// the sleep skips it and is only logged.
			activity.runOnUiThread(new TimerExpiryRunnable(this));
		} catch (Exception e ) {
			Log.e(GetManUserLocActivity.TAG,"Error occured in Location Timer:" + e.getMessage());
		}
	}
	
	
}
