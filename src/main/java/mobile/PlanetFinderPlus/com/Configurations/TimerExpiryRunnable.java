/*
 * Runs on the UI thread after LocationTimer's delay and forwards to the host's timeout handler.
 */
package mobile.PlanetFinderPlus.com.Configurations;

final class TimerExpiryRunnable implements Runnable {
		final LocationTimer timer;

		TimerExpiryRunnable(LocationTimer timer) {
			this.timer = timer;
		}
		@Override
		public void run() {
			timer.host.onLocationTimeout();
		}	
	}
