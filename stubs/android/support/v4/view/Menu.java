/*
 * Stand-in for Menu of the old action-bar compatibility library, which no registry serves: the
 * items it adds are items of the Activity's own menu.
 */
package android.support.v4.view;

public class Menu {
	public static final int FIRST = android.view.Menu.FIRST;

	private final android.view.Menu menu;

	public Menu(android.view.Menu menu) {
		this.menu = menu;
	}

	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return new MenuItem(menu.add(groupId, itemId, order, titleRes));
	}

	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		return new MenuItem(menu.add(groupId, itemId, order, title));
	}

	public SubMenu addSubMenu(CharSequence title) {
		return new SubMenu(menu.addSubMenu(title));
	}
}
