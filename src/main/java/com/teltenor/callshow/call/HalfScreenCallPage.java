/*
 * Builds an incoming-call view with the video in a box in the upper middle of the screen, over an
 * optional background image, with call buttons and the caller's number and region. The constructor
 * derives the box and button sizes from the screen size. createView must run before onClick or
 * updateElapsedTime, because it finds every view, starts playback and attaches the size and
 * completion listeners. Custom answer and end images are used only when a background image is also
 * present. The keypad and volume buttons stay hidden until the call is answered, unless answering
 * is disabled.
 */
package com.teltenor.callshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.player.VideoView;
import com.teltenor.callshow.utils.CallUtils;
import com.teltenor.callshow.utils.ScreenUtils;

import java.io.File;
import java.util.Map;

public class HalfScreenCallPage implements View.OnClickListener {

	/**
	 * Package-private so the listener classes in this package can resize and restart the video;
	 * null until createView runs.
	 */
	VideoView videoView = null;
	private int screenWidth = 0;
	private int screenHeight = 0;

	// 秒钟时间数值
	private long sec = 0;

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

	@SuppressLint("HandlerLeak")
	Handler handler = new HalfScreenHandler(this);

	private Context context = null;
	private String path;
	private String number;

	private Map map;

	/**
	 * false hides the answer button and centres the end button. true hides the keypad and volume
	 * buttons until the call is answered.
	 */
	private boolean canAnswer;

	private int locationBtmMargin;
	private int locationRMargin;
	private int locationLMargin;
	private int locationEndBtmMargin;
	private int area_margin_top;
	private int area_margin_left;
	private int area_position;

	/**
	 * On a 1080x1920 screen, the box is 633 px high, 518 px from the top and 972 px wide, and each
	 * button is 324 px wide.
	 */
	private int media_height;// 媒体区域高度比例
	private int media_margin_top;// 媒体区域距离顶部距离
	private int media_width;// 媒体区域宽度比例

	private int answWidth;// 接听按钮宽度

	public HalfScreenCallPage(final Context context, final String number, final String path,
			final Map map, boolean canAnswer, int right_margin, int bottom_margin,int left_margin, int end_bottom_margin, int area_margin_left,
			int area_margin_top, int area_position) {
		this.context = context;
		this.path = path;
		this.number = number;
		this.map = map;
		this.canAnswer = canAnswer;
		this.locationRMargin = right_margin;
		this.locationBtmMargin = bottom_margin;
		this.locationLMargin = left_margin;
		this.locationEndBtmMargin = end_bottom_margin;
		this.area_margin_top = area_margin_top;
		this.area_margin_left = area_margin_left;
		this.area_position = area_position;

		// 媒体区域高度比例
		this.media_height = (int) (ScreenUtils.getScreenHeight(context) * 0.33);

		// 媒体区域距离顶部距离
		this.media_margin_top = (int) (ScreenUtils.getScreenHeight(context) * 0.27);

		// 媒体区域宽度比例
		this.screenWidth = ScreenUtils.getScreenWidth(context);
		this.media_width = (int) (this.screenWidth * 0.9);

		// 接听按钮宽度
		this.answWidth = (int) (this.screenWidth * 0.3);
	}

	/**
	 * In mode 1, used by the size callback, the video keeps its own width and takes the box
	 * height, e.g. a 1280-wide video becomes 1280x633 on a 1920 px high screen. Other modes
	 * besides 0 do nothing.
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

		case 1: // 保持视频宽度, 高度取媒体区域高度
			vWidth = videoView.getVideoWidth();
			vHeight = this.media_height;
			videoView.setVideoSize(vWidth, vHeight);
			break;
		}
	}

	/**
	 * Only the size and completion listeners are attached; no prepared listener is registered and
	 * the screen is not measured here.
	 */
	private void setupListeners(View view) {
		videoView.setSizeChangeCallback(new HalfScreenSizeListener(this));
		videoView.setOnCompletionListener(new HalfScreenCompletionListener(this));

	}

