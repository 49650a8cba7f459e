// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu, written from this app's
// callers (components.SlidingMenuFactory and the screens): a side menu placed beside the activity's
// content; toggle() opens or closes it and calls the open, opened and close listeners.
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private int behindWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final List<View> ignoredViews = new ArrayList<View>();
	private View content;
	private View menu;
	private boolean open;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	/** LEFT or RIGHT: the side the menu is on. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only stored; unlike the library, touches never move the menu here, and only toggle() does.
	 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/**
	 * Read but never drawn, unlike the library, which draws an edge shadow of this width.
	 */
	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (menu != null)
			menu.setLayoutParams(menuParams());
	}

	/** Puts the menu beside the activity's content: the content moves into this layout. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: the content view is always moved, as the library does only for
		// SLIDING_CONTENT.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		if (content != null) {
			contentParent.removeView(content);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** A view whose touches stay its own (not taken for the menu). */
	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		menu.setVisibility(open ? View.VISIBLE : View.GONE);
		addView(menu, 0, menuParams());
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	/** Opens the menu when closed, closes it when open. */
	public void toggle() {
		// The change is instant here, whereas the library animates the slide and calls onOpened
		// only after the slide ends.
		if (open) {
			open = false;
			if (closeListener != null)
				closeListener.onClose();
			if (content != null)
				content.setTranslationX(0);
			if (menu != null)
				menu.setVisibility(View.GONE);
		} else {
			open = true;
			if (openListener != null)
				openListener.onOpen();
			if (menu != null)
				menu.setVisibility(View.VISIBLE);
			if (content != null) {
				int width = behindWidth > 0 ? behindWidth : (menu != null ? menu.getWidth() : 0);
				content.setTranslationX(mode == LEFT ? width : -width);
			}
			if (openedListener != null)
				openedListener.onOpened();
		}
	}

	private LayoutParams menuParams() {
		return new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
	}
}
