/*
 * Click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener{

	final Dialog dialog;
	
	DialogDismissListener(Dialog para) {
		dialog = para;	
	}
	
	@Override
	public final void onClick(final View paramView) {
		dialog.dismiss();
	}
}
