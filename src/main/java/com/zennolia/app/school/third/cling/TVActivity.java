/*
 * Casts a list of videos to a UPnP/DLNA media renderer on the local network, using the Cling
 * control-point library. The list arrives as JSON in the launching intent. Binding to the Cling
 * Android service starts discovery, and a registry listener fills a popup with MediaRenderer
 * devices. Picking a device sends SetAVTransportURI with DIDL-Lite metadata built from the current
 * video. After that, a main-thread Handler polls position and transport state once a second,
 * drives the seek bar and time labels, and moves to the next entry when a track ends. The UI
 * handlers and the asynchronous UPnP callbacks share the fields mDevice, mControlPoint,
 * currtenVideo/currtenVideoIndex, curState, currtenTime and allTime. mControlPoint is only taken
 * from upnpService in setAVTransportURI and getVolume, so seek, pause, stop and resume all rely on
 * a source having been set first.
 */
package com.zennolia.app.school.third.cling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.third.cling.Utils.Utils;
import com.zennolia.app.school.third.cling.bean.TVVideo;
import com.zennolia.app.school.third.cling.manager.ManagerDLNA;
import com.zennolia.app.school.util.IntenetUtil;
import com.zennolia.app.school.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.seamless.util.MimeType;

/**
 * Runs on the main thread; Cling delivers action replies on its own threads, so the replies that
 * touch views hop back through runOnUiThread or the handler.
 */
public class TVActivity extends NewBaseActivity {
	/**
	 * Looked up on the chosen device with findService for every transport command (set source,
	 * play, pause, stop, seek, position and state queries).
	 */
	public static final ServiceType AV_TRANSPORT_SERVICE = new UDAServiceType("AVTransport");
	/**
	 * Used only for reading and writing the renderer volume.
	 */
	public static final ServiceType RENDERING_CONTROL_SERVICE = new UDAServiceType("RenderingControl");
	private ListView mDeviceList;
	private ListView videoListView;
	TextView tv_name, tv_current_time, tv_all_time, tv_title, tv_list;
	ImageView img_play, img_loading;
	private SeekBar mSeekProgress;
	LinearLayout main_layout;
	private ArrayAdapter<Device> mDevicesAdapter;
	private ArrayAdapter<TVVideo.VideosBean> videoListAdapter;

