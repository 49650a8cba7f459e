/*
 * Handles a photo toggle in BrowseFolderPhotoActivity. It keeps the shared
 * PhotoSelection.selectedList in step with the check state, shows or hides the cell's check
 * overlay, and rewrites the finish button as a count out of CommonConstants.maxSelectedPhotos. A
 * check that would go past the limit is undone, and a toast is shown instead.
 */
package com.teltenor.callshow.diy;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.CommonConstants;
import com.teltenor.callshow.utils.PhotoSelection;

class PhotoCheckListener implements OnPhotoCheckListener {
	final BrowseFolderPhotoActivity activity;
	
	PhotoCheckListener(BrowseFolderPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPhotoChecked(ToggleButton view, int position, boolean checked, 
			Button check_bg) {
		// Only new checks are refused at the limit; unchecking always passes and frees a slot. For
		// example, with a limit of 9 and 9 already selected, a tenth check is reverted.
		if (PhotoSelection.selectedList.size() >= CommonConstants.maxSelectedPhotos && checked) {
			check_bg.setVisibility(View.GONE);
			// 限制用户选择的数量
			view.setChecked(false);
			Toast.makeText(activity,
					activity.getResources().getString(R.string.diy_over_pictures_max_num_title),
					Toast.LENGTH_SHORT).show();
		} else {
			if (checked) {
				check_bg.setVisibility(View.VISIBLE);
				PhotoSelection.selectedList.add((Photo) BrowseFolderPhotoActivity.photos.get(position));

				// 按钮修改
				activity.finishText = new SpannableStringBuilder(activity.getResources().getString(R.string.diy_finish_title) + "(" + PhotoSelection.selectedList.size() + "/" + CommonConstants.maxSelectedPhotos + ")");
				// Only the character at index 3 of the label is coloured red, whatever text the
				// resource string places there.
				activity.finishText.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				activity.finishButton.setText(activity.finishText);
			} else {
				check_bg.setVisibility(View.GONE);
				// Removal matches by equals against the Photo taken from the same static list that
				// was used when adding.
				PhotoSelection.selectedList.remove(BrowseFolderPhotoActivity.photos.get(position));

				// 按钮修改
				activity.finishText = new SpannableStringBuilder(activity.getResources().getString(R.string.diy_finish_title) + "(" + PhotoSelection.selectedList.size() + "/" + CommonConstants.maxSelectedPhotos + ")");
				activity.finishText.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				activity.finishButton.setText(activity.finishText);
			}
		}
	}
}
