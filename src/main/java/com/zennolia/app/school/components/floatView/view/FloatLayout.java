/*
 * Inflates a floating music control bar and wires its buttons to the FloatActionController
 * singleton for next, previous, play and pause. A delayed Handler message collapses the expanded
 * controls after ten seconds. Every button press and expansion calls isSendMsg, which cancels the
 * pending message and restarts that countdown. musicImgClick either expands the controls or, when
 * they are already expanded, hands off to the controller's toWorkDetailAct. The selected state of
 * musicImg marks the controls as expanded, and the selected state of playImg marks playback as
 * running.
 */
package com.zennolia.app.school.components.floatView.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.floatView.FloatActionController;

public class FloatLayout extends LinearLayout {

	private float mTouchStartX;
	private float mTouchStartY;

	private Context mContext;
	private WindowManager.LayoutParams mWmParams;  //用来设置WindowManager.LayoutParams的参数  
    private final WindowManager mWindowManager;    //用来创建浮动窗口的实例
	private LinearLayout leftLayout;
	/**
	 * Static, so each new instance replaces it; the constructor assigns a fresh object and sets
	 * only its width.
	 */
	private static WindowManager.LayoutParams params = null;
	private long startTime;
	private long endTime;
	private View view;
	private LinearLayout playViewLy;
	private ImageView musicImg;
	private ImageView exitImg;
	private ImageView playImg;
	private TextView titleTv;
	private boolean isclick;
	private boolean isShowPlayBtn = false;
	/**
	 * Last message posted by isSendMsg, reset to null once handleMessage has collapsed the
	 * controls.
	 */
	private Message message;
	private ImageView lastImg;
	private Animation mHiddenAction;

	/**
	 * Delegates to the two-argument constructor with no attributes; mContext is set only on this
	 * path.
	 */
	public FloatLayout(Context context) {
        this(context, null);
        mContext = context;
    }

	public FloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		params = new WindowManager.LayoutParams(); 
		params.width = LayoutParams.WRAP_CONTENT; 
		
		view = LayoutInflater.from(context).inflate(R.layout.item_music_window, this);
		playViewLy = (LinearLayout) view.findViewById(R.id.play_view_ly);
		musicImg = (ImageView) view.findViewById(R.id.music_banner);
		exitImg = (ImageView) view.findViewById(R.id.music_exit);
		playImg = (ImageView) view.findViewById(R.id.music_play);
		titleTv = (TextView) view.findViewById(R.id.music_title);
		// Controls start collapsed (musicImg unselected) and marked as playing (playImg selected),
		// then the ten-second collapse timer starts.
		musicImg.setSelected(false);
		playImg.setSelected(true);
		isSendMsg();
		exitImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapses the controls at once and clears the expanded flag on musicImg.
				playViewLy.setVisibility(GONE);
				playViewLy.setAnimation(AnimationUtils.makeInAnimation(getContext(), true));
				musicImg.setSelected(false);
			}
		});
		
		view.findViewById(R.id.music_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts the collapse countdown and marks playback as running before the
				// controller switches track.
				isSendMsg();
				playImg.setSelected(true);
				FloatActionController.getInstance().next(musicImg,titleTv);
				// Clears the old rotation so the cover animation starts fresh for the new track.
				musicImg.clearAnimation();
				SchoolUtils.setViewRotateAnimation(musicImg);
			}
		});
		view.findViewById(R.id.music_last).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSendMsg();
				playImg.setSelected(true);
				FloatActionController.getInstance().last(musicImg,titleTv);
				musicImg.clearAnimation();
				SchoolUtils.setViewRotateAnimation(musicImg);
			}
		});
		playImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isSendMsg();
				// The selected state is the playing flag, so a selected button pauses and an
				// unselected one resumes.
				if (view.isSelected()) {
					//暂停
					playImg.setSelected(false);
					musicImg.clearAnimation();
					FloatActionController.getInstance().pause(musicImg,titleTv);
				} else {
					//播放
					playImg.setSelected(true);
					SchoolUtils.setViewRotateAnimation(musicImg);
					// Relies on setViewRotateAnimation having attached an animation to musicImg;
					// without one, getAnimation returns null.
					musicImg.getAnimation().start();
					FloatActionController.getInstance().play(musicImg);
				}

			}
		});
		// Registers this layout's title and cover views with the controller so that it can update
		// them.
		FloatActionController.getInstance().setTitle(titleTv);
		FloatActionController.getInstance().setImage(musicImg);
		FloatActionController.getInstance().setObtainNumber(1);
	}
	
	// Hides the play controls once the delayed message arrives
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what == 1 is the collapse message posted by isSendMsg.
			if (msg.what == 1) {
				playViewLy.setVisibility(GONE);
				playViewLy.setAnimation(AnimationUtils.makeInAnimation(getContext(), true));
				musicImg.setSelected(false);
				message = null;
			}
		}
	};

	public TextView getTitleTv() {
		return  titleTv;
	}

	public ImageView getMusicImg() {
		return  musicImg;
	}

	public ImageView getPlayImg() {
		return  playImg;
	}

	/**
	 * Restarts the collapse timer by removing any queued what == 1 message and posting a new one
	 * 10000 ms ahead. Repeated calls inside the window keep pushing the collapse back.
	 */
	public void isSendMsg(){
		if (message != null) {
			handler.removeMessages(1);
		}
		message = new Message();
		message.what = 1;
		handler.sendMessageDelayed(message,10000);
	}
    /**
     * Unselected musicImg means collapsed, so the tap expands the controls and restarts the timer;
     * otherwise it calls toWorkDetailAct.
     */
    public void musicImgClick(){
		if (!musicImg.isSelected()) {
			musicImg.setSelected(true);
			playViewLy.setVisibility(VISIBLE);
			playViewLy.setAnimation(AnimationUtils.makeInAnimation(getContext(), false));
			isSendMsg();

		}else {
			FloatActionController.getInstance().toWorkDetailAct();
		}
    }

	/**
	 * Stores the window params in mWmParams; the static params field is left unchanged.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mWmParams=params;
	}
}
