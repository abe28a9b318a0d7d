/*
 * Shows a dialog whose list init fills with ten copies of the same string through
 * DilogLocationAdapter, and whose cancel view dismisses it. The constructor has to inject views
 * before calling init, because init uses the injected RecyclerView.
 */
package com.zennolia.app.school.modules.record;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.record.adapter.DilogLocationAdapter;
import com.zennolia.app.school.modules.record.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecordAudioSelectLocationDialog extends BaseDialog {

    @ViewInject(R.id.dialog_recordaudio_rcv)
    private RecyclerView dialogRecordaudioRcv;
    private ViewInject dialogRecordaudioCancelLy;
    private List<String> mlist;
    private DilogLocationAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.record_audio_bottomshit;
    }

    public RecordAudioSelectLocationDialog(Context mContext) {
        super(mContext);
        x.view().inject(this,getRootView());
        init(mContext);
    }

    private void init(Context mContext) {
        mlist = new ArrayList<>();
        adapter=new DilogLocationAdapter();
        for (int i=0;i<10;i++){
            mlist.add("dasda");
        }
        dialogRecordaudioRcv.setLayoutManager(new RvLinearLayoutManager(mContext));
        dialogRecordaudioRcv.setAdapter(adapter);
        adapter.refreshData(mlist);
    }

    @Event(value = R.id.dialog_recordaudio_cancel)
    private void cancel(View view) {
        dismiss();
    }

}
