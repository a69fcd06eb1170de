/*
 * Stand-in for SubMenu of the old action-bar compatibility library, which no registry serves: a
 * sub-menu of the Activity's own menu.
 */
package android.support.v4.view;

public class SubMenu extends Menu {
	private final android.view.SubMenu subMenu;

	public SubMenu(android.view.SubMenu subMenu) {
		super(subMenu);
		this.subMenu = subMenu;
	}

	public MenuItem getItem() {
		return new MenuItem(subMenu.getItem());
	}
}
