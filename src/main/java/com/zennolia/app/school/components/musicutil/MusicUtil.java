/*
 * Plays a playlist of MusicBean entries on a MediaPlayer of its own, keeping index and the
 * entries' selected flags as the shared state that its view helpers, last(), next() and remove()
 * work from. play(pos) releases the current player, selects only the chosen entry, builds a new
 * player and prepares it asynchronously; once it is prepared, playback starts and the registered
 * callbacks are told. On completion, type decides what follows: 0 replays the track, 1 moves to
 * the next entry and, past the last one, clears the list and hides the floating controller, and
 * any other value picks a random entry.
 */
package com.zennolia.app.school.components.musicutil;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.mediaplayer.XSMediaPlayer;
import com.zennolia.app.school.modules.listen.WorkDetailAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicUtil {
	public MediaPlayer mediaPlayer;// 播放器
	public List<MusicBean> list = new ArrayList<>();// 播放的集合
	public int type = 1; // 0单曲循环播放，1顺序播放，其他随机播放
	/**
	 * remove() does not adjust it, so afterwards it can name another entry or point one past the
	 * end.
	 */
	private int index;// 当前播放音乐在集合的位置
	/**
	 * 播放开始和完成执行的回调
	 */
	private OnCallBack callBack;
	private String title;// 当前播放音乐的名
	private String url;// 当前图片的地址
	/**
	 * Read only in single-loop mode: when false, the replayed track is paused at once.
	 */
	public boolean isResetPlay;
	/**
	 * Milliseconds, zeroed by play() and set once prepared, so getCurrentPosition() reports 0
	 * until then.
	 */
	private int duration;
	private DurationCallBack durationCallBack;
	private boolean onError = false;
	private OnErrorCall onErrorCall;

	private WeakReference<WaveStartCallBack> weakWaveStartCallBack;
	private WaveStartCallBack getWaveStartCallBack() {
		if (weakWaveStartCallBack != null) {
			return weakWaveStartCallBack.get();
		}
		return null;
	}

	public void setWaveStartCallBack(WaveStartCallBack waveStartCallBack) {
		this.weakWaveStartCallBack = new WeakReference<>(waveStartCallBack);
	}

	public void setOnErrorCall(OnErrorCall onErrorCall) {
		this.onErrorCall = onErrorCall;
	}

	public void setCallback(OnCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 正在播放的音乐
	 */
	public MusicBean getPlayMusicBean() {
		// Also returns null while paused, because pause clears every selected flag, and while a
		// removal has left index past the last entry.
		if (list.size() > index && list.get(index).isSelected()) {
			return list.get(index);
		}
		return null;
	}

	public DurationCallBack getDurationCallBack() {
		return durationCallBack;
	}

	public void setDurationCallBack(DurationCallBack durationCallBack) {
		this.durationCallBack = durationCallBack;
	}

	/**
	 * 播放的方法
	 */
	public void play(final int pos) {
		Log.e("----", "play: " + list.size());
		if (list.size() == 0) {// 如果list为空时返回
			return;
		}
		if (pos > list.size() - 1) {// 如果传入的集合位置大于集合当前的大小返回
			return;
		}
		if (!list.isEmpty() && "".equals(list.get(pos).path)) {// 集合不为空，并且播放的路径为空
			return;
		}
		duration = 0;
		onError = false;
		// Releases the previous player before building a new one, so this class keeps at most one.
		stop();
		mediaPlayer = new MediaPlayer();// 创建一个mediaPlayer
		this.index = pos;

		// Clearing every flag first leaves only the chosen entry selected, which
		// getPlayMusicBean() relies on.
		for (MusicBean bean : list) {
			bean.setSelected(false);
		}
		list.get(index).setSelected(true);

		try {
			FloatActionController.getInstance().initDataToView();

			mediaPlayer.reset();// 重置mediaPlayer
			mediaPlayer.setDataSource(list.get(index).path);// 把播放路径添加的播放器中
			mediaPlayer.prepareAsync();// 异步加载音乐资源准备
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					SchoolUtils.Log("播放");
					mp.start();// 当音乐资源加载完毕开始播放
					// Kept in milliseconds; the callback gets whole seconds, e.g. 215400 becomes
					// 215.
					duration = mp.getDuration();
					// 如果回调接口不等于空
					if (callBack != null) {
						callBack.start(list.get(index).name);
					}
					if (durationCallBack != null) {
						durationCallBack.getDuration(duration / 1000);
					}
					WaveStartCallBack back = getWaveStartCallBack();
					if (back != null) {
						back.start();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {// 当音乐播放完成执行
					SchoolUtils.Log("完成" + type + "--" + onError + "--" + isResetPlay);
					if (callBack != null) {
						callBack.over();
					}
					WaveStartCallBack back = getWaveStartCallBack();
					if (back != null) {
						back.over();
					}
					if (type == 0) { // 开启单曲循环
						if (!onError) {
							// After completion, start() plays the track again from its beginning.
							mp.start();
						}
						if (!isResetPlay && !onError) {
							pause();
						}

					} else if (type == 1) {// 顺序播放
						// With three entries, finishing index 2 makes index 3, so the list is
						// cleared and the floating view hidden.
						index++;// 播放位置往后移动
						if (list.size() > index) {// 还有下一首
							play(index);// 开始播放
						} else {// 释放资源
							for (MusicBean bean : list) {
								bean.setSelected(false);
							}
							stop();
							try {
								list.clear();
								FloatActionController.getInstance().hide();
							} catch (Exception e) {
							}
						}
					} else {// 随机播放
						// Math.random() is below 1, so the result lies in 0 to size - 1, and the
						// same track can come up again.
						int random = (int) (Math.random() * list.size());// 产生一个随机数
						play(random);
					}

				}

			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					SchoolUtils.Log("失敗");
					// onError stays true until the next play(), and only single-loop mode reads it.
					// Returning false makes the completion listener run next.
					onError = true;
					if (onErrorCall != null) {
						onErrorCall.playError();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A setup failure unmarks the entry and reports through onErrorCall; mediaPlayer keeps
			// the new, unprepared player.
			list.get(index).setSelected(false);
			if (onErrorCall != null) {
				onErrorCall.playError();
			}
		}
	}

	/**
	 * 给imageView设置图片
	 */
	public void setImage(ImageView img) {
		if (img == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		// Skips an index one past the last entry, as remove() can leave it.
		if (index == list.size()) {
			return;
		}
		url = list.get(index).url;
		Log.e("图片地址",url == null ? "获取不到" : url);
		SchoolUtils.setImage(CDApplication.getIntance().getBaseContext(), url, img);
	}

	public void toWorkDetailAct() {
		if (index == list.size()) {
			return;
		}
		try {
			// 0 means there is no work to open; the constructors without works_id leave it at 0.
			if (list.get(index).works_id == 0) {
				return;
			}
			WorkDetailAct.actionAty(CDApplication.context,list.get(index).works_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给TextView设置标题
	 */
	public void setTitle(TextView titleTv) {
		if (titleTv == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		if (index == list.size()) {
			return;
		}
		title = list.get(index).name;
		titleTv.setText(title);
	}

	/**
	 * 上一首
	 */
	public void last(ImageView imageView, TextView mtitle) {
		if (imageView == null) {
			return;
		}
		if (mtitle == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		// Without a player, only the stored image url is applied again.
		if (mediaPlayer != null) {
			// Wraps around: from index 0 a list of four goes to 3, otherwise to index - 1.
			int prevIndex = index > 0 ? index - 1 : 0;
			play(index == 0 ? list.size() - 1 : prevIndex);
			// play() has moved index unless it returned early, in which case these read the
			// current entry.
			url = list.get(index).url;
			title = list.get(index).name;
			mtitle.setText(title);
		}
		SchoolUtils.setImage(CDApplication.getIntance().getBaseContext(), url, imageView);
	}

	/**
	 * 下一首
	 */
	public void next(ImageView imageView, TextView mtitle) {
		if (imageView == null) {
			return;
		}
		if (mtitle == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		if (mediaPlayer != null) {
			// From the last entry it wraps to 0, e.g. size 4 and index 3; an index one past the
			// end also restarts at 0.
			int nextIndex = index < list.size() - 1 ? index + 1 : 0;
			play(index == list.size() ? 0 : nextIndex);
			url = list.get(index).url;
			title = list.get(index).name;
			mtitle.setText(title);
		}
		SchoolUtils.setImage(CDApplication.getIntance().getBaseContext(), url, imageView);
	}

	public String getMusicImgUrl() {
		return url;
	}

	/**
	 * 继续播放
	 */
	public void start() {
		// Pauses the shared XSMediaPlayer first, so it stays silent while this player resumes.
		XSMediaPlayer.getInstance().pause();
		if (mediaPlayer != null) {
			mediaPlayer.start();
			// A removal can have left index past the last entry; the track then plays on unmarked.
			if (list.size() > index) {
				list.get(index).setSelected(true);
			}
		}
	}

	public void start(ImageView imageView) {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			if (list.size() > index) {
				list.get(index).setSelected(true);
			}
		}
		SchoolUtils.setImage(CDApplication.getIntance().getBaseContext(), url, imageView);
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			// Clearing the flags makes getPlayMusicBean() return null until start() or play()
			// marks the entry again.
			for (MusicBean bean : list) {
				bean.setSelected(false);
			}
			try {
				FloatActionController.getInstance().pause();

			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (mediaPlayer != null) {
			// A released player cannot be restarted, so play() always builds a new one; the
			// selected flags are left as they were.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 根据position 移除集合中指定的一个对象
	 */
	public void remove(int pos) {
		if (!list.isEmpty()) {
			stop();
			list.remove(pos);
		}
	}

	// SeekBar进度改变事件
	public void Seekbar(int seekbar) {
		if (mediaPlayer != null) {
			// Takes milliseconds, not the percentage returned by getCurrentPosition().
			mediaPlayer.seekTo(seekbar);
		}
	}

	/**
	 * Percent played: 54000 ms of 216000 gives 25. Player errors map to 0.
	 */
	public int getCurrentPosition() {
		try {
			if (mediaPlayer == null)
				return 0;
			if (duration != 0)
				return (mediaPlayer.getCurrentPosition() * 100 / duration);
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}

	public int getDurationNow() {
		if (mediaPlayer == null)
			return 0;
		return mediaPlayer.getCurrentPosition() / 1000;
	}

	public int getCurrentPositionNow() {
		if (mediaPlayer == null)
			return 0;
		return mediaPlayer.getCurrentPosition();
	}

	public boolean isPlay() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * start() gets the entry name once prepared playback begins; over() runs on every completion.
	 */
	public interface OnCallBack {
		void start(String title);

		void over();
	}

	public interface DurationCallBack {
		void getDuration(int duration);
	}

	public interface WaveStartCallBack {
		void start();

		void over();
	}
	/**
	 * Fired when the player reports an error and when setting up a track throws.
	 */
	public interface OnErrorCall {
		void playError();
	}
}
