/*
 * Delete button handler that removes the selected picture file from storage and reports the result
 * in a toast.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	 DeleteClickListener(ShimgPickerActivity activityIn) {
		  this.activity = activityIn; 
	}

	public final void onClick(View view) {
		//delete the selected image
		if (this.activity.hasSelection) 
		{
			// selectedIndex must lie within files; File.delete reports failure by returning false,
			// not by throwing.
			if(this.activity.files[this.activity.selectedIndex].delete())
			{
				//worked flawlessly
				this.activity.showToast("Picture deleted.");
			}
			else
			{
				//some error occurred
				this.activity.showToast("Picture NOT deleted!");
			}

			
		} 
		else 
		{
			activity.showToast("There's no select image to delete.");
		}


	}
	
	private final ShimgPickerActivity activity;
}
