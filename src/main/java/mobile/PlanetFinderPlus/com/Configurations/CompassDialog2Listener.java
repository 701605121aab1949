/*
 * Click handler that asks the held configuration activity to show its managed dialog with id 2,
 * which that activity builds.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

final class CompassDialog2Listener implements View.OnClickListener{
	final CompassPlayerConfigActivity activity;
	
	CompassDialog2Listener(CompassPlayerConfigActivity para) {
		activity = para;
	}
	
	@Override
	public final void onClick(final View paramView) {
		activity.showDialog(2);
	}

}
