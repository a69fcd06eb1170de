/*
 * A RadioButton subclass that adds nothing beyond the single-context constructor.
 */
package net.telvavel.android.spm;

import android.content.Context;
import android.widget.RadioButton;

public class RadioProButton extends RadioButton {
	public RadioProButton(Context context) {
		super(context);
	}
}