	/**
	 * 更新通话持续时间
	 */
	final void updateElapsedTime() {
		// Each call adds one second; minutes wrap at 60 and hours are dropped, so sec 3725 shows
		// 02:05.
		sec++;
		long min_v = (sec / 60) % 60;
		int sec_v = (int) (sec % 60);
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

	@SuppressLint("InflateParams")
	public View createView() {
		RelativeLayout view = (RelativeLayout) LayoutInflater
				.from(context).inflate(R.layout.call_video_half_screen_player, null);
		videoView = (VideoView) view.findViewById(R.id.video_screen);

		// The layout's own params are changed in place to place the video in the box.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
				.getLayoutParams();
		params.height = this.media_height;
		params.width = this.media_width;
		params.topMargin = this.media_margin_top;
		videoView.setLayoutParams(params);

		// 设置播放文件路径
		videoView.setVideoPath(path);

		videoView.start();
		setupListeners(view);

		min = (TextView) view.findViewById(R.id.mint);
		sec_view = (TextView) view.findViewById(R.id.sec);
		// 背景图
		ImageView backgroundImageView = (ImageView) view
				.findViewById(R.id.video_temp);
		// The PNG background is tried first, then the JPG. If both exist, the JPG wins because it
		// is set last.
		String backgroundImagePath = path.replace("CSVideo.mp4","CSBg.png");
		File backFileForPng = new File(backgroundImagePath);
		if (backFileForPng.exists()) {
			Drawable drawable_bg = Drawable.createFromPath(backgroundImagePath);
			backgroundImageView.setBackgroundDrawable(drawable_bg);
		}
		backgroundImagePath = path.replace("CSVideo.mp4","CSBg.jpg");
		File backFileForjpeg = new File(backgroundImagePath);
		if (backFileForjpeg.exists()) {
			Drawable drawable_bg = Drawable.createFromPath(backgroundImagePath);
			backgroundImageView.setBackgroundDrawable(drawable_bg);
		}
		// 接听按钮
		String answImagePath = path.replace("CSVideo.mp4", "CSAnswer.png");
		// 挂断按钮
		String endImagePath = path.replace("CSVideo.mp4", "CSEnd.png");

		answerButton = (ImageButton) view.findViewById(R.id.call_answ_button);
		File answerImgFile = new File(answImagePath);
		// A custom answer image is applied only when a background image and CSAnswer.png both
		// exist.
		if ((backFileForPng.exists() || backFileForjpeg.exists())
				&& answerImgFile.exists()) {
			Bitmap answerBitmap = BitmapFactory.decodeFile(answImagePath);
			answerButton.setImageBitmap(answerBitmap);
		}
		// 设置接听按钮大小
		params = (RelativeLayout.LayoutParams) answerButton.getLayoutParams();
		// Both buttons are forced to answWidth whatever the layout says.
		params.width = this.answWidth;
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
		if ((backFileForPng.exists() || backFileForjpeg.exists()) && endImgFile.exists()) {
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

		// When answering is disabled, the end button gets fresh params: centred at the bottom,
		// with the answer button's bottom margin. This drops its left margin and any layout rules.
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
		} else {
			// The keypad and volume buttons stay hidden until onClick handles an answer.
			keyboardButton.setVisibility(View.GONE);
			volumeButton.setVisibility(View.GONE);
		}

		// 头像信息配置
		LinearLayout head_view = (LinearLayout) view
				.findViewById(R.id.headview);
		RelativeLayout.LayoutParams head_params = (RelativeLayout.LayoutParams) head_view
				.getLayoutParams();
		// 左侧边距
		if (this.area_margin_left != 0) {
			// area_position 1 anchors the head block to the left with area_margin_left. Any other
			// value anchors it to the right and uses area_margin_left as the right margin, e.g.
			// position 3 with margin 40 sits 40 px from the right edge.
			head_params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			if (this.area_position == 1) {
				head_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				head_params.leftMargin = this.area_margin_left;
			} else {
				head_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				head_params.rightMargin = this.area_margin_left;
			}
		}
		// 顶部边距
		if (this.area_margin_top != 0) {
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
		// With a null map, the area label keeps its layout text. An empty or missing province or
		// city shows the default string, and equal values are shown once.
		if (this.map != null) {
			String location = "";
			TextView area = (TextView) view.findViewById(R.id.area);
			String province = (String) this.map.get("province");
			String city = (String) this.map.get("city");
			if (province != null && city != null && !province.isEmpty()
					&& !city.isEmpty()) {

				if (province.equals(city)) {
					location = province;
				} else {
					location = province + "  " + city;
				}
				area.setText(location);
			} else {
				area.setText(this.context.getResources().getString(
						R.string.call_area_init_value));
			}

		}
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.call_end_button:
				CallUtils.endCall(context);
				break;
			case R.id.call_answ_button:
				// Pausing the video before answering freezes the box on its current frame.
				videoView.pause();
				CallUtils.answerCall(context);
				this.updatingLayout = true;
				handler.sendEmptyMessage(1);
				this.updatingLayout = false;
				keyboardButton.setVisibility(View.VISIBLE);
				volumeButton.setVisibility(View.VISIBLE);
				answerButton.setVisibility(View.GONE);
				// With WRAP_CONTENT, after answering the end button loses answWidth and sizes
				// to its image. It is centred at the answer button's bottom margin.
				RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
