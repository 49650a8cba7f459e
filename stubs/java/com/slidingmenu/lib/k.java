// Stand-in for the SlidingMenu library's type `com.slidingmenu.lib.k`, which this app's screens
// hold their side menu in and on which they only call d() (open or close the menu).
package com.slidingmenu.lib;

public interface k {
	void d();
}
