/*
 * Swaps the edit toggle's icon to its pressed image on touch down, choosing the image by the
 * activity's current edit mode.
 */
package com.teltenor.callshow.downloaded;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.teltenor.callshow.R;

class ManagerTouchListener implements View.OnTouchListener {

    final DownloadedManagerActivity activity;

    ManagerTouchListener(DownloadedManagerActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.editMode) {
                activity.deleteButton.setImageResource(R.drawable.delete_icon_press);
            } else {
                activity.deleteButton.setImageResource(R.drawable.seting_icon_press);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

        }
        // Returning false leaves the event unconsumed, so the click still reaches
        // DownloadedManagerActivity.onClick. That method flips editMode and sets the unpressed
        // icon.
        return false;
    }
}
