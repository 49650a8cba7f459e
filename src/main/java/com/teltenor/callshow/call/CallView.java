/*
 * Builds the overlay shown during an incoming or outgoing call, with the caller number, area, call
 * buttons and a picture gallery with dot indicators. createView starts a Timer running
 * AutoScrollTask and a ViewRefreshThread, inflates the layout in initViews and listens for
 * detachment. Detachment cancels the timer, ends the refresh loop and drops pending update
 * messages. The timer thread, the refresh thread and the UI share gallery, scrollTask, autoScroll,
 * stopped and selectedPosition; auto-scroll positions reach the UI through positionHandler.
 * Answering an incoming call switches to the same button layout used for outgoing calls.
 */
package com.teltenor.callshow.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.diy.CallImageAdapter;
import com.teltenor.callshow.diy.GuideGallery;
import com.teltenor.callshow.utils.CallUtils;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CallView implements View.OnClickListener, View.OnAttachStateChangeListener {

	private boolean incoming;
	private Context context;
	private String phoneNumber;
	private String picFiles;
	private int layoutStyle;
	private Button keyboardButton;
	private Button volumeButton;
	private ImageButton answerButton;
	private ImageButton endButton;

	private RelativeLayout rootLayout;

	private TextView minuteText;
	private TextView secondText;

	/**
	 * Elapsed call seconds, advanced only by tickTimer.
	 */
	private long seconds;

	public CallView(Context context, String phoneNumber, String picFiles,int layoutStyle, Map areaInfo, boolean incoming){
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.picFiles = picFiles;
		this.layoutStyle = layoutStyle;
		this.areaInfo = areaInfo;
		this.incoming = incoming;
	}

	@SuppressLint("InflateParams")
	private void initViews(){
		// Layout styles 3 to 6 select the four picture-player layouts; any other value falls back
		// to the style 6 layout.
		switch (layoutStyle) {
		case 3:
			rootLayout = (RelativeLayout) LayoutInflater
					.from(context)
					.inflate(R.layout.call_diy_pic_player_one, null);
			break;
		case 4:
			rootLayout = (RelativeLayout) LayoutInflater
					.from(context)
					.inflate(R.layout.call_diy_pic_player_two, null);
			break;
		case 5:
			rootLayout = (RelativeLayout) LayoutInflater
					.from(context)
					.inflate(R.layout.call_diy_pic_player_three, null);
			break;
		case 6:
			rootLayout = (RelativeLayout) LayoutInflater
					.from(context)
					.inflate(R.layout.call_diy_pic_player_four, null);
			break;
		default:
			rootLayout = (RelativeLayout) LayoutInflater
					.from(context)
					.inflate(R.layout.call_diy_pic_player_four, null);
		}

		// A ';' separated picFiles such as "a.jpg;b.jpg" gives two paths; a null or single path
		// becomes a one-element list, which may hold null.
		List<String> files = new ArrayList<String>();
		if(picFiles!=null && picFiles.contains(";")){
			String[] paths = picFiles.split(";");
			for(int i=0;i<paths.length;i++){
				files.add(paths[i]);
			}
		}else{
			files.add(picFiles);
		}

		// Both call buttons get a quarter of the screen width, which is 270 px on a 1080 px wide
		// screen.
		int width = ScreenUtils.getScreenWidth(this.context) / 4;

		answerButton = (ImageButton)rootLayout.findViewById(R.id.call_answ_button);
		ViewGroup.LayoutParams lp = answerButton.getLayoutParams();
		lp.width = width;
		answerButton.setLayoutParams(lp);
		answerButton.setOnClickListener(this);

		endButton = (ImageButton)rootLayout.findViewById(R.id.call_end_button);
		ViewGroup.LayoutParams lp2 = endButton.getLayoutParams();
		lp2.width = width;
		endButton.setLayoutParams(lp2);
		endButton.setOnClickListener(this);

		keyboardButton = (Button) rootLayout.findViewById(R.id.call_keyboard_button);
		keyboardButton.setOnClickListener(this);

		volumeButton = (Button) rootLayout.findViewById(R.id.call_volume_button);
		volumeButton.setOnClickListener(this);

		if(!incoming){	//去电
			// The end button is recentred at the bottom, keeping the answer button's bottom
			// margin; the cast to RelativeLayout.LayoutParams relies on the answer button sitting
			// in a RelativeLayout.
			RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(lp2.width, lp2.height);
			ViewGroup.LayoutParams lp3 =answerButton.getLayoutParams();
			rellp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rellp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rellp.bottomMargin = ((RelativeLayout.LayoutParams) lp3).bottomMargin;
			endButton.setLayoutParams(rellp);

			answerButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			volumeButton.setVisibility(View.VISIBLE);

			this.silentUpdate = true;
			updateHandler.sendEmptyMessage(1);
			this.silentUpdate = false;
		}

		minuteText = (TextView) rootLayout.findViewById(R.id.mint);
		secondText = (TextView) rootLayout.findViewById(R.id.sec);

		gallery = (GuideGallery) rootLayout.findViewById(R.id.image_wall_gallery);
		CallImageAdapter imageAdapter = new CallImageAdapter(this.context,this);
		imageAdapter.setPaths(files);
		gallery.setAdapter(imageAdapter);

		LinearLayout pointLayout = (LinearLayout) rootLayout.findViewById(R.id.gallery_point_linear);
		pointLayout.setBackgroundColor(Color.argb(200, 135, 135, 152));

		// One dot per picture, with the first marked as current; updatePointIndicator later moves
		// the mark by child index.
		for (int i = 0; i < files.size(); i++) {
			ImageView imageView = new ImageView(context);
			if(i==0){
				imageView.setBackgroundResource(R.drawable.diy_point_cur);
			}else{
				imageView.setBackgroundResource(R.drawable.diy_point);
			}
			pointLayout.addView(imageView);
		}

		//电话号码
		TextView tel = (TextView)rootLayout.findViewById(R.id.call_tel);
		tel.setText(phoneNumber);

		//区域
		if(this.areaInfo!=null){
			// An empty or missing province or city shows the default area string; equal values are
			// shown once, and province "P" with city "C" shows "P  C".
			TextView area = (TextView)rootLayout.findViewById(R.id.area);
			String province = (String) this.areaInfo.get("province");
			String city = (String) this.areaInfo.get("city");
			if(province==null || city==null || province.isEmpty() || city.isEmpty()){
				area.setText(this.context.getResources().getString(R.string.call_area_init_value));
			}else{
				if(province.equals(city)){
					area.setText(province);
				}else{
					area.setText(province+"  "+city);
				}
			}
		}

	}

	/**
	 * Advances one second and shows minutes and seconds, dropping whole hours: 3725 s shows "02"
	 * and "05".
	 */
	final void tickTimer(){
		this.seconds += 1;
		long sec = this.seconds;
		long min = (sec / 60) % 60;
		sec = sec % 60;
		if(min<10)
			this.minuteText.setText("0"+min);
		else
			this.minuteText.setText(min+"");

		if(sec<10)
			this.secondText.setText("0"+sec);
		else
			this.secondText.setText(sec+"");
	}

	/**
	 * Index of the dot currently shown as selected.
	 */
	private int currentIndex = 0;
	private Thread animThread = null;
	/**
	 * ViewRefreshThread resets this to true every 1.5 s; when it finds it false, it first sets
	 * scrollTask.ready and wakes the task.
	 */
	boolean autoScroll = true;
	boolean stopped = false;
	GuideGallery gallery;
	private Map areaInfo;
	AutoScrollTask scrollTask = null;
	/**
	 * Written on the timer thread by AutoScrollTask as the gallery's selected position plus one.
	 */
	int selectedPosition = 0;
	boolean silentUpdate = false;

	@SuppressLint("HandlerLeak")
	Handler updateHandler = new UpdateHandler(this);

	@SuppressLint("HandlerLeak")
	final Handler positionHandler = new PositionHandler(this);

	Timer timer = new Timer();
	/**
	 * The scroll task first runs after 2 s and then every 2 s, reading gallery, which is set only
	 * in initViews. Both stop, with the call timer, when the page leaves the window.
	 */
	public View createView(){
		// scrollTask must exist before the refresh thread starts, because that thread synchronizes
		// on it; initViews must run before rootLayout is used.
		scrollTask = new AutoScrollTask(this);
		timer.scheduleAtFixedRate(scrollTask, 2000, 2000);
		animThread = new ViewRefreshThread(this);
		animThread.start();
		initViews();
		rootLayout.addOnAttachStateChangeListener(this);
		return rootLayout;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// A cancelled Timer accepts no new tasks, so createView cannot run again on this instance
		// after detachment.
		timer.cancel();
		stopped = true;
		updateHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * An index with no dot, such as one past the last, is ignored and leaves currentIndex
	 * unchanged; passing the current index keeps its mark.
	 */
	public void updatePointIndicator(int index) {
		LinearLayout pointLayout = (LinearLayout) rootLayout.findViewById(R.id.gallery_point_linear);

		View curView = pointLayout.getChildAt(currentIndex);
		View selectedView = pointLayout.getChildAt(index);
		if (curView == null || selectedView == null) {
			return;
		}
		ImageView curImage = (ImageView) curView;
		ImageView selectedImage = (ImageView) selectedView;
		curImage.setBackgroundResource(R.drawable.diy_point);
		selectedImage.setBackgroundResource(R.drawable.diy_point_cur);
		currentIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.call_end_button:
			CallUtils.endCall(this.context);
			break;
		// The keyboard and volume buttons have the same action.
		case R.id.call_keyboard_button:
			CallUtils.showCallScreen(this.context);
			break;
		case R.id.call_volume_button:
			CallUtils.showCallScreen(this.context);
			break;
		case R.id.call_answ_button:
			CallUtils.answerCall(this.context);
			this.silentUpdate = true;
			updateHandler.sendEmptyMessage(1);
			this.silentUpdate = false;
			volumeButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			answerButton.setVisibility(View.GONE);
			// After answering, the end button is laid out as in the outgoing layout, sized by its
			// current measured width and height rather than by its layout params.
			RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(endButton.getWidth(),endButton.getHeight());
			ViewGroup.LayoutParams lp =answerButton.getLayoutParams();
			rellp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rellp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rellp.bottomMargin = ((RelativeLayout.LayoutParams) lp).bottomMargin;
			endButton.setLayoutParams(rellp);
			break;
		}
	}

}
