package mobile.PlanetFinderPlus.com.Configurations;

/*
 * Run the location fix finder in the forwader runnable
 */
final class RunnableForwarder implements Runnable {
	final GetManUserLocActivity activity;

	RunnableForwarder(GetManUserLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reads locationFixFinder when run, not at construction, so the activity's current
		// runnable is used.
		activity.locationFixFinder.run();
	}
}
