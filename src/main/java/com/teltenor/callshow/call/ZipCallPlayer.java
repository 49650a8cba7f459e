/*
 * Builds a call view from a picture set: the background at picPath, optional answer and end button
 * images found beside it, and margins and header alignment passed to the constructor, plus the
 * phone number, a region line and a mm:ss timer. createView inflates the layout, applies these
 * overrides and registers this object for button clicks and ZipCallKeyListener for keys, so it
 * must run before onClick or updateTimer. When incoming is false the answer button is hidden and
 * the timer starts at once; otherwise onClick starts it when the answer button is clicked. The
 * timer handler is built with this player, and the key listener sends its broadcast through
 * context.
 */
package com.teltenor.callshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.teltenor.callshow.utils.CallUtils;

import java.io.File;
import java.util.Map;

/**
 * @Description：展示zip压缩包类型视频秀类
 */
public class ZipCallPlayer implements View.OnClickListener {
    /**
     * True only while each sendEmptyMessage call queues the timer message.
     */
    boolean handlingTick = false;
    /**
     * Built with this player; message 1 is posted to it to start the timer.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new ZipCallHandler(this);
    private long timeInSeconds;
    private TextView minuteText;
    private TextView secondText;
    private ImageButton answerButton;
    private ImageButton endButton;
    private String picPath = null;
    private String phoneNumber = null;
    private Map regionInfo;
    private boolean incoming = false;
    /**
     * These six margins override the layout only when nonzero, so 0 means keep the layout's own
     * value; an exact margin of 0 cannot be requested.
     */
    private int answerMarginRight;
    private int answerMarginBottom;
    private int endMarginLeft;
    private int endMarginBottom;
    private int headMarginLeft;
    private int headMarginTop;
    /**
     * 1 gives the header left gravity and 3 right gravity; any other value keeps the layout's
     * gravity.
     */
    private int headAlign;
    /**
     * Package-private so ZipCallKeyListener can send the close broadcast through it.
     */
    Context context = null;
    public static ZipCallPlayer instance = null;

    /**
     * Leaves context and picPath null, and createView needs both set.
     */
    public ZipCallPlayer() {

    }

