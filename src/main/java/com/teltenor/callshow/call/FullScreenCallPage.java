/*
 * Builds a full-screen incoming-call view: a looping video behind answer, end, keypad and volume
 * buttons, plus the caller's number and region. createView must run first. It inflates the layout,
 * starts playback, attaches the size, prepared and completion listeners, and stores the views that
 * onClick and updateElapsedTime use later. Those listeners call back into resizeVideo or restart
 * the video. Button images come from files beside the video, and a constructor margin replaces the
 * layout's margin only when it is non-zero. Clicks go to CallUtils, and answering also posts
 * message 1 to the handler.
 */
package com.teltenor.callshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.player.VideoView;
import com.teltenor.callshow.utils.CallUtils;
import com.teltenor.callshow.utils.ScreenUtils;

import java.io.File;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FullScreenCallPage implements View.OnClickListener {

	/**
	 * Package-private so the listener classes in this package can resize and restart the video;
	 * null until createView runs.
	 */
	VideoView videoView = null;
	/**
	 * screenWidth and screenHeight are filled by measureScreen during setupListeners and stay 0
	 * before that.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	// 秒钟时间数值
	private long sec = 0;

	/**
	 * min and sec_view are looked up in createView, so calling updateElapsedTime before createView
	 * throws a NullPointerException.
	 */
	private TextView min;
	private TextView sec_view;

	private ImageButton endButton;
	private ImageButton answerButton;
	private Button keyboardButton;
	private Button volumeButton;

	/**
	 * Set true only for the span of each sendEmptyMessage(1) call and reset right after.
	 */
	boolean updatingLayout = false;

	/**
	 * Each page gets its own handler holding a reference back to this page; message 1 is sent when
	 * answering is disabled or the call is answered.
	 */
	Handler handler = new FullScreenHandler(this);

	private Context context = null;
	private String path;
	private String number;

	/**
	 * Raw map; createView casts its "province" and "city" values to String, so any other value
	 * type there throws ClassCastException.
	 */
	private Map map;

	/**
	 * The four button margins use 0 to mean "keep the margin from the layout file".
	 */
	private int locationBtmMargin;
	private int locationRMargin;
	private int locationLMargin;
	private int locationEndBtmMargin;

	private int area_margin_top;
	private int area_margin_left;
	/**
	 * 1 gives the head block left gravity, 3 gives right gravity, and any other value leaves the
	 * layout's gravity.
	 */
	private int area_position;

	private boolean canAnswer;
	/**
	 * 30% of the screen width, e.g. 324 px on a 1080 px wide screen; used as the width of both the
	 * answer and end buttons.
	 */
	private int answWidth;// 接听按钮宽度

	public FullScreenCallPage(final Context context, final String number,
			final String path, final Map map, int right_margin, int bottom_margin,
			int left_margin, int button_bottom_margin, int area_margin_left,
			int area_margin_top, int area_position,boolean canAnswer) {
		this.context = context;
		this.path = path;
		this.number = number;
		this.map = map;

		this.locationRMargin = right_margin;
		this.locationBtmMargin = bottom_margin;
		this.locationLMargin = left_margin;
		this.locationEndBtmMargin = button_bottom_margin;

		this.area_margin_top = area_margin_top;
		this.area_margin_left = area_margin_left;
		this.area_position = area_position;
		this.canAnswer = canAnswer;
		this.answWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.3);
	}

	/**
	 * Mode 0 stretches the video to the measured screen. Mode 1 fits it inside the screen width
	 * and the screen height minus 25 px while keeping its aspect ratio. Any other mode does
	 * nothing.
	 */
	void resizeVideo(int mode) {
		int vWidth = 0;
		int vHeight = 0;
		switch (mode) {
		case 0:
			vWidth = this.screenWidth;
			vHeight = this.screenHeight;
			videoView.setVideoSize(vWidth, vHeight);
			break;

		case 1: // 按视频比例缩放到屏幕内
			vWidth = videoView.getVideoWidth();
			vHeight = videoView.getVideoHeight();
			int l_height = 25;
			int maxWidth = this.screenWidth;
			int maxHeight = this.screenHeight - l_height;

			if (vWidth > 0 && vHeight > 0) {
				// Cross-multiplying compares aspect ratios without division. A 1920x1080 video in
				// a 1080x1895 box gives 1920*1895 > 1080*1080, so it is wider: width becomes 1080
				// and height becomes 1080*1080/1920 = 607.
				if ( vWidth * maxHeight > maxWidth * vHeight ) {
			        vHeight = maxWidth * vHeight / vWidth;
			        vWidth = maxWidth;
				} else if ( vWidth * maxHeight < maxWidth * vHeight ) {
			        vWidth = maxHeight * vWidth / vHeight;
			        vHeight = maxHeight;
				} else {
			        vWidth = maxWidth;
			        vHeight = maxHeight;
				}
			} else {
				vWidth = maxWidth;
				vHeight = maxHeight;
			}
			videoView.setVideoSize(vWidth, vHeight);
			break;
		}
	}

	/**
	 * The screen is measured before the prepared listener is registered, because that listener's
	 * resizeVideo(0) reads the measured size.
	 */
	private void setupListeners(View view) {
		videoView.setSizeChangeCallback(new FullScreenSizeListener(this));
		measureScreen();
		videoView
				.setOnPreparedListener(new FullScreenPreparedListener(this));
		videoView.setOnCompletionListener(new FullScreenCompletionListener(this));

	}

	/**
	 * 更新通话持续时间
	 */
	final void updateElapsedTime() {
		// Each call adds one second, so it must be called once per second. Minutes wrap at 60 and
		// hours are dropped: sec 3725 shows 02:05.
		sec++;
		long min_v = (sec / 60) % 60;
		int sec_v = (int) (sec % 60);
		// Zero-pads both fields to two digits.
		if (min_v < 10) {
			min.setText("0" + min_v);
		} else {
			min.setText("" + min_v);
		}
		if (sec_v < 10) {
			sec_view.setText("0" + sec_v);
		} else {
			sec_view.setText("" + sec_v);
		}
	}

	private void measureScreen() {
		// Uses the application context's window manager and the default display's pixel size.
		WindowManager wm = (WindowManager) this.context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		this.screenHeight = dm.heightPixels;
		this.screenWidth = dm.widthPixels;
	}

	/**
	 * createView inflates with no parent and returns the root for the caller to attach. Because
	 * every view field is set here, it must run before onClick or updateElapsedTime.
	 */
	@SuppressLint("InflateParams")
	public View createView() {
		RelativeLayout view = (RelativeLayout) LayoutInflater
				.from(context).inflate(R.layout.call_video_zip_full_screen_player, null);
		videoView = (VideoView) view.findViewById(R.id.video_screen);
		// MATCH_PARENT both ways, so the video view fills the page whatever the layout says.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(params);

		videoView.setVideoPath(path);

		// Playback starts before the listeners are attached and before any screen measurement.
		videoView.start();
		setupListeners(view);

		min = (TextView) view.findViewById(R.id.mint);
		sec_view = (TextView) view.findViewById(R.id.sec);
		// 接听按钮
		String answImagePath = path.replace("CSVideo.mp4", "CSAnswer.png");
		// 挂断按钮
		String endImagePath = path.replace("CSVideo.mp4", "CSEnd.png");

		// Button images are found beside the video by swapping the file name in path, e.g.
		// .../CSVideo.mp4 becomes .../CSAnswer.png; when the file is absent, the layout's own
		// image stays.
		answerButton = (ImageButton) view.findViewById(R.id.call_answ_button);
		File answerImgFile = new File(answImagePath);
		if (answerImgFile.exists()) {
			Bitmap answerBitmap = BitmapFactory.decodeFile(answImagePath);
			answerButton.setImageBitmap(answerBitmap);
		}
		// The layout's params object is changed in place; the width is always forced to answWidth.
		params = (RelativeLayout.LayoutParams) answerButton.getLayoutParams();
		// 设置接听按钮大小
		params.width = answWidth;
		// 设置接听按钮距离右侧距离
		if (this.locationRMargin != 0) {
			params.rightMargin = this.locationRMargin;
		}
		// 设置接听按钮距离底部距离
		if (this.locationBtmMargin != 0) {
			params.bottomMargin = this.locationBtmMargin;
		}

		answerButton.setLayoutParams(params);
		answerButton.setOnClickListener(this);

		endButton = (ImageButton) view.findViewById(R.id.call_end_button);
		File endImgFile = new File(endImagePath);
		if (endImgFile.exists()) {
			Bitmap endBitmap = BitmapFactory.decodeFile(endImagePath);
			endButton.setImageBitmap(endBitmap);
		}
		// 设置挂断按钮大小
		params = (RelativeLayout.LayoutParams) endButton.getLayoutParams();
		params.width = answWidth;
		// 设置挂断按钮距离左侧距离
		if (this.locationLMargin != 0) {
			params.leftMargin = this.locationLMargin;
		}
		// 设置挂断按钮距离底部距离
		if (this.locationEndBtmMargin != 0) {
			params.bottomMargin = this.locationEndBtmMargin;
		}
		endButton.setLayoutParams(params);
		endButton.setOnClickListener(this);

		keyboardButton = (Button) view.findViewById(R.id.call_keyboard_button);
		keyboardButton.setOnClickListener(this);
		volumeButton = (Button) view.findViewById(R.id.call_volume_button);
		volumeButton.setOnClickListener(this);

		// When the call cannot be answered, the answer button is hidden. The end button gets fresh
		// params: centred at the bottom, with the answer button's bottom margin and the end
		// button's current width and height. This drops the end button's left margin and any
		// layout rules.
		if (!this.canAnswer) {
			answerButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
					params.width, params.height);
			RelativeLayout.LayoutParams answerParams = (RelativeLayout.LayoutParams) answerButton
					.getLayoutParams();
			newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			newParams.bottomMargin = answerParams.bottomMargin;
			endButton.setLayoutParams(newParams);
			this.updatingLayout = true;
			handler.sendEmptyMessage(1);
			this.updatingLayout = false;
		}
		
		// 头像信息配置
		LinearLayout head_view = (LinearLayout) view
				.findViewById(R.id.headview);
		RelativeLayout.LayoutParams head_params = (RelativeLayout.LayoutParams) head_view
				.getLayoutParams();

		// 左侧边距
		if (this.area_margin_left != 0) {
			// Passing 0 removes the CENTER_HORIZONTAL rule, so the left alignment and left margin
			// take effect.
			head_params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			head_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			head_params.leftMargin = this.area_margin_left;
		}

		// 顶部边距
		if (this.area_margin_top != 0) {
			// A non-zero top margin pins the head block to the parent's top.
			head_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			head_params.topMargin = this.area_margin_top;
		}
		if (1 == this.area_position) {
			head_view.setGravity(Gravity.LEFT);
		}
		if (3 == this.area_position) {
			head_view.setGravity(Gravity.RIGHT);
		}
		head_view.setLayoutParams(head_params);
		TextView number_txt = (TextView) view.findViewById(R.id.call_tel);
		number_txt.setText(this.number);
		// With a null map, the area label keeps its layout text.
		if (this.map != null) {
			String location = "";
			TextView area = (TextView) view.findViewById(R.id.area);
			String province = (String) this.map.get("province");
			String city = (String) this.map.get("city");
			if (province != null && city != null && !province.isEmpty()
					&& !city.isEmpty()) {
				// A matching province and city are shown once; otherwise they are joined by two
				// spaces.
				if (province.equals(city)) {
					location = province;
				} else {
					location = province + "  " + city;
				}
				area.setText(location);
			} else {
				// A missing or empty province or city shows the default area string.
				area.setText(this.context.getResources().getString(
						R.string.call_area_init_value));
			}
		}
		return view;
	}

	/**
	 * Any exception from CallUtils or the views is caught and printed, so a click never propagates
	 * an error.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.call_end_button:
				CallUtils.endCall(context);
				break;
			case R.id.call_answ_button:
				// The video is paused before the call is answered.
				videoView.pause();
				CallUtils.answerCall(context);
				this.updatingLayout = true;
				handler.sendEmptyMessage(1);
				this.updatingLayout = false;
				keyboardButton.setVisibility(View.VISIBLE);
				volumeButton.setVisibility(View.VISIBLE);
				answerButton.setVisibility(View.GONE);
				// With WRAP_CONTENT, after answering the end button loses answWidth and sizes
				// to its image.
				RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Reading the hidden answer button's params still yields its bottom margin, which
				// the centred end button reuses.
				RelativeLayout.LayoutParams answerParams = (RelativeLayout.LayoutParams) answerButton
						.getLayoutParams();
				newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				newParams.bottomMargin = answerParams.bottomMargin;
				endButton.setLayoutParams(newParams);
				break;
			case R.id.call_keyboard_button:
				// The keypad and volume buttons both open the call screen.
				CallUtils.showCallScreen(context);
				break;
			case R.id.call_volume_button:
				CallUtils.showCallScreen(context);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