	private ControlPoint mControlPoint;
	private Device mDevice;
	private ManagerDLNA managerDLNA;
	private static String TAG = "jw";
	/**
	 * Item types that choose the DIDL class in pushMediaToRender; curItemType starts at VIDEO_TYPE
	 * and only the picker methods change it.
	 */
	public static final int VIDEO_TYPE = 1;
	public static final int AUDIO_TYPE = 2;
	public static final int IMAGE_TYPE = 0;
	/**
	 * Values stored in curState. play() treats the initial 0 the same as STOP, meaning a new
	 * source must be set before anything plays.
	 */
	public static final int PLAY = 1;
	public static final int PAUSE = 2;
	public static final int STOP = 3;
	public static final int BUFFER = 4;
	public static final int ERROR = 5;
	public int curItemType = VIDEO_TYPE;
	/**
	 * Static, so the value outlives this activity instance; every path that loads a new video sets
	 * it to STOP explicitly before calling play().
	 */
	private static int curState; // 当前播放状态
	private Context mContext;
	private String videoUrl = "";
	/**
	 * Base URL with port 8192; onActivityResult prefixes it to the path of a locally picked file.
	 */
	private String mIP = "";
	TVVideo tvVideo = null;
	List<TVVideo.VideosBean> videoList = null;
	SharedPreferences sharedPreferences = null;
	/**
	 * currtenVideo and currtenVideoIndex must always point at the same entry of videoList;
	 * changeVideo and autoPlayEnd move both together.
	 */
	private TVVideo.VideosBean currtenVideo = null;
	private int currtenVideoIndex = 0;
	PopupWindow videoListPop = null;
	private boolean isFinish = true;
	PopupWindow devicesPop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged and shown as a toast instead of closing the
		// activity.
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.act_tv);
			mContext = this;
			initImmersionBar(R.color.tv_con);
			mIP = "http://" + Utils.getIPAddress(true) + ":8192";
			sharedPreferences = getSharedPreferences("ontv", Context.MODE_PRIVATE); // 私有数据
			String videoJson = getIntent().getStringExtra("videoJson");
			SchoolUtils.Log("videoJson:" + videoJson);
			// Without JSON nothing below runs, so the views, adapters and service binding are
			// never set up.
			if (!StringUtils.isNullOrEmpty(videoJson)) {
				tvVideo = new Gson().fromJson(videoJson, TVVideo.class);
				videoList = tvVideo.getVideos();
				if (videoList != null && videoList.size() > 0) {
					// initVideoListPop has to run before the loop because it creates
					// videoListAdapter, and initView has to run before tv_title is used.
					initVideoListPop();
					initView();
					// Device discovery begins only once this binding completes, in
					// serviceConnection.onServiceConnected.
					bindService(new Intent(mContext, AndroidUpnpServiceImpl.class),
							serviceConnection, Context.BIND_AUTO_CREATE);

					// The adapter and the list link are filled only when there is more than one
					// video; a single video simply becomes the current one.
					if (videoList.size() > 1) {
						for (int i = 0; i < videoList.size(); i++) {
							TVVideo.VideosBean videosBean = videoList.get(i);
							// Every entry whose id equals the intent's video_id is flagged, and
							// the last such entry becomes current. If none matches, currtenVideo
							// stays null.
							videosBean.setPlaying(tvVideo.getVideo_id().equals(videosBean.getId()));
							if (videosBean.isPlaying()) {
								currtenVideo = videosBean;
								currtenVideoIndex = i;
							}
							videoListAdapter.add(videosBean);
						}
						tv_list.setVisibility(View.VISIBLE);
					} else {
						currtenVideo = videoList.get(0);
					}
					tv_title.setText(currtenVideo.getName());
					// Runs last because initDevicePop opens the device popup at once and starts a
					// search.
					initDevicePop();
				} else {
					UiUtils.showToast(TVActivity.this, "播放数据获取失败，请重试");
				}
			} else {
				UiUtils.showToast(TVActivity.this, "播放数据获取失败，请重试");
			}

		} catch (Exception e) {
			SchoolUtils.Log(e.getMessage());
			UiUtils.showToast(TVActivity.this, "播放数据获取失败，请重试" + e.getMessage());
		}
	}

	/**
	 * Rebuilds the list popup and flags only the entry whose id equals currtenVideo's, so callers
	 * must set currtenVideo before calling it.
	 */
	private void initVideoList() {
		videoListAdapter.clear();
		for (int i = 0; i < videoList.size(); i++) {
			TVVideo.VideosBean videosBean = videoList.get(i);
			videosBean.setPlaying(currtenVideo.getId().equals(videosBean.getId()));
			videoListAdapter.add(videosBean);
		}
	}
	/**
	 * 初始化视频列表弹出框
	 */
	private void initVideoListPop() {
		// 加载弹出框的布局
		View contentView = getLayoutInflater().inflate(R.layout.act_tv_videolist, null);
		// A full-screen popup anchored later to main_layout. It is created once here and only
		// shown or dismissed afterwards.
		videoListPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);
		videoListView = (ListView) contentView.findViewById(R.id.lv_devices);

		contentView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeVideoListPop();
			}
		});
		videoListAdapter = new VideoListAdapter(mContext);
		videoListView.setAdapter(videoListAdapter);
		initVideoListeners();
		// A non-null background together with setOutsideTouchable lets a touch outside the content
		// dismiss the popup.
		videoListPop.setBackgroundDrawable(new BitmapDrawable());
		videoListPop.setOutsideTouchable(true);
		videoListPop.setTouchable(true);
		// Because the popup itself is not focusable, the Back key still reaches onKeyDown, and
		// that method dismisses the popup.
		videoListPop.setFocusable(false);
		contentView.measure(0, 0);
		videoListPop.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	/**
	 * 初始化设备选择弹出框
	 */
	private void initDevicePop() {
		// 加载弹出框的布局
		View contentView = getLayoutInflater().inflate(R.layout.act_tv_devices, null);
		devicesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);
		mDeviceList = (ListView) contentView.findViewById(R.id.lv_devices);
		// tv_wifi, imgRefresh, tv_result and layout_wifi are fields set only here; startRefresh,
		// the handler countdown and deviceAdded all depend on this having run.
		tv_wifi = (TextView) contentView.findViewById(R.id.tv_wifi);
		tv_wifi.setText("当前Wi-Fi：" + SchoolUtils.getWifiName(this));
		contentView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDevicePop();
			}
		});
		imgRefresh = (ImageView) contentView.findViewById(R.id.img_refresh);
		tv_result = (TextView) contentView.findViewById(R.id.tv_result);
		layout_wifi = (LinearLayout) contentView.findViewById(R.id.layout_wifi);
		// The selected state marks a search in progress, so a click is ignored until the countdown
		// or the first new device clears it.
		imgRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					startRefresh(v);
				}
			}
		});
		mDevicesAdapter = new DevicesAdapter(mContext);
		mDeviceList.setAdapter(mDevicesAdapter);
		initListeners();
		devicesPop.setBackgroundDrawable(new BitmapDrawable());
		devicesPop.setOutsideTouchable(true);
		devicesPop.setTouchable(true);
		devicesPop.setFocusable(false);
		contentView.measure(0, 0);
		devicesPop.setAnimationStyle(R.style.mypopwindow_anim_style);

		showDevicePop();
	}

	/**
	 * 显示或隐藏投屏加载动画
	 */
	private void deviceLoading(boolean loading) {
		// Shows a spinning indicator while the renderer loads; getPositionInfo hides it once the
		// first nonzero elapsed time comes back.
		if (loading) {
			img_loading.setVisibility(View.VISIBLE);
			Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			if (rotateAnimation != null) {
				img_loading.startAnimation(rotateAnimation);
			} else {
				img_loading.setAnimation(rotateAnimation);
				img_loading.startAnimation(rotateAnimation);
			}
		} else {
			img_loading.clearAnimation();
			img_loading.setVisibility(View.GONE);
		}
	}

	private void startRefresh(View v) {
		// A search starts only when IntenetUtil.getNetworkState returns 1; any other value shows
		// the no-Wi-Fi message and leaves the list unchanged.
		if (IntenetUtil.getNetworkState(this) == 1) {
			tv_result.setText("正在搜索投屏设备");
			layout_wifi.setVisibility(View.GONE);
			v.setSelected(true);
			SchoolUtils.Log("是否选择：" + v.isSelected());
			Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			if (rotateAnimation != null) {
				v.startAnimation(rotateAnimation);
			} else {
				v.setAnimation(rotateAnimation);
				v.startAnimation(rotateAnimation);
			}

			// The list is emptied before the search, so only devices that the registry reports
			// again reappear.
			mDevicesAdapter.clear();

			searchDevices();
			// Starts the search countdown: message 1 decrements refreshEndTime and posts itself
			// again every second until the count reaches zero.
			handler.sendEmptyMessage(1);
		} else {
			tv_wifi.setText("未连接Wi-Fi,无法支持投屏");
			layout_wifi.setVisibility(View.VISIBLE);
		}
	}

	/** 刷新延迟 **/
	private int refreshTime = 10;
	/**
	 * Counted down by handler message 1. Starting at 10, the first tick arrives immediately and
	 * the tenth, about nine seconds later, hits 0, stops the spinner and, if no device was found,
	 * shows the not-found text.
	 */
	private int refreshEndTime = 10;

	/**
	 * 显示视频列表弹出框
	 */
	private void showVideoListPop() {
		// The popup cannot be shown until activityLoadOver() returns true, so the runnable retries
		// every 5 ms until then.
		popHandler.post(new Runnable() {
			@Override
			public void run() {
				if (activityLoadOver()) {
					videoListPop.showAtLocation(main_layout, Gravity.BOTTOM, 0, 0);
					// Clears any retry copy of this runnable still queued, so the popup is shown
					// only once.
					popHandler.removeCallbacks(this);
				} else {
					popHandler.postDelayed(this, 5);
				}
			}
		});

	}

	/**
	 * 显示设备弹出框并开始搜索
	 */
	private void showDevicePop() {
		popHandler.post(new Runnable() {
			@Override
			public void run() {
				if (activityLoadOver()) {
					devicesPop.showAtLocation(main_layout, Gravity.BOTTOM, 0, 0);
					// Each time the device popup opens it also starts a new search.
					startRefresh(imgRefresh);
					popHandler.removeCallbacks(this);
				} else {
					popHandler.postDelayed(this, 5);
				}
			}
		});

	}

	/**
	 * 关闭设备弹出框
	 */
	private void closeDevicePop() {
		if (devicesPop != null && devicesPop.isShowing()) {
			devicesPop.dismiss();
		}
	}

	/**
	 * 关闭视频列表弹出框
	 */
	private void closeVideoListPop() {
		if (videoListPop != null && videoListPop.isShowing()) {
			videoListPop.dismiss();
		}
	}

	private void initView() {
		tv_current_time = (TextView) findViewById(R.id.tv_current_time);
		tv_all_time = (TextView) findViewById(R.id.tv_all_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_list = (TextView) findViewById(R.id.tv_list);
		img_play = (ImageView) findViewById(R.id.img_play);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		mSeekProgress = (SeekBar) findViewById(R.id.seekbar_progress);
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		// The bar's maximum stays 0 until the first position reply sets it to the track duration
		// in seconds.
		mSeekProgress.setMax(0);
		mSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags send a Seek. The progress updates from polling arrive with
				// fromUser false, so they do not loop back into another Seek.
				if (fromUser) {
					setSeekProgress(progress, 0);
					tv_current_time.setText(SchoolUtils.formatTime(progress));
				}
			}
		});
	}

	/**
	 * time is in seconds. Type 0 means an absolute position and type 1 means an offset from
	 * currtenTime.
	 */
	private void setSeekProgress(final int time, int type) {
		try {
			Service avTransportService = null;

			if (mDevice == null) {
				return;
			}
			avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);

			if (Utils.isNull(avTransportService)) {
				return;
			}

			if (Utils.isNull(mControlPoint)) {
				return;
			}
			int localTime = time;
			// type 1: relative to the current position
			if (type == 1) {
				localTime += currtenTime;
			}
			// The target is clamped to 0..allTime. For example, with allTime 120 and currtenTime
			// 100, a type-1 call with 30 gives 130, which becomes 120.
			if (localTime < 0) {
				localTime = 0;
			}
			if (localTime > allTime) {
				localTime = allTime;
			}
			// currtenTime is updated before the renderer answers, so checks that read it before
			// the next poll already see the new position.
			currtenTime = localTime;
			final int t = localTime;
			mControlPoint.execute(new Seek(avTransportService, SchoolUtils.formatTime(localTime)) {

				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					SchoolUtils.Log("设置进度失败=" + defaultMsg);
				}

				@Override
				public void success(ActionInvocation invocation) {

					mSeekProgress.setProgress(t);
					SchoolUtils.Log("设置进度成功=" + img_play.isSelected());
					super.success(invocation);
				}
			});
		} catch (Exception e) {
			SchoolUtils.Log("setSeek异常" + e.getMessage());
		}
	}

	/**
	 * Steps the index by one within the list bounds. At either end it shows a toast and drops the
	 * pending poll message, which stops the polling loop.
	 */
	public void changeVideo(boolean isNext) {
		if (isNext) {
			if (currtenVideoIndex < videoList.size() - 1) {
				currtenVideo = videoList.get(++currtenVideoIndex);
			} else {
				UiUtils.showToast(TVActivity.this, "已经是最后一个了");
				handler.removeMessages(0);
				SchoolUtils.Log("刷新  被移除5");
				return;
			}
		} else {
			if (currtenVideoIndex > 0) {
				currtenVideo = videoList.get(--currtenVideoIndex);
			} else {
				UiUtils.showToast(TVActivity.this, "已经是第一个了");
				handler.removeMessages(0);
				SchoolUtils.Log("刷新  被移除6");
				return;
			}
		}
		// STOP makes play() send a fresh SetAVTransportURI for the newly chosen video.
		curState = TVActivity.STOP;
		tv_title.setText(currtenVideo.getName());
		currtenTime = 0;
		img_play.setSelected(true);
		initVideoList();
		play();
	}

	/**
	 * Called with isByClick true by the next-on-TV button and with false by the polling code when
	 * a track ends. The end-of-list toast appears only for a click.
	 */
	public void autoPlayEnd(boolean isByClick) {
		if (mDevice == null) {
			UiUtils.showToast(TVActivity.this, "请选择投屏设备");
			return;
		}
		SchoolUtils.Log("autoPlayEnd==============");
		tv_current_time.setText("00:00");
		tv_all_time.setText("00:00");
		img_play.setSelected(false);
		mSeekProgress.setProgress(0);
		// On the last entry it clears the labels and stops polling without loading anything else.
		if (currtenVideoIndex == videoList.size() - 1) {
			if (isByClick) {
				UiUtils.showToast(TVActivity.this, "已经是最后一个了");
			}
			handler.removeMessages(0);
			SchoolUtils.Log("刷新  被移除7");
			return;
		}
		// initVideoList reads currtenVideo, not the index, so incrementing currtenVideoIndex
		// afterwards still leaves both pointing at the same entry.
		currtenVideo = videoList.get(currtenVideoIndex + 1);
		curState = TVActivity.STOP;
		tv_title.setText(currtenVideo.getName());
		currtenTime = 0;
		img_play.setSelected(true);
		initVideoList();
		currtenVideoIndex++;
		play();
	}

	/** 音量值 **/
	private int curVolume = 10;
	/** 总时长 **/
	private int allTime = 0;
	/** 当前进度 **/
	private int currtenTime = 0;
	private int showCurrentTime = 0;

	@Override
	public void toast(final String msg) {
		SchoolUtils.Log(msg);

	}

	private void initVideoListeners() {
		// Adapter positions match videoList indices because initVideoList always adds every entry
		// in list order.
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TVVideo.VideosBean videosBean = videoListAdapter.getItem(position);
				if (Utils.isNull(videosBean)) {
					return;
				}
				currtenVideo = videosBean;
				currtenVideoIndex = position;
				tv_title.setText(currtenVideo.getName());
				initVideoList();
				closeVideoListPop();
				// STOP forces play() to load the picked video as a new source rather than
				// resuming.
				curState = TVActivity.STOP;
				videoUrl = currtenVideo.getUrl();
				if (mDevice != null && currtenVideo != null) {
					play();
					img_play.setSelected(true);
				} else {
					UiUtils.showToast(TVActivity.this, "请选择投屏设备");
				}
			}
		});
	}

	private void initListeners() {
		// Picking a device makes it current, loads the current video as a new source on it, and
		// saves its UDN string under deviceID in the ontv preferences. Any exception here is
		// swallowed.
		mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Device device = mDevicesAdapter.getItem(position);
					if (Utils.isNull(device)) {
						closeDevicePop();
						return;
					}
					if (Utils.isNull(device)) {
						closeDevicePop();
						return;
					}
					mDevice = device;
					tv_name.setText(device.getDetails().getFriendlyName());
					closeDevicePop();
					curState = TVActivity.STOP;
					play();
					img_play.setSelected(true);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("deviceID", mDevice.getIdentity().getUdn().getIdentifierString());
					editor.commit();
					SchoolUtils.Log("设备编号：" + mDevice.getIdentity().getUdn().getIdentifierString());
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// Drops every pending message (polling, search countdown and elapsed counter) so none
			// runs after destroy. The listener is also removed before unbinding.
			handler.removeCallbacksAndMessages(null);
			if (upnpService != null) {
				upnpService.getRegistry().removeListener(registryListener);
			}
			// unbindService throws if the activity never bound, for example when the JSON was
			// missing; the catch absorbs that.
			unbindService(serviceConnection);
		} catch (Exception e) {

		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			toast("链接##############" + className.getClassName());
			upnpService = (AndroidUpnpService) service;
			upnpService.getRegistry().addListener(registryListener);
			for (Device device : upnpService.getRegistry().getDevices()) {
				SchoolUtils.Log("收到设备：" + device.getDetails().getFriendlyName());
				registryListener.deviceAdded(device);
			}
			upnpService.getControlPoint().search();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			toast("链接断开##############" + className.getClassName());
			// With upnpService null, searchDevices returns at once.
			upnpService = null;
		}
	};
	private AndroidUpnpService upnpService;
	private ImageView imgRefresh;
	TextView tv_wifi;
	LinearLayout layout_wifi;
	TextView tv_result;
	private BrowseRegistryListener registryListener = new BrowseRegistryListener();

	// 0: poll position and state, 1: device search countdown, 3: elapsed-time counter
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshEndTime--;
				if (refreshEndTime <= 0) {
					imgRefresh.clearAnimation();
					refreshEndTime = refreshTime;
					if (mDevicesAdapter.getCount() <= 0) {
						tv_result.setText("未发现可投屏设备");
						layout_wifi.setVisibility(View.VISIBLE);
						mDevicesAdapter.clear();
					}
					imgRefresh.setSelected(false);
				} else {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 0:
				SchoolUtils.Log("刷新");
				getPositionInfo();
				getPlayState();

				break;
			case 3:
				// Counts seconds since the current source was set, regardless of what the renderer
				// reports. getPositionInfo compares it with the duration to ignore an early report
				// where elapsed equals duration.
				tempCurrentTime++;
				SchoolUtils.Log("tempCurrentTime=" + tempCurrentTime);
				handler.sendEmptyMessageDelayed(3, 1000);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * The transport state seen on the previous poll. play() resets it to an empty string, so the
	 * first STOPPED report after loading triggers a Play.
	 */
	private String beforePlayState = "";
	private int tempCurrentTime = 0;

	/**
	 * Wraps a Device with equality and hash based on the device. toString joins the friendly name,
	 * model name and model description.
	 */
	protected class DeviceDisplay {
		Device device;

		public DeviceDisplay(Device device) {
			this.device = device;
		}

		public Device getDevice() {
			return device;
		}

		public String getDetailsMessage() {
			StringBuilder sb = new StringBuilder();
			// The full display string and service list appear only once the device description is
			// fully loaded; otherwise a placeholder string is shown.
			if (getDevice().isFullyHydrated()) {
				sb.append(getDevice().getDisplayString());
				sb.append("\n\n");
				for (Service service : getDevice().getServices()) {
					sb.append(service.getServiceType()).append("\n");
				}
			} else {
				sb.append(getString(R.string.deviceDetailsNotYetAvailable));
			}
			return sb.toString();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			DeviceDisplay that = (DeviceDisplay) o;
			return device.equals(that.device);
		}

		@Override
		public int hashCode() {
			return device.hashCode();
		}

		@Override
		public String toString() {
			String name = getDevice().getDetails().getFriendlyName() + " "
					+ getDevice().getDetails().getModelDetails().getModelName()
					+ getDevice().getDetails().getModelDetails().getModelDescription();
			return name;
		}
	}

	/**
	 * Turns registry events into changes in the device list. Every change goes through deviceAdded
	 * or deviceRemoved, both of which post to the UI thread because the registry calls from its
	 * own threads.
	 */
	public class BrowseRegistryListener extends DefaultRegistryListener {

		@Override
		public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
			// Adds the device as soon as its discovery starts; deviceAdded still keeps only
			// devices of type MediaRenderer.
			deviceAdded(device);
		}

		@Override
		public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiUtils.showToast(TVActivity.this,
							"Discovery failed of '" + device.getDisplayString() + "': "
									+ (ex != null ? ex.toString() : "Couldn't retrieve device/service descriptors"));
				}
			});
			// A device whose descriptors could not be fetched is removed from the list after the
			// toast is queued.
			deviceRemoved(device);
		}

		@Override
		public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
			deviceAdded(device);
		}

		@Override
		public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
			deviceRemoved(device);
		}

		@Override
		public void localDeviceAdded(Registry registry, LocalDevice device) {
			deviceAdded(device);
		}

		@Override
		public void localDeviceRemoved(Registry registry, LocalDevice device) {
			deviceRemoved(device);
		}

		public void deviceAdded(final Device device) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any device type other than MediaRenderer is ignored, so servers and other
					// UPnP devices never appear in the list.
					if ("MediaRenderer".equals(device.getType().getType())) {
						int position = mDevicesAdapter.getPosition(device);
						// A device already listed is removed and inserted again at the same index,
						// so the entry refreshes without moving.
						if (position >= 0) {
							// Device already in the list, re-set new value at
							// same position
							mDevicesAdapter.remove(device);
							mDevicesAdapter.insert(device, position);
						} else {

							SchoolUtils.Log("收到新设备");
							mDevicesAdapter.add(device);
							if (imgRefresh != null) {
								imgRefresh.clearAnimation();
								if (tv_result != null) {
									tv_result.setText("投屏设备");
								}

							}
							// Resetting the count restarts the pending countdown from 10. Since
							// the list is no longer empty, the countdown's end will not show the
							// not-found message.
							refreshEndTime = refreshTime;
							imgRefresh.setSelected(false);
							if (layout_wifi != null) {
								layout_wifi.setVisibility(View.GONE);
							}

						}
					}
				}
			});
		}

		public void deviceRemoved(final Device device) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDevicesAdapter.remove(device);
				}
			});
		}
	}

	/**
	 * The play button's selected state means playing, so a click on a selected button pauses. The
	 * state flips immediately, before the renderer answers.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_stop:
			stop();
			break;
		case R.id.img_play:
			if (Utils.isNull(mDevice)) {
				UiUtils.showToast(TVActivity.this, "请选择投屏设备");
				return;
			}
			if (Utils.isNull(currtenVideo) || StringUtils.isNullOrEmpty(currtenVideo.getUrl())) {
				UiUtils.showToast(TVActivity.this, "投屏数据错误");
				return;
			}
			if (!v.isSelected()) {
				play();
			} else {
				pause();
			}
			v.setSelected(!v.isSelected());
			break;
		case R.id.img_volume1:
			// Each press moves curVolume by 2, which is 4 on the renderer's 0..100 scale.
			setVolume(-2);
			break;
		case R.id.img_volume2:
			setVolume(2);
			break;
		case R.id.tv_title:
		case R.id.tv_list:
			showVideoListPop();
			break;
		case R.id.tv_check:
			isFinish = false;
			showDevicePop();
			break;
		case R.id.img_nexttv:
			// Goes through autoPlayEnd, which needs a chosen device. img_next below uses
			// changeVideo, which leaves the device check to play().
			autoPlayEnd(true);
			break;
		case R.id.img_before:
			changeVideo(false);
			break;
		case R.id.img_next:
			changeVideo(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the renderer for its position. The reply updates currtenTime and allTime in seconds,
	 * refreshes the seek bar and labels, and either schedules the next poll or advances to the
	 * next video.
	 */
	public void getPositionInfo() {
		try {
			SchoolUtils.Log("getPositionInfo");
			Service avTransportService = null;
			if (mDevice == null) {
				return;
			}
			avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);

			if (Utils.isNull(avTransportService)) {
				return;
			}

			if (Utils.isNull(mControlPoint)) {
				return;
			}
			mControlPoint.execute(new GetPositionInfo(avTransportService) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
				}

				@Override
				public void success(ActionInvocation invocation) {

					super.success(invocation);
				}

				@Override
				public void received(ActionInvocation invocation, final PositionInfo info) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								currtenTime = (int) info.getTrackElapsedSeconds();
								if (currtenTime > 0) {
									deviceLoading(false);
								}
								allTime = (int) info.getTrackDurationSeconds();
								// Guards against a report where elapsed equals duration too early.
								// For example, if 300/300 arrives two seconds after loading,
								// tempCurrentTime is 2, which is less than 300, so only another
								// poll is scheduled and no advance happens.
								if (tempCurrentTime < allTime && currtenTime == allTime) {
									handler.sendEmptyMessageDelayed(0, 1000);
									return;
								}
								mSeekProgress.setProgress((int) info.getTrackElapsedSeconds());
								mSeekProgress.setMax(allTime);
								toast(info.getRelTime() + "==" + info.getTrackDuration());
								// Position 0 or any position short of the duration refreshes the
								// labels and polls again in 1 s. Only elapsed == duration, past
								// the check above, moves on to the next video.
								if (currtenTime == 0 || currtenTime != allTime) {
									tv_current_time.setText(SchoolUtils.formatTime(currtenTime));
									tv_all_time.setText(SchoolUtils.formatTime(allTime));
									handler.sendEmptyMessageDelayed(0, 1000);

								} else {
									autoPlayEnd(false);
								}

							} catch (Exception e) {
								toast("获取进度异常：" + e.getMessage());
							}
						}
					});

				}
			});
		} catch (Exception e) {
			SchoolUtils.Log("getPos异常" + e.getMessage());
		}
	}

	/**
	 * Reads the transport state and keeps the play button in step with it. A STOPPED state either
	 * advances to the next video or nudges the renderer with Play.
	 */
	public void getPlayState() {
		try {
			Service avTransportService = null;
			if (mDevice == null) {
				return;
			}
			avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);

			if (Utils.isNull(avTransportService)) {
				return;
			}

			if (Utils.isNull(mControlPoint)) {
				return;
			}
			mControlPoint.execute(new GetTransportInfo(avTransportService) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
				}

				@Override
				public void received(ActionInvocation invocation, final TransportInfo transportInfo) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String state = transportInfo.getCurrentTransportState().getValue();
							SchoolUtils.Log("播放状态；" + state);
							if (TransportState.PLAYING.getValue().equals(state)) {
								img_play.setSelected(true);
							} else if (TransportState.STOPPED.getValue().equals(state)) {
								//  播放结束
								if (allTime - currtenTime <= 3 && currtenTime!=0) {
									autoPlayEnd(false);
								} else {
									SchoolUtils.Log("刷新  被移除1");
									handler.removeMessages(0);
									img_play.setSelected(false);
									// If the previous poll did not see PLAYING, as happens right
									// after a source is set, the renderer is told to Play through
									// the PAUSE branch of play(). A stop that follows PLAYING
									// mid-track is left alone, and polling stays stopped.
									if (TransportState.STOPPED.getValue().equals(state) && !TransportState.PLAYING
											.getValue().equals(beforePlayState)) {
										curState = PAUSE;
										play();
									}
								}

							} else {
								// Every other state, such as paused or transitioning, shows the
								// button as not playing.
								img_play.setSelected(false);
							}
							// Saved only after the comparison above, so that check always sees the
							// previous poll's state.
							beforePlayState = state;
						}
					});
				}

			});
		} catch (Exception e) {
			SchoolUtils.Log("getPos异常" + e.getMessage());
		}
	}

	/**
	 * Also refreshes mControlPoint from upnpService. The renderer's 0..100 volume is halved into
	 * curVolume.
	 */
	public void getVolume() {
		try {
			Service renderingControlService = null; // 被链接设备服务
			if (mDevice == null) {
				return;
			}
			renderingControlService = mDevice.findService(RENDERING_CONTROL_SERVICE);

			if (Utils.isNull(renderingControlService)) {
				return;
			}
			mControlPoint = upnpService.getControlPoint();

			if (Utils.isNull(mControlPoint)) {
				return;
			}
			GetVolume getVolumeAction = new GetVolume(renderingControlService) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
				}

				@Override
				public void success(ActionInvocation invocation) {

					super.success(invocation);
				}

				@Override
				public void received(ActionInvocation actionInvocation, int currentVolume) {

					toast("当前音量值： " + currentVolume);
					curVolume = currentVolume / 2;
				}
			};
			mControlPoint.execute(getVolumeAction);
		} catch (Exception e) {
			SchoolUtils.Log("getVolume异常" + e.getMessage());
		}
	}

	private void searchDevices() {
		if (upnpService == null) {
			return;
		}
		// Forgets all known remote devices before searching, so the list is rebuilt from the
		// renderers that answer this search.
		upnpService.getRegistry().removeAllRemoteDevices();
		upnpService.getControlPoint().search();
	}

	private void setVolume(int num) {
		try {
			Service renderingControlService = null; // 被链接设备服务
			if (mDevice == null) {
				return;
			}
			// Clamped to 0..50 before sending. For example, 49 plus 2 gives 51, which becomes 50
			// and is sent as 100. The field changes even if the service lookup below fails.
			curVolume = curVolume + num;
			if (curVolume > 50) {
				curVolume = 50;
			}
			if (curVolume < 0) {
				curVolume = 0;
			}
			renderingControlService = mDevice.findService(RENDERING_CONTROL_SERVICE);
			if (Utils.isNull(renderingControlService)) {
				return;
			}
			if (Utils.isNull(mControlPoint)) {
				return;
			}
			SetVolume setVolume = new SetVolume(renderingControlService, curVolume * 2) {
				@Override
				public void success(ActionInvocation invocation) {

					super.success(invocation);
				}

				@Override
				public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String s) {
				}
			};
			mControlPoint.execute(setVolume);
		} catch (Exception e) {
			SchoolUtils.Log("setVolume异常" + e.getMessage());
		}

	}

	// 暂停或继续播放
	public void pause() {
		try {
			SchoolUtils.Log("暂停");
			Service avTransportService = null;
			if (mDevice == null) {
				return;
			}
			avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);
			if (Utils.isNull(avTransportService)) {
				return;
			}
			if (Utils.isNull(mControlPoint)) {
				return;
			}
			// Toggles according to curState: PLAY sends Pause and PAUSE sends Play. Any other
			// state sends nothing.
			if (curState == PLAY) {
				mControlPoint.execute(new Pause(avTransportService) {
					@Override
					public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
						// ERROR matches no branch here or in play(), so commands resume only
						// through paths that set curState to STOP, such as picking a device or a
						// video, or next and previous.
						curState = ERROR;
					}

					@Override
					public void success(ActionInvocation invocation) {
						super.success(invocation);
						curState = PAUSE;
						// Stops polling while paused, so the position labels freeze.
						handler.removeMessages(0);
						SchoolUtils.Log("刷新  被移除2");
					}
				});
			} else if (curState == PAUSE) {
				mControlPoint.execute(new Play(avTransportService) {
					@Override
					public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
						curState = ERROR;
					}

					@Override
					public void success(ActionInvocation invocation) {
						super.success(invocation);
						curState = PLAY;
						SchoolUtils.Log("刷新  被移除3");
						handler.removeMessages(0);
					}
				});
			}
		} catch (Exception e) {
			SchoolUtils.Log("pause异常" + e.getMessage());
		}

	}

	// 停止播放
	public void stop() {
		try {
			SchoolUtils.Log("停止");
			Service avTransportService = null;
			if (mDevice == null) {
				return;
			}
			avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);
			if (Utils.isNull(avTransportService)) {
				return;
			}
			if (Utils.isNull(mControlPoint)) {
				return;
			}
			// A successful Stop also closes the activity.
			mControlPoint.execute(new Stop(avTransportService) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					curState = ERROR;
				}

				@Override
				public void success(ActionInvocation invocation) {
					super.success(invocation);
					curState = STOP;
					handler.removeMessages(0);
					SchoolUtils.Log("刷新  被移除4");
					finish();
				}
			});
		} catch (Exception e) {
			SchoolUtils.Log("stop异常" + e.getMessage());
		}
	}

	/**
	 * Wraps the URI in a resource with a wildcard MIME type and size 0, then chooses the DIDL item
	 * class from type. An unknown type returns null metadata. mu becomes the title, and parent id
	 * is always "0".
	 */
	private String pushMediaToRender(String uri, String id, String mu, String dura, int type) {
		Res res = new Res(new MimeType("*", "*"), 0l, uri);
		String metadata = null;
		switch (type) {
		case IMAGE_TYPE:
			ImageItem ii = new ImageItem(id, "0", mu, "unknow", res);
			metadata = createItemMetadata(ii);
			break;

		case VIDEO_TYPE:
			VideoItem vi = new VideoItem(id, "0", mu, "unknow", res);
			metadata = createItemMetadata(vi);
			break;

		case AUDIO_TYPE:
			AudioItem ai = new AudioItem(id, "0", mu, "unknow", res);
			metadata = createItemMetadata(ai);
			break;

		default:
			break;
		}
		Log.e(TAG, "metadata: " + metadata);
		return metadata;
	}

	/**
	 * Builds the DIDL-Lite XML by hand: item attributes, title, artist, class, the current local
	 * date, and an optional res element.
	 */
	private String createItemMetadata(DIDLObject item) {

		StringBuilder metadata = new StringBuilder();
		metadata.append(DIDL_LITE_HEADER);

		String itemAttr = String.format("<item id=\"%s\" parentID=\"%s\" restricted=\"%s\">", item.getId(),
				item.getParentID(), item.isRestricted() ? "1" : "0");
		metadata.append(itemAttr);

		metadata.append(String.format("<dc:title>%s</dc:title>", escapeXml(item.getTitle())));
		String creator = item.getCreator();
		// Angle brackets in the creator are replaced with underscores rather than escaped; a null
		// creator is printed as the text null by String.format.
		creator = creator != null ? creator.replaceAll("<", "_").replaceAll(">", "_") : creator;
		String creatorInfo = String.format("<upnp:artist>%s</upnp:artist>", creator);
		metadata.append(creatorInfo);
		metadata.append(String.format("<upnp:class>%s</upnp:class>", item.getClazz().getValue()));
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		metadata.append(String.format("<dc:date>%s</dc:date>", bartDateFormat.format(new Date())));
		Res res = item.getFirstResource();
		if (res != null) {
			// protocolinfo="xxxx:xxxx:xxx:xxxx"
			ProtocolInfo pi = res.getProtocolInfo();
			String protocolinfo = "";
			if (pi != null) {
				protocolinfo = String.format("protocolInfo=\"%s:%s:%s:%s\"", pi.getProtocol(), pi.getNetwork(),
						pi.getContentFormatMimeType(), pi.getAdditionalInfo());
			}
			Log.e(TAG, "protocolinfo: " + protocolinfo);
			String resolution = "";
			// resolution and duration are added only when non-empty; an empty one leaves extra
			// spaces inside the res tag, which XML ignores.
			if (res.getResolution() != null && res.getResolution().length() > 0) {
				resolution = String.format("resolution=\"%s\"", res.getResolution());
			}
			String duration = "";
			if (res.getDuration() != null && res.getDuration().length() > 0) {
				duration = String.format("duration=\"%s\"", res.getDuration());
			}
			String resInfo = String.format("<res %s %s %s>", protocolinfo, resolution, duration);
			metadata.append(resInfo);
			metadata.append(escapeXml(res.getValue()));
			metadata.append("</res>");
		}
		metadata.append("</item>");
		metadata.append(DIDL_LITE_FOOTER);
		return metadata.toString();
	}

	/**
	 * Declares the default DIDL-Lite namespace and the dc, upnp and dlna prefixes used by the
	 * elements that createItemMetadata writes.
	 */
	private static final String DIDL_LITE_HEADER = "<?xml version=\"1.0\"?>"
			+ "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
			+ "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "
			+ "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" "
			+ "xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">";
	private static final String DIDL_LITE_FOOTER = "</DIDL-Lite>";

	/**
	 * TextUtils.htmlEncode escapes the characters <, >, &, ' and ". A null title passes through
	 * and is printed as null.
	 */
	private static String escapeXml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	private void play() {
		try {
			// Cleared so that the first STOPPED report after this call makes getPlayState send
			// Play.
			beforePlayState = "";
			if (mDevice == null) {
				return;
			}
			if (currtenVideo == null) {
				return;
			}
			// At 0 or STOP a new source is set, and that call starts polling itself. At PAUSE a
			// Play action resumes, and its success starts polling. Other states do nothing.
			if (curState == 0 || curState == STOP) {
				Log.e(TAG, videoUrl);
				setAVTransportURI(curItemType);
			} else if (curState == PAUSE) {
				Service avTransportService = null;
				avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);
				if (Utils.isNull(avTransportService)) {
					return;
				}
				if (Utils.isNull(mControlPoint)) {
					return;
				}
				mControlPoint.execute(new Play(avTransportService) {
					@Override
					public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
						curState = ERROR;
						toast("播放失败");
					}

					@Override
					public void success(ActionInvocation invocation) {
						super.success(invocation);
						toast("播放成功");
						curState = PLAY;
						// Posting from Cling's callback thread hands the poll over to the main
						// thread.
						handler.sendEmptyMessage(0);
						handler.sendEmptyMessage(2);

					}
				});
			}

		} catch (Exception e) {
			SchoolUtils.Log("play异常" + e.getMessage());
		}

	}

	private void setAVTransportURI(int type) {
		try {
			SchoolUtils.Log("setAVTransportURI***********");
			Service avTransportService = null;
			if (mDevice == null) {
				return;
			}
			// The metadata, and the URI sent below, always come from currtenVideo, not from
			// videoUrl.
			String metadata = pushMediaToRender(currtenVideo.getUrl(), currtenVideo.getId(), currtenVideo.getName(),
					"60", type);
			avTransportService = mDevice.findService(AV_TRANSPORT_SERVICE);
			if (Utils.isNull(avTransportService)) {
				return;
			}
			// If upnpService is null here, the resulting exception lands in the catch, which shows
			// a toast and hides the spinner.
			mControlPoint = upnpService.getControlPoint();
			if (Utils.isNull(mControlPoint)) {
				return;
			}
			deviceLoading(true);
			mControlPoint.execute(new SetAVTransportURI(avTransportService, currtenVideo.getUrl(), metadata) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					Log.e(TAG, "play error:" + defaultMsg);
					curState = ERROR;
				}

				@Override
				public void success(ActionInvocation invocation) {

					super.success(invocation);
					// Setting the source counts as playing; getPlayState sends Play if the
					// renderer then reports STOPPED.
					curState = PLAY;
					TVActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SchoolUtils.Log("设置片源完成");
							tempCurrentTime = 0;
							// The old elapsed-seconds chain is removed before a new one starts, so
							// exactly one message-3 chain counts from 0.
							handler.removeMessages(3);
							handler.sendEmptyMessage(3);
							getVolume();
							// Starts position and state polling for the new source.
							handler.sendEmptyMessage(0);
						}
					});
				}
			});

		} catch (Exception e) {
			SchoolUtils.Log("投屏失败，请重新打开" + e.getMessage());
			UiUtils.showToast(this, "投屏失败，请重新打开");
			deviceLoading(false);
			img_play.setSelected(false);

		}
	}

	/**
	 * The three pickers set curItemType and open the system media picker with request code 222.
	 */
	private void selectVideo() {
		curItemType = VIDEO_TYPE;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 222);
	}

	private void selectAudio() {
		curItemType = AUDIO_TYPE;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 222);
	}

	private void selectImage() {
		curItemType = IMAGE_TYPE;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 222);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are not checked; any returned Uri is turned into a file path
		// and served from mIP as videoUrl.
		if (data != null) {
			Uri selectedImage = data.getData();
			String selectedVideoPath = Utils.getRealPathFromUriAboveApi19(mContext, selectedImage);
			videoUrl = mIP + selectedVideoPath;
			Log.e(TAG, selectedVideoPath);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		// Back first dismisses the device popup, then the video list popup, and goes no further;
		// only when neither is showing does it call back(null) and consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (devicesPop != null && devicesPop.isShowing()) {
				devicesPop.dismiss();
				return false;
			}
			if (videoListPop != null && videoListPop.isShowing()) {
				videoListPop.dismiss();
				return false;
			}
			back(null);
			return true;
		}
		return false;
	}

}
