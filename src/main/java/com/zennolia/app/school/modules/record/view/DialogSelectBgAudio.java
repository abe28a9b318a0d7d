/*
 * Bottom dialog with two sliders for the background volume and the recording volume, plus cancel
 * and confirm buttons. The sliders report each user change live, and confirm reports both final
 * values, all through one OnVolumeChangedListener. The listener must be set before the user
 * touches anything.
 */
package com.zennolia.app.school.modules.record.view;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolia.app.school.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogSelectBgAudio extends BaseDialog {
    @ViewInject(R.id.sb_bg_volume)
    SeekBar sbBgVolume;
    @ViewInject(R.id.sb_record_volume)
    SeekBar sbRecordVolume;
    @ViewInject(R.id.tv_dlg_cancel)
    TextView tvDlgCancel;
    @ViewInject(R.id.tv_dlg_confirm)
    TextView tvDlgConfirm;
    private OnVolumeChangedListener mListener;
    /**
     * Both volumes start at 100, so confirm reports 100 for any slider that was never moved.
     */
    private int mBgVolume = 100, mRecordVolume = 100;

    public DialogSelectBgAudio(Context mContext) {
        super(mContext);
        // Injection runs after super, because the base constructor is what creates the root view
        // to search.
        x.view().inject(this, getRootView());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_dlg_cancel:
                        // mListener is called without a null check, so setOnVolumeChangedListener
                        // must be called before any tap; neither button dismisses the dialog.
                        mListener.onCancel();
                        break;
                    case R.id.tv_dlg_confirm:
                        mListener.onConfirm(mBgVolume, mRecordVolume);
                        break;
                }
            }
        };
        tvDlgCancel.setOnClickListener(onClickListener);
        tvDlgConfirm.setOnClickListener(onClickListener);
        SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user count; a programmatic setProgress leaves the
                // stored volumes unchanged and reaches no listener.
                if (b) {
                    switch (seekBar.getId()) {
                        case R.id.sb_bg_volume:
                            mBgVolume = i;
                            mListener.onBgVolumeChanged(mBgVolume);
                            break;
                        case R.id.sb_record_volume:
                            mRecordVolume = i;
                            mListener.onRecordVolumeChanged(mRecordVolume);
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        sbBgVolume.setOnSeekBarChangeListener(seekBarChangeListener);
        sbRecordVolume.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_bgtype;
    }

    public void setOnVolumeChangedListener(OnVolumeChangedListener onVolumeChangedListener) {
        mListener = onVolumeChangedListener;
    }

    public interface OnVolumeChangedListener {
        void onBgVolumeChanged(int volume);

        void onRecordVolumeChanged(int volume);

        void onCancel();

        void onConfirm(int bgVolume, int recordvolume);
    }
}
