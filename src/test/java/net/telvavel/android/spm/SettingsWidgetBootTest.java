/*
 * Checks the settings screen, the home screen widget and the boot receiver against the current
 * profile. Each test first makes a profile current, by tapping it in the main list or through
 * ProfileManager. It then reads what the settings list, the widget's button or the status
 * notification shows. Broadcasts are delivered by idling the main looper before the checks.
 */
package net.telvavel.android.spm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsWidgetBootTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	private static void click(spm_settings settings, String key) {
		// Finds the preference with this key among the adapter's items and clicks its row as a
		// user would. It fails if no row has that key.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void settingsShowTheVersionAnAdAndSwitchTheNotification() {
		MainListTest.row(MainListTest.launch(), "Loud").performClick();
		spm_main main = MainListTest.launch();
		// Menu item 2 opens settings, and the settings activity is built from the intent the main
		// screen started.
		main.onOptionsItemSelected(TestSupport.optionsMenu(main).findItem(2));
		spm_settings settings = Robolectric.buildActivity(spm_settings.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// Lets work posted to the main looper during setup run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Sound Profile Manager V1.0", settings.findPreference("titleVer").getTitle().toString());
		ListView list = settings.getListView();
		RelativeLayout box = (RelativeLayout) list.getParent();
		AdView ad = (AdView) box.getChildAt(1);
		// The ad view is the list's sibling, and the list is laid out below it.
		assertEquals(ad.getId(), ((RelativeLayout.LayoutParams) list.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

		String key = context.getString(R.string.preferenceItem_enableNotification);
		// The first click turns the notification off and removes it. The second click posts it
		// again for Loud.
		click(settings, key);
		assertNull(MainListTest.statusNotification(context));
		click(settings, key);
		assertEquals("Loud", MainListTest.title(MainListTest.statusNotification(context)));
		assertEquals(R.drawable.noti_vol3, MainListTest.statusNotification(context).icon);
	}

	@Test
	public void widgetShowsTheCurrentProfileOnItsLevelAndOpensThePopup() {
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		ShadowAppWidgetManager widgets = shadowOf(awm);
		// The widget is created with the layout for no current profile, so its button asks the
		// user to select one.
		int id = widgets.createWidget(SPMWidgetProvider.class, R.layout.spm_appwidget_layout_unknown);
		Button button = widgets.getViewFor(id).findViewById(R.id.wgtBtnTest);
		assertEquals("Select a profile", button.getText().toString());

		MainListTest.row(MainListTest.launch(), "Loud").performClick();
		button = widgets.getViewFor(id).findViewById(R.id.wgtBtnTest);
		assertEquals("Loud", button.getText().toString());
		// The button's background colour follows the profile, and Loud and Silent get different
		// values.
		assertEquals(0xFFB71C1C, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());

		// The edit screen's save ends in this broadcast.
		new ProfileManager(context, 7, 7, 15).setCurProfileName("Silent");
		// The update broadcast makes the widget read the current profile again once the looper is
		// idled.
		context.sendBroadcast(new Intent("telvavel.spm.action.UpdateWidget"));
		shadowOf(Looper.getMainLooper()).idle();
		button = widgets.getViewFor(id).findViewById(R.id.wgtBtnTest);
		assertEquals("Silent", button.getText().toString());
		assertEquals(0xFF37474F, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());

		button.performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(spm_main.class.getName(), opened.getComponent().getClassName());
		// A widget tap opens spm_main as a popup.
		assertTrue(opened.getBooleanExtra("isPopup", false));
	}

	@Test
	public void bootPostsTheCurrentProfileOnlyWhenEnabled() {
		new ProfileManager(context, 7, 7, 15).setCurProfileName("Indoor");
		TestSupport.setting(R.string.preferenceItem_enableNotification, false);
		// With notifications off, boot posts nothing. With them on, it posts the current profile,
		// Indoor, with the noti_vibr icon.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MainListTest.statusNotification(context));

		TestSupport.setting(R.string.preferenceItem_enableNotification, true);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = MainListTest.statusNotification(context);
		assertEquals("Indoor", MainListTest.title(n));
		assertEquals(R.drawable.noti_vibr, n.icon);
	}
}
