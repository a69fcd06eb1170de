/*
 * Stand-in for MenuItem of the old action-bar compatibility library, which no registry serves: it
 * sets the Activity's own menu item.
 */
package android.support.v4.view;

public class MenuItem {
	public static final int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;

	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	public MenuItem setShortcut(char numericChar, char alphaChar) {
		item.setShortcut(numericChar, alphaChar);
		return this;
	}

	public MenuItem setIcon(int iconRes) {
		item.setIcon(iconRes);
		return this;
	}

	public void setShowAsAction(int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	public int getItemId() {
		return item.getItemId();
	}
}
