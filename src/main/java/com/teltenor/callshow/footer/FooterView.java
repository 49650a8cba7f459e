/*
 * List footer with four display states: hidden, "load more" text, a loading spinner with text, and
 * a network-error message with a retry button. It inflates page_footer into itself and starts in
 * state 1. A single listener set through setOnClickListener serves both the footer itself and the
 * retry button, which forwards to it through FooterClickListener.
 */
package com.teltenor.callshow.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltenor.callshow.R;

public class FooterView extends LinearLayout {
    private Context context;
    private TextView footerText;
    private ProgressBar loadingBar;
    private Button retryButton;
    OnClickListener clickListener;
    private int status;
    
    public FooterView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    private void initViews(){
        // With attachToRoot set to true, the layout's views go inside this LinearLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.page_footer, this, true);
        loadingBar = (ProgressBar) findViewById(R.id.footer_loading);
        footerText = (TextView) findViewById(R.id.footview_text);
        retryButton = (Button) findViewById(R.id.footview_button);
        retryButton.setOnClickListener(new FooterClickListener(this));
        setStatus(1);
    }
    
    public int getStatus(){
        return status;
    }
    
    @Override
    public void setOnClickListener(OnClickListener l){
        // Stored before being passed to super, so the retry button's forwarder sees the same
        // listener.
        clickListener = l;
        super.setOnClickListener(clickListener);
    }
    
    // 0: 隐藏, 1: 点击加载更多, 2: 正在加载, 3: 网络错误
    public void setStatus(int status){
        this.status = status;
        // Status 0 hides only the footer and leaves the child views as they were; every visible
        // state sets all three children again. Values other than 0 to 3 are stored and returned by
        // getStatus but change no view.
        switch(status){
            case 0:
                setVisibility(View.GONE);
                break;
            case 2:
                loadingBar.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText("正在加载...");
                setVisibility(View.VISIBLE);
                break;
            case 3:
                loadingBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText("网络连接有问题");
                setVisibility(View.VISIBLE);
                break;
            case 1:
                loadingBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
                setVisibility(View.VISIBLE);
                break;
        }
    }
}