    /**
     * Stores the arguments only; nothing is inflated until createView.
     */
    public ZipCallPlayer(Context context, String phoneNumber, String picPath, Map regionInfo, int answerMarginRight, int answerMarginBottom, int endMarginLeft,
                         int endMarginBottom, int headMarginLeft, int headMarginTop, int headAlign, boolean incoming) {
        this.context = context;
        this.picPath = picPath;
        this.phoneNumber = phoneNumber;
        this.regionInfo = regionInfo;
        this.answerMarginRight = answerMarginRight;
        this.answerMarginBottom = answerMarginBottom;
        this.endMarginLeft = endMarginLeft;
        this.endMarginBottom = endMarginBottom;
        this.headMarginLeft = headMarginLeft;
        this.headMarginTop = headMarginTop;
        this.headAlign = headAlign;
        this.incoming = incoming;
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
     * 创建UI
     */
    @SuppressLint("InflateParams")
    public View createView() {

        RelativeLayout callRootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.call_pic_zip_player, null);
        ImageView imgView = (ImageView) callRootLayout.findViewById(R.id.pic_screen);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imgView.setLayoutParams(layoutParams);
        // createFromPath gives null for a file it cannot decode, which leaves the view without a
        // background.
        imgView.setBackgroundDrawable(Drawable.createFromPath(picPath));

        minuteText = (TextView) callRootLayout.findViewById(R.id.mint);
        secondText = (TextView) callRootLayout.findViewById(R.id.sec);

        String answerPicPath = null;
        String endPicPath = null;
        // Button images are found by file name beside the background: a path ending in CSBg.jpg or
        // CSBg.png maps to CSAnswer.png and CSEnd.png, so /d/CSBg.jpg gives /d/CSAnswer.png. Any
        // other ending keeps the layout's images, and picPath must not be null here. replace
        // changes every occurrence in the path, not just the last.
        if (picPath.endsWith("CSBg.jpg")) {
            answerPicPath = picPath.replace("CSBg.jpg", "CSAnswer.png");
            endPicPath = picPath.replace("CSBg.jpg", "CSEnd.png");
        } else if (picPath.endsWith("CSBg.png")) {
            answerPicPath = picPath.replace("CSBg.png", "CSAnswer.png");
            endPicPath = picPath.replace("CSBg.png", "CSEnd.png");
        }
        // 接听按钮
        answerButton = (ImageButton) callRootLayout.findViewById(R.id.call_answ_button);
        if (answerPicPath != null) {
            File answerImg = new File(answerPicPath);
            // A missing file keeps the layout's image; an existing one is decoded and replaces it.
            if (answerImg.exists()) {
                answerButton.setImageBitmap(BitmapFactory.decodeFile(answerPicPath));
            }
        }
        // The margins edit the params object taken from the layout and are applied with
        // setLayoutParams.
        RelativeLayout.LayoutParams answerparam = (RelativeLayout.LayoutParams) answerButton.getLayoutParams();
        if (0 != answerMarginRight) {
            answerparam.rightMargin = answerMarginRight;
        }
        if (0 != answerMarginBottom) {
            answerparam.bottomMargin = answerMarginBottom;
        }
        answerButton.setLayoutParams(answerparam);
        answerButton.setOnClickListener(this);
        // 挂断按钮
        endButton = (ImageButton) callRootLayout.findViewById(R.id.call_end_button);
        if (endPicPath != null) {
            File endImg = new File(endPicPath);
            if (endImg.exists()) {
                endButton.setImageBitmap(BitmapFactory.decodeFile(endPicPath));
            }
        }
        // Same override rule as the answer button: only nonzero margins replace the layout's
        // values.
        RelativeLayout.LayoutParams endParam = (RelativeLayout.LayoutParams) endButton.getLayoutParams();
        if (0 != endMarginLeft) {
            endParam.leftMargin = endMarginLeft;
        }
        if (0 != endMarginBottom) {
            endParam.bottomMargin = endMarginBottom;
        }
        endButton.setLayoutParams(endParam);
        endButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        // These are only locals and are not hidden when incoming, so their visibility is whatever
        // the layout declares.
        Button keyboardButton = (Button) callRootLayout.findViewById(R.id.call_keyboard_button);
        keyboardButton.setOnClickListener(this);
        Button volumeButton = (Button) callRootLayout.findViewById(R.id.call_volume_button);
        volumeButton.setOnClickListener(this);
        // When not incoming, the new params keep the end button's layout size but drop
        // endMarginLeft and endMarginBottom. The bottom margin comes from the answer button, which
        // already holds answerMarginBottom when that is nonzero.
        if (!incoming) {
            answerButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(endParam.width, endParam.height);
            RelativeLayout.LayoutParams ansParam = (RelativeLayout.LayoutParams) answerButton.getLayoutParams();
            endParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            endParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            endParams.bottomMargin = ansParam.bottomMargin;
            endButton.setLayoutParams(endParams);

            // 启动计时器
            handlingTick = true;
            timerHandler.sendEmptyMessage(1);
            handlingTick = false;
        }

        // A nonzero left margin clears horizontal centring (addRule with 0 removes the rule) and
        // pins the header to the parent's left; a nonzero top margin pins it to the top. With
        // headMarginLeft 40 the header sits 40 pixels from the left edge.
        LinearLayout headView = (LinearLayout) callRootLayout.findViewById(R.id.headview);
        RelativeLayout.LayoutParams headParam = (RelativeLayout.LayoutParams) headView.getLayoutParams();
        if (0 != headMarginLeft) {
            headParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            headParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            headParam.leftMargin = headMarginLeft;
        }
        if (0 != headMarginTop) {
            headParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            headParam.topMargin = headMarginTop;
        }
        if (1 == headAlign) {
            headView.setGravity(Gravity.LEFT);
        }
        if (3 == headAlign) {
            headView.setGravity(Gravity.RIGHT);
        }
        headView.setLayoutParams(headParam);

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
        // Back key events go to ZipCallKeyListener, which sends the close broadcast through
        // context.
        callRootLayout.setOnKeyListener(new ZipCallKeyListener(this));
        return callRootLayout;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four buttons fall through to default and do nothing.
        switch (view.getId()) {
            // Reachable only when incoming is true. Unlike createView, the end button here wraps
            // its content instead of keeping the layout size, and keyboard and volume are left
            // untouched.
            case R.id.call_answ_button:
                // 接听
                CallUtils.answerCall(context);
                // 启动计时器
                handlingTick = true;
                timerHandler.sendEmptyMessage(1);
                handlingTick = false;
                // 设置界面
                answerButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Read after hiding; GONE keeps the answer button's params, including any
                // answerMarginBottom set in createView, so the end button is centred at that
                // height.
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

    }

}
