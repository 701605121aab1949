package mobile.PlanetFinderPlus.com.Utilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
* Text watcher to check if a TextView has been updated.
* 
* Example:
* 
* new TextViewWatcher(textView){
*     public void onTextUpdated(TextView textView, String text){
*     	// something happens
*     }
* }
*/

public abstract class TextViewWatcher implements TextWatcher {

	private final TextView textView;

	/**
	 * Sets the TextViewWatcher to the TextView element.  
	 */
	public TextViewWatcher(TextView textView) {
	    this.textView = textView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	    String text = textView.getText().toString(); 
	
	    onTextUpdated(textView, text);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    /* Required by TextWatcher but not useful here. */
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	    /* Required by TextWatcher but not useful here. */
	}

	/**
	 * Called on the UI thread after every change, including programmatic setText.
	 */
	public abstract void onTextUpdated(TextView tv, String text);

}
