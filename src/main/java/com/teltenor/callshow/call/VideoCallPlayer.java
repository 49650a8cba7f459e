/*
 * Builds a full-screen call view that plays the video at videoPath behind the phone number, a
 * region line, a mm:ss timer and answer, end, keyboard and volume buttons. createView inflates the
 * layout, starts playback and, through setupListeners, registers three helper listeners that call
 * back into this player: the prepared and size-change listeners resize the video with
 * adjustVideoSize, and the completion listener restarts it. Clicks come back to onClick, where
 * answering pauses the video, answers the call and starts the timer, whose handler is built with
 * this player. createView must run before onClick, updateTimer or adjustVideoSize, since they use
 * fields it sets.
 */
package com.teltenor.callshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.player.VideoView;
import com.teltenor.callshow.utils.CallUtils;

import java.util.Map;

/**
 * @Description：展示视频类型视频秀类
 */
public class VideoCallPlayer implements View.OnClickListener {
    /**
     * Set in createView; package-private because the prepared and completion listeners read it.
     */
    VideoView videoView = null;
    /**
     * Filled by measureScreen from the display metrics and read by adjustVideoSize; 0 until
     * measureScreen runs.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private TextView minuteText;
    private TextView secondText;
    private ImageButton answerButton;
    private ImageButton endButton;
    private Button keyboardButton;
    private Button volumeButton;
    private String videoPath = null;
    private String phoneNumber = null;
    private Map regionInfo;
    private boolean incoming = false;
    /**
     * Raised only for the span of each sendEmptyMessage call, which queues the message and
     * returns.
     */
    boolean handlingTick = false;
    /**
     * Built with this player; message 1 is posted to it when the timer starts.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new VideoCallHandler(this);
    private long timeInSeconds;
    private Context context = null;

    public VideoCallPlayer(Context context, String phoneNumber, String videoPath, Map regionInfo, boolean incoming) {
        this.context = context;
        this.videoPath = videoPath;
        this.phoneNumber = phoneNumber;
        this.regionInfo = regionInfo;
        this.incoming = incoming;
    }

    /**
     * 调整视频大小
     *
     * @param flag 0 铺满屏幕，1 按视频比例缩放
     */
    void adjustVideoSize(int flag) {
        // Flag 0 stretches the video to the full screen, ignoring its aspect; flag 1 fits it
        // inside the screen minus 25 pixels of height, keeping its aspect; any other flag does
        // nothing.
        int realWidth = 0;
        int realHeight = 0;
        switch (flag) {
            case 0:
                realWidth = screenWidth;
                realHeight = screenHeight;
                videoView.setVideoSize(realWidth, realHeight);
                break;
            case 1:
                int videoWidth = videoView.getVideoWidth();
                int videoHeight = videoView.getVideoHeight();
                int width = screenWidth;
                int height = screenHeight - 25;
                // While either video dimension is still 0, the whole screen area minus 25 pixels
                // of height is used unchanged.
                if (videoWidth > 0 && videoHeight > 0) {
                    // Compares aspect ratios by cross-multiplying to stay in integers: a wider
                    // video keeps the full width and shrinks the height, a taller one keeps the
                    // height and shrinks the width. For a 1080x1920 screen (height 1895) and a
                    // 1280x720 video, 1280*1895 > 1080*720, so height becomes 1080*720/1280 = 607.
                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    } else if (videoWidth * height < width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    }
                }
                videoView.setVideoSize(width, height);
                break;
        }
    }

    /**
     * 设置监听器
     *
     * @param callRootLayout
     */
    private void setupListeners(View callRootLayout) {
        // measureScreen runs here so screenWidth and screenHeight hold the display size for
        // adjustVideoSize; each registered listener keeps a reference to this player.
        videoView.setSizeChangeCallback(new VideoCallSizeListener(this));
        measureScreen();
        videoView.setOnPreparedListener(new VideoCallPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCallCompletionListener(this));
    }

    /**
     * 更新计时器
     */
    final void updateTimer() {
        // Increments before formatting, so the first call shows 00:01; minutes wrap at 60, so 3725
        // seconds show as 02:05.
        timeInSeconds++;
        int curMinutes = (int) (timeInSeconds / 60) % 60;
        int curSeconds = (int) (timeInSeconds % 60);
        if (curMinutes < 10) {
            minuteText.setText("0" + curMinutes);
        } else {
            minuteText.setText("" + curMinutes);
        }
        if (curSeconds < 10) {
            secondText.setText("0" + curSeconds);
        } else {
            secondText.setText("" + curSeconds);
        }
    }

    /**
     * 测量屏幕大小
     */
    private void measureScreen() {
        // Uses the application context's window manager, so the size is that of the default
        // display, not of this view.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * 创建布局
     */
    @SuppressLint("InflateParams")
    public View createView() {
        RelativeLayout callRootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.call_video_full_screen_player, null);

        videoView = (VideoView) callRootLayout.findViewById(R.id.video_screen);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);
        // Playback is started before setupListeners registers the prepared, size and completion
        // listeners.
        videoView.setVideoPath(videoPath);
        videoView.start();
        setupListeners(callRootLayout);

        minuteText = (TextView) callRootLayout.findViewById(R.id.mint);
        secondText = (TextView) callRootLayout.findViewById(R.id.sec);
        answerButton = (ImageButton) callRootLayout.findViewById(R.id.call_answ_button);
        answerButton.setOnClickListener(this);
        endButton = (ImageButton) callRootLayout.findViewById(R.id.call_end_button);
        endButton.setOnClickListener(this);
        keyboardButton = (Button) callRootLayout.findViewById(R.id.call_keyboard_button);
        keyboardButton.setOnClickListener(this);
        volumeButton = (Button) callRootLayout.findViewById(R.id.call_volume_button);
        volumeButton.setOnClickListener(this);

        // When not incoming, the answer button is hidden, the end button is centred at the answer
        // button's bottom margin, and the timer starts at once.
        if (!incoming) {
            answerButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams ansParam = (RelativeLayout.LayoutParams) answerButton.getLayoutParams();
            endParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            endParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            endParams.bottomMargin = ansParam.bottomMargin;
            endButton.setLayoutParams(endParams);

            // 启动计时器
            handlingTick = true;
            timerHandler.sendEmptyMessage(1);
            handlingTick = false;
        } else {
            // Keyboard and volume stay hidden until the answer click shows them.
            keyboardButton.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);
        }

        TextView phoneNumberTView = (TextView) callRootLayout.findViewById(R.id.call_tel);
        phoneNumberTView.setText(phoneNumber);

        // Missing or empty parts show call_area_init_value, equal names appear once, and different
        // names are joined by two spaces; a null map leaves the area text as the layout sets it.
        if (regionInfo != null) {
            TextView areaTView = (TextView) callRootLayout.findViewById(R.id.area);
            String province = (String) regionInfo.get("province");
            String city = (String) regionInfo.get("city");
            if (province == null || city == null || province.isEmpty() || city.isEmpty()) {
                areaTView.setText(context.getResources().getString(R.string.call_area_init_value));
            } else {
                if (province.equals(city)) {
                    areaTView.setText(province);
                } else {
                    areaTView.setText(province + "  " + city);
                }
            }
        }
        // No key listener is attached to this root, so back presses are not handled by this class.
        return callRootLayout;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception from the handling below is printed and swallowed, so a failing step
            // leaves the later steps of that click undone. Answering also pauses the caller video
            // first.
            switch (view.getId()) {
                case R.id.call_answ_button:
                    // 接听
                    videoView.pause();
                    CallUtils.answerCall(context);
                    // 启动计时器
                    handlingTick = true;
                    timerHandler.sendEmptyMessage(1);
                    handlingTick = false;
                    // 设置界面
                    keyboardButton.setVisibility(View.VISIBLE);
                    volumeButton.setVisibility(View.VISIBLE);
                    answerButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Read after the answer button is hidden; GONE keeps its params, so the end
                    // button moves to the bottom centre at that bottom margin.
                    RelativeLayout.LayoutParams ansParam = (RelativeLayout.LayoutParams) answerButton.getLayoutParams();
                    endParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    endParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    endParams.bottomMargin = ansParam.bottomMargin;
                    endButton.setLayoutParams(endParams);
                    break;
                case R.id.call_end_button:
                    CallUtils.endCall(context);
                    break;
                case R.id.call_keyboard_button:
                    // Keyboard and volume both open CallUtils.showCallScreen.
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
