/*
 * Builds a message dialog from the ui_dialog layout and hands out one shared instance per Context,
 * which callers set up through chained setters for title, message, buttons and listeners before
 * calling show. A null title or message hides its panel. A tap on the main panel dismisses the
 * dialog only while cancelable is true. Each dismiss hides both buttons again, so a reused
 * instance shows only the buttons whose text was set since the last dismiss.
 */
package com.teltenor.callshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;

public class MessageDialog extends Dialog implements DialogInterface {
    /**
     * Shared dialog returned by getInstance; it is replaced whenever a Context different from
     * appContext is passed.
     */
    private static MessageDialog instance;
    private View rootView;
    /**
     * Context of the last getInstance call, set on every call; it is read only once instance
     * exists, so its initial null is not dereferenced.
     */
    private static Context appContext;

    private LinearLayout parentPanel;
    private RelativeLayout mainPanel;

    private LinearLayout topPanel;
    private LinearLayout contentPanel;
    @SuppressWarnings("unused")
    private FrameLayout customPanel;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private View titleDivider;
    private Button positiveButton;
    private Button negativeButton;

    private final String titleColor = "#FFFFFFFF";
    private final String messageColor = "#FFFFFFFF";
    @SuppressWarnings("unused")
    private final String maskColor = "#11000000";
    @SuppressWarnings("unused")
    private final String buttonColor = "#FFE74C3C";
    /**
     * Checked by DialogDismissListener on every main-panel tap; set to true in the constructor and
     * changed by setTouchOutsideCancelable.
     */
    boolean cancelable;

    /**
     * Double-checked creation: the unlocked test skips the lock when the cached dialog matches
     * context, and the test is repeated inside the lock so two threads do not both build one.
     * Calls with context A, then B, then A build three separate dialogs, because only the last
     * Context is remembered.
     */
    public static MessageDialog getInstance(Context context) {
        if (instance == null || !appContext.equals(context)) {
            synchronized (MessageDialog.class) {
                if (instance == null || !appContext.equals(context))
                    instance = new MessageDialog(context, R.style.dialog_untran);
            }
        }
        appContext = context;
        return instance;
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        cancelable = true;
        initViews(context);
    }

    /**
     * Any non-null obj makes the view VISIBLE and null makes it GONE; an empty string still counts
     * as present and keeps the panel shown.
     */
    private void setViewVisible(View view, Object obj) {
        if (obj == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from the constructor and must finish before any setter, because every setter works on
     * views looked up here.
     */
    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.ui_dialog, null);
        parentPanel = (LinearLayout) rootView.findViewById(R.id.parentPanel);
        mainPanel = (RelativeLayout) rootView.findViewById(R.id.main);
        topPanel = (LinearLayout) rootView.findViewById(R.id.topPanel);
        contentPanel = (LinearLayout) rootView.findViewById(R.id.contentPanel);
        customPanel = (FrameLayout) rootView.findViewById(R.id.customPanel);
        titleView = (TextView) rootView.findViewById(R.id.alertTitle);
        messageView = (TextView) rootView.findViewById(R.id.message);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        titleDivider = rootView.findViewById(R.id.titleDivider);
        positiveButton = (Button) rootView.findViewById(R.id.button1);
        negativeButton = (Button) rootView.findViewById(R.id.button2);

        setContentView(rootView);
        // The listener reads cancelable at tap time, so later calls to setTouchOutsideCancelable
        // take effect without registering it again.
        mainPanel.setOnClickListener(new DialogDismissListener(this));
    }

    public MessageDialog setTitleText(CharSequence title) {
        setViewVisible(topPanel, title);
        titleView.setText(title);
        return this;
    }

    public MessageDialog setMessageText(CharSequence msg) {
        setViewVisible(contentPanel, msg);
        messageView.setText(msg);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Keeps the Dialog's own outside-touch setting and the flag used for main-panel taps in step,
     * so both kinds of tap follow the same choice.
     */
    public MessageDialog setTouchOutsideCancelable(boolean isCanceledOnTouchOutside) {
        this.cancelable = isCanceledOnTouchOutside;
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }

    /**
     * dismiss hides this button again, so on a reused instance it has to be called for each
     * showing in which the button should appear; setNegativeText works the same way.
     */
    public MessageDialog setPositiveText(CharSequence text) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        return this;
    }

    public MessageDialog setNegativeText(CharSequence text) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        return this;
    }

    public MessageDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public MessageDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the dialog window to its parent in both directions instead of sizing it to the
        // content.
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Hiding the buttons after super.dismiss resets them for the next user of the shared
        // instance; title, message and listeners are left as they were.
        super.dismiss();
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key without calling the Dialog handler, so back presses stop
        // here; every other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }
}
