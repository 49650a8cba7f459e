/*
 * Horizontal pager over its child pages, each measured to the gallery's inner size, with page i
 * reached at scrollX = i * width. onInterceptTouchEvent takes horizontal drags away from the
 * children, and onTouchEvent moves the content with the finger. On release, a fling moves one
 * page; otherwise the gallery snaps to the nearest page. The Scroller animates that move through
 * computeScroll, and targetPage holds its destination (-1 when idle) until it becomes currentPage
 * when the Scroller stops.
 */
package com.teltenor.callshow.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScreenShotGallery extends LinearLayout {
	private Scroller scroller;

	private int currentPage;
	private int targetPage = -1;

	private float downX;
	private float downY;
	private int touchSlop;

	/**
	 * 0 when idle, 1 while dragging or after touching down during a running scroll; any nonzero
	 * value makes onInterceptTouchEvent claim the gesture.
	 */
	private int touchState = 0;

	private VelocityTracker velocityTracker;
	private int maxFlingVelocity;
	private OnIndexChangedListener pageScrollListener;

	private boolean touching;

	private GestureDetector gestureDetector;

	public ScreenShotGallery(Context context) {
		this(context, null);
		requestDisallowInterceptTouchEvent(true);
	}

	public ScreenShotGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Context context = getContext();

		scroller = new Scroller(context);

		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
	}

	private void snapToCurrentPage() {
		int width = getWidth();
		// Rounds to the nearest page: width 480 and scrollX 250 give (250 + 240) / 480 = 1, and
		// scrollX 230 gives 0. It needs a nonzero width, so it only works after layout.
		int page = (getScrollX() + width / 2) / width;

		scrollToPage(page);
	}

	public void scrollToPrevious() {
		if (targetPage == -1 && currentPage > 0 && scroller.isFinished()) {
			scrollToPage(currentPage - 1);
		}
	}

	public void scrollToPage(int index) {
		if (scroller.isFinished()) {
			int maxIndex = getChildCount() - 1;
			// With no children, maxIndex is -1 and index ends up 0.
			index = Math.max(0, Math.min(index, maxIndex));

			boolean changed = index != currentPage;
			targetPage = index;

			if (pageScrollListener != null) {
				pageScrollListener.onIndexChanged(targetPage);
			}

			View focusedChild = getFocusedChild();
			if (focusedChild != null && changed && focusedChild == getChildAt(currentPage)) {
				focusedChild.clearFocus();
			}

			int newX = index * getWidth();
			int delta = newX - getScrollX();

			// Duration is 2 ms per pixel, so moving 480 px takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

			invalidate();
		}
	}

	public void addPage(LinearLayout pageView) {
		addView(pageView);
	}

	public void scrollToNext() {
		if (targetPage == -1 && currentPage < getChildCount() - 1 && scroller.isFinished()) {
			scrollToPage(currentPage + 1);
		}
	}

	public void clearPages() {
		int count = getChildCount();
		for (int n = 0; n < count; n++) {

			LinearLayout pageView = (LinearLayout) getChildAt(n);

			int pageChildCount = pageView.getChildCount();
			for (int i = 0; i < pageChildCount; i++) {
				// Expects each page to be a LinearLayout of RelativeLayouts whose first child is
				// an ImageView holding a BitmapDrawable; any other shape throws
				// ClassCastException. Those bitmaps are recycled, so they must not be shown
				// anywhere else afterwards.
				ImageView imageView = (ImageView) ((RelativeLayout) pageView.getChildAt(i)).getChildAt(0);

				Drawable drawable = imageView.getDrawable();

				if (drawable != null) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}

					drawable.setCallback(null);
				}

				imageView.setImageDrawable(null);
			}
		}
		removeAllViews();
	}

	@Override
	public void computeScroll() {
		// Runs each frame: follows the Scroller while it moves, then commits the clamped target as
		// currentPage and marks the gallery idle.
		if (scroller.computeScrollOffset()) {
			super.scrollTo(scroller.getCurrX(), getScrollY());
			postInvalidate();
		} else if (targetPage != -1) {
			currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
			targetPage = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean intercept = false;

		// Once a drag is under way, later moves go straight to onTouchEvent without further
		// checks.
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			return true;
		}

		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			touching = true;
			// Touching down during a running scroll claims the gesture at once; onTouchEvent then
			// aborts the animation.
			touchState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(x - downX);
			int yDiff = (int) Math.abs(y - downY);

			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;

			if (xMoved || yMoved) {
				// A drag starts only when horizontal movement passes the slop and exceeds the
				// vertical movement; any movement past the slop cancels the current page's long
				// press.
				if (xMoved && xDiff > yDiff) {
					touchState = 1;
				}

				if (touching) {
					touching = false;
					getChildAt(currentPage).cancelLongPress();
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			touching = false;
			break;
		}
		intercept = touchState != 0;

		return intercept;
	}

	/**
	 * 计算每个用于滑动的相同大小的ScreenShotItem
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Under an UNSPECIFIED spec the children keep the sizes from super.onMeasure; otherwise
		// every page is forced to the gallery's size less padding.
		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			return;
		}

		int childCount = getChildCount();

		if (childCount > 0) {

			int childWidthSize = widthSize - getPaddingLeft() - getPaddingRight();
			int childHeightSize = heightSize - getPaddingTop() - getPaddingBottom();

			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == 1) {
				// Positive when the finger moves left, which scrolls toward later pages; downX is
				// updated on each event, so each delta counts only the latest movement.
				int deltaX = (int) (downX - x);
				downX = x;

				if (deltaX < 0) {
					if (getScrollX() > 0) {
						// Stops at 0: at scrollX 30, a delta of -50 is cut to -30.
						scrollBy(Math.max(-getScrollX(), deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Room left before the last page: 3 pages 480 wide at scrollX 800 leave 1440 -
					// 800 - 480 = 160 px.
					int availableToScroll = getChildCount() * getWidth() - getScrollX() - getWidth();

					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}

			}
			touchState = 1;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == 1) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

				int velocityX = (int) velocityTracker.getXVelocity();

				// Velocity is in pixels per second, capped at the system maximum. Beyond 1000 in
				// either direction the gallery moves one page; a positive value means the finger
				// went right, toward the previous page.
				if (velocityX > 1000 && currentPage > 0) {
					scrollToPage(currentPage - 1);
				} else if (velocityX < -1000 && currentPage < getChildCount() - 1) {
					scrollToPage(currentPage + 1);
				} else {
					snapToCurrentPage();
				}

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}

			}
			touchState = 0;

			break;
		}
		return result;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Always forwards true, whatever a child asks, so ancestors are always told not to
		// intercept.
		super.requestDisallowInterceptTouchEvent(true);
	}

	public void setPageScrollListener(OnIndexChangedListener pageScrollListener) {
		this.pageScrollListener = pageScrollListener;
	}
}
