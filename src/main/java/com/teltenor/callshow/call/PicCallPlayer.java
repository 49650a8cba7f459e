/*
 * Builds a full-screen call view with the image at picPath as background, plus the phone number, a
 * region line, a mm:ss timer and answer, end, keyboard and volume buttons. createView inflates the
 * layout, keeps the text views and buttons in fields and registers this object as their click
 * listener, so it must run before onClick or updateTimer. When incoming is false the view opens in
 * the answered layout and the timer starts at once; when true it waits for the answer click.
 * timerHandler is built with this player, and PicCallKeyListener reads context to send its close
 * broadcast.
 */
package com.teltenor.callshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.utils.CallUtils;

import java.util.Map;

/**
 * @Description：展示图片类型视频秀类
 */
public class PicCallPlayer implements View.OnClickListener {
    /**
     * Set true only around each sendEmptyMessage call; that call only queues the message, so the
     * flag is reset right after queuing, not when the message is handled.
     */
    boolean handlingTick = false;
    /**
     * Built with a reference to this player; createView and onClick post message 1 to it when the
     * timer starts.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new PicCallHandler(this);
    private long timeInSeconds;
    private TextView minuteText;
    private TextView secondText;
    private ImageButton answerButton;
    private ImageButton endButton;
    private Button keyboardButton;
    private Button volumeButton;
    private String picPath = null;
    private String phoneNumber = null;
    private Map regionInfo;
    /**
     * False makes createView show the answered layout and start the timer; true keeps the answer
     * button and hides keyboard and volume.
     */
    private boolean incoming = false;
    /**
     * Package-private so PicCallKeyListener can send its broadcast through it; the no-argument
     * constructor leaves it null, and createView needs it set.
     */
    Context context = null;
    public static PicCallPlayer instance = null;

    public PicCallPlayer() {

    }

    public PicCallPlayer(Context context, String phoneNumber, String picPath, Map regionInfo, boolean incoming) {
        this.context = context;
        this.picPath = picPath;
        this.phoneNumber = phoneNumber;
        this.regionInfo = regionInfo;
        this.incoming = incoming;
    }

    /**
     * 更新计时器
     */
    final void updateTimer() {
        // Increments before formatting, so the first call shows 00:01. Minutes wrap at 60 and
        // hours are not shown: at 3725 seconds, minutes are 62 % 60 = 2 and seconds 5, giving 02
        // and 05.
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
     * 创建view
     */
    @SuppressLint("InflateParams")
    public View createView() {
        // Inflated with no parent, so the caller must attach the returned root.
        RelativeLayout callRootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.call_pic_player, null);
        ImageView imgView = (ImageView) callRootLayout.findViewById(R.id.pic_screen);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imgView.setLayoutParams(layoutParams);
        // Drawable.createFromPath gives null for a file it cannot decode, which leaves the image
        // view without a background.
        imgView.setBackgroundDrawable(Drawable.createFromPath(picPath));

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

        // When not incoming, the answer button is hidden, the end button moves to the bottom
        // centre and the timer starts at once. The end button's bottom margin is copied from the
        // answer button, so it sits at the same height.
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
            // Keyboard and volume stay hidden until the answer click makes them visible in
            // onClick.
            keyboardButton.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);
        }

        TextView phoneNumberTView = (TextView) callRootLayout.findViewById(R.id.call_tel);
        phoneNumberTView.setText(phoneNumber);

        if (regionInfo != null) {
            TextView areaTView = (TextView) callRootLayout.findViewById(R.id.area);
            String province = (String) regionInfo.get("province");
            String city = (String) regionInfo.get("city");
            // Any missing or empty part shows the string resource call_area_init_value instead of
            // a partial place; a null map leaves the area text as the layout sets it.
            if (province == null || city == null || province.isEmpty() || city.isEmpty()) {
                areaTView.setText(context.getResources().getString(R.string.call_area_init_value));
            } else {
                // Equal names are shown once; otherwise they are joined by two spaces, so province
                // "A" and city "B" give "A  B".
                if (province.equals(city)) {
                    areaTView.setText(province);
                } else {
                    areaTView.setText(province + "  " + city);
                }
            }
        }
        callRootLayout.setOnKeyListener(new PicCallKeyListener(this));
        return callRootLayout;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four buttons fall through to default and do nothing.
        switch (view.getId()) {
            // Reachable only when incoming is true, since the button is GONE otherwise and GONE
            // views take no clicks. So the timer is started once per view, either here or in
            // createView.
            case R.id.call_answ_button:
                // 接听
                CallUtils.answerCall(context);
                // 启动计时器
                handlingTick = true;
                timerHandler.sendEmptyMessage(1);
                handlingTick = false;
                // 设置界面
                keyboardButton.setVisibility(View.VISIBLE);
                volumeButton.setVisibility(View.VISIBLE);
                answerButton.setVisibility(View.GONE);
                // Same move as in createView; the answer params are read after hiding the button,
                // and GONE keeps them, so the end button takes that bottom margin.
                RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
                // Keyboard and volume both open CallUtils.showCallScreen and change nothing in
                // this view.
                CallUtils.showCallScreen(context);
                break;
            case R.id.call_volume_button:
                CallUtils.showCallScreen(context);
                break;

            default:
                break;
        }
    }

}
