package net.telvavel.android.spm;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does and prints what its screen shows. Run it with the README's
 * start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("net.telvavel.android.spm", spm_main.class.getName());
		spm_main main = Robolectric.buildActivity(spm_main.class, intent).setup().get();
		System.out.println("== " + main.getTitle());
		RadioGroup group = main.findViewById(R.id.RadioGroup01);
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			System.out.println((button.isChecked() ? "(*) " : "( ) ") + button.getText());
		}
	}
}
