/*
 * A vertical LinearLayout that adds pull-to-refresh to a GridView child. A header is inflated and
 * inserted at index 0, and on the first layout its top margin is set to minus its own height so
 * that it sits hidden above the grid. onTouch moves that margin by half the finger travel once the
 * grid is scrolled to its top, and switches between the pull and release states depending on
 * whether the margin has passed 0. On any other action it starts ScrollToTopTask or
 * ScrollBackTask. finishRefresh sets the state to DONE, stores the current time under "updated_at"
 * plus refreshId and scrolls the header back, and that stored time drives the "last updated" text.
 */
package com.teltenor.callshow.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltenor.callshow.R;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {
	/**
	 * 下拉状态
	 */
	private final static int PULL_TO_REFRESH = 0;

	/**
	 * 释放立即刷新状态
	 */
	private final static int RELEASE_TO_REFRESH = 1;

	/**
	 * 刷新中状态
	 */
	final static int REFRESHING = 2;

	/**
	 * 刷新完成或未刷新状态
	 */
	final static int DONE = 3;

	/**
	 * 当前刷新状态
	 */
	int state = DONE;

	View headerView;
	private ProgressBar progressBar;
	private ImageView arrowView;
	private TextView descriptionView;
	private TextView updatedAtView;

	/**
	 * 刷新回调接口
	 */
	OnFinishListener listener;

	/**
	 * 上次状态
	 */
	private int lastState = state;

	/**
	 * 隐藏的整个高度
	 */
	int hiddenTopMargin;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 头部布局参数
	 */
	ViewGroup.MarginLayoutParams headerLayoutParams;

	/**
	 * 上次更新时间
	 */
	private long lastUpdatedTime;
	
	/**
	 * 刷新资源ID
	 */
	private int refreshId = -1;

	/**
	 * 记录
	 */
	private SharedPreferences prefs;

	/**
	 * 指示是否可以下拉刷新
	 */
	private boolean canPull;
	/**
	 * 手指按下时的屏幕纵坐标
	 */
	private float touchStartY;

	/**
	 * 手指在被认为是滑动之前所移动的最大距离
	 */
	private int touchSlop;

	/**
	 * 是否已加载完成 </br> 保证只加载一次
	 */
	private boolean laidOut;

	private GridView gridView;

	@SuppressLint("InflateParams")
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With a null root the inflater returns the header view itself, which is then added as
		// child 0.
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		arrowView = (ImageView) headerView.findViewById(R.id.arrow);
		descriptionView = (TextView) headerView.findViewById(R.id.description);
		updatedAtView = (TextView) headerView.findViewById(R.id.updated_at);
		// Used as the minimum downward travel before the header starts to move.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Runs before setOnRefreshListener can set refreshId, so it reads the default "-1" key.
		updateLastUpdatedText();
		setOrientation(LinearLayout.VERTICAL);
		// Inserting at index 0 makes the GridView declared in the layout child 1, which onLayout
		// relies on.
		addView(headerView, 0);
	}

	/**
	 * 更新下拉 刷新视图
	 */
	final void updateHeader() {
		// DONE matches none of the branches, but a change to it still refreshes the timestamp
		// text.
		if (lastState != state) {
			if (state == PULL_TO_REFRESH) {
				descriptionView.setText(getResources().getString(R.string.pull_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (state == RELEASE_TO_REFRESH) {
				descriptionView.setText(getResources().getString(R.string.release_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (state == REFRESHING) {
				descriptionView.setText(getResources().getString(R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);

			}
			updateLastUpdatedText();
		}

	}

	/**
	 * 旋转箭头
	 */
	private void rotateArrow() {
		// Rotates around the arrow's centre. Before the arrow has been laid out, its width and
		// height are 0.
		float pivotX = arrowView.getWidth() / 2f;
		float pivotY = arrowView.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pull rotates 180 to 360 degrees and release rotates 0 to 180; setFillAfter keeps the
		// final angle.
		if (state == PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (state == RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

	/**
	 * 更新最近更新时间
	 */
	private void updateLastUpdatedText() {
		// A stored -1 means no refresh has been recorded for this refreshId.
		lastUpdatedTime = prefs.getLong("updated_at" + refreshId, -1);
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - lastUpdatedTime;
		long timeIntoFormat;
		String updateAtValue;

		if (lastUpdatedTime == -1) {
			updateAtValue = getResources().getString(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			updateAtValue = getResources().getString(R.string.time_error);
		} else if (timePassed < 60000) {
			updateAtValue = getResources().getString(R.string.updated_just_now);
		} else if (timePassed < 3600000) {
			timeIntoFormat = timePassed / 60000;
			String value = timeIntoFormat + context.getResources().getString(R.string.refresh_minute_title);
			updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
		} else if (timePassed < 86400000) {
			timeIntoFormat = timePassed / 3600000;
			String value = timeIntoFormat + context.getResources().getString(R.string.refresh_hour_title);
			updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
		} else if (timePassed < 2592000000L) {
			timeIntoFormat = timePassed / 86400000;
			String value = timeIntoFormat + context.getResources().getString(R.string.refresh_day_title);
			updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
		} else if (timePassed < 31104000000L) {
			timeIntoFormat = timePassed / 2592000000L;
			String value = timeIntoFormat + context.getResources().getString(R.string.refresh_month_title);
			updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
		} else {
			timeIntoFormat = timePassed / 31104000000L;
			String value = timeIntoFormat + context.getResources().getString(R.string.refresh_year_title);
			updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
		}
		updatedAtView.setText(updateAtValue);
	}

	/**
	 * 设置是否可以下拉
	 * 
	 * @param event
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = gridView.getChildAt(0);
		if (firstChild != null) {
			// The grid counts as at the top only when position 0 is the first visible item and its
			// top edge is at 0. touchStartY is taken when this first becomes true, so drag
			// distance is measured from that point.
			if (gridView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
				if (!canPull) {
					touchStartY = event.getRawY();
				}
				// 是否应该到了父布局
				canPull = true;
			} else {
				// Once the grid scrolls away from the top, the header is snapped back to hidden.
				if (headerLayoutParams.topMargin != hiddenTopMargin) {
					headerLayoutParams.topMargin = hiddenTopMargin;
					headerView.setLayoutParams(headerLayoutParams);
				}
				canPull = false;
			}
		} else {
			// 没有子布局了
			canPull = true;
		}
	}

	public void finishRefresh() {
		state = DONE;
		// commit writes synchronously, so the new time is stored before the header scrolls back.
		prefs.edit().putLong("updated_at" + refreshId, System.currentTimeMillis()).commit();
		new ScrollBackTask(RefreshableView.this).execute();
	}

	/**
	 * 设置刷新监听器
	 * 
	 * @param listener
	 *            监听器
	 * @param refreshId
	 *            刷新资源ID
	 */
	public void setOnRefreshListener(OnFinishListener listener, int refreshId) {
		this.listener = listener;
		this.refreshId = refreshId;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only on the first layout that reports a change, when the header height is known.
		if (changed && !laidOut) {
			hiddenTopMargin = -headerView.getHeight();
			headerLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
			headerLayoutParams.topMargin = hiddenTopMargin;
			// Child 1 is cast to GridView, so any other view type there throws a
			// ClassCastException.
			gridView = (GridView) getChildAt(1);
			gridView.setOnTouchListener(this);
			laidOut = true;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// Re-evaluated on every event, so scrolling the grid away from the top mid-gesture cancels
		// pulling.
		setIsAbleToPull(event);
		if (canPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				/**
				 * 滑动距离
				 */
				int touchDiff = (int) (event.getRawY() - touchStartY);
				// Because && binds tighter than ||, the event is ignored if it moves up while the
				// header is hidden, or if it moves less than touchSlop. For example, a 5 px drag
				// with an 8 px slop returns false.
				if (touchDiff <= 0 && headerLayoutParams.topMargin <= hiddenTopMargin || touchDiff < touchSlop) {
					return result;
				}
				if (state != REFRESHING) {
					// The state is chosen from the margin before this move updates it, so it lags
					// one event behind.
					if (headerLayoutParams.topMargin > 0) {
						state = RELEASE_TO_REFRESH;
					} else {
						state = PULL_TO_REFRESH;
					}
					// The header follows half the finger travel. For example, a 300 px drag with a
					// 120 px header gives 150 - 120 = 30, which is past 0, so the next move
					// switches to release.
					headerLayoutParams.topMargin = (touchDiff / 2) + hiddenTopMargin;
					headerView.setLayoutParams(headerLayoutParams);
				}
				break;
			// Covers up, cancel and any other action; the chosen task animates the header.
			default:
				if (state == RELEASE_TO_REFRESH) {
					new ScrollToTopTask(RefreshableView.this).execute();
				} else if (state == PULL_TO_REFRESH) {
					new ScrollBackTask(RefreshableView.this).execute();
				}
				break;
			}
			// Consuming the event and clearing pressed and focus keeps grid items from reacting
			// while the header is being pulled.
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				updateHeader();
				gridView.setPressed(false);
				gridView.setFocusable(false);
				gridView.setFocusableInTouchMode(false);
				lastState = state;
				result = true;
			}
		}
		return result;
	}

}
