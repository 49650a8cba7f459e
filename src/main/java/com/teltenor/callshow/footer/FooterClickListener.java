/*
 * Forwards clicks from the footer's retry button to whatever listener the footer holds at click
 * time, and does nothing while none is set.
 */
package com.teltenor.callshow.footer;

import android.view.View;

class FooterClickListener implements View.OnClickListener{

    final FooterView footer;
    FooterClickListener(FooterView view){
        footer = view;
    }
    @Override
    public void onClick(View v) {
        if(footer.clickListener != null)
            footer.clickListener.onClick(v);
    }
}
