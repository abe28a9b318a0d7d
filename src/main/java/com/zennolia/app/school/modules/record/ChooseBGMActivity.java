/*
 * Lists background-music categories in a three-column grid and hands the music chosen on the next
 * screen back to the caller. iniView builds the grid and sends request code 0. onSuccess parses
 * the response with Gson into BGMInfo, appends its categories, and adds a local "我的配乐" entry with
 * scene_id -1. Tapping any entry opens SelectBackGroundMusicActivity with its scene_id and request
 * code 9. When that screen returns result code 9, the "bgmentity" parcelable is passed on as this
 * activity's result with code 9, and this activity finishes.
 */
package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.class_main_layout)
public class ChooseBGMActivity extends NewBaseActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.serach_layout)
    private LinearLayout serach_layout;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.back)
    private ImageView mBackImg;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Raw list handed to the adapter; it holds BGMData entries, so the click handler casts each
     * element back.
     */
    private List mData;
    /**
     * One Intent reused for every tap; each tap overwrites the scene_id and muse_bn extras before
     * starting the picker.
     */
    private Intent mIntent;

    @Override
    protected void iniView() {
        super.iniView();
        mData = new ArrayList();
        mIntent = new Intent();
        setTransparent();
        mTitleTv.setText("选择配乐");
        serach_layout.setVisibility(View.GONE);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg));
        mAdapter = new BaseRecyclerAdapter<BGMInfo.BGMData>(this, mData, R.layout.item_bgm) {
            @Override
            public void convert(BaseRecyclerHolder holder, BGMInfo.BGMData item, int position) {
                holder.setText(R.id.item_bgm_tv, item.getScene_name());
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                SchoolUtils.Toast(ChooseBGMActivity.this, ((BGMInfo.BGMData) mData.get(position)).getScene_name());
                // The local entry passes scene_id -1 here like any server entry.
                mIntent.putExtra("scene_id", ((BGMInfo.BGMData) mData.get(position)).getScene_id());
                mIntent.putExtra("muse_bn","420");
                mIntent.setClass(ChooseBGMActivity.this,SelectBackGroundMusicActivity.class);
                // Request code 9 is not checked on return; onActivityResult reacts to result code
                // 9 instead.
                startActivityForResult(mIntent,9);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        getBGMList();
    }

    private void getBGMList() {
        // Code 0 is the value onSuccess checks before parsing; no request parameters are sent.
        mIRequestManager.pos("task/record/getscenecat", null, dialog, this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancel, leaves this screen open on the list.
        if (resultCode == 9) {
            Intent intent = new Intent();
            // The Parcelable cast picks the putExtra(String, Parcelable) overload for the
            // forwarded entity.
            intent.putExtra("bgmentity", (Parcelable) data.getParcelableExtra("bgmentity"));
            setResult(9, intent);
            finish();
        }
    }

    @Override
    public void onSuccess(String response, int code) {
        super.onSuccess(response, code);
        if (code == 0) {
            try {
                SchoolUtils.Log("==" + response);
                // Gson fills code, data and msg by field name, and also bgmData if the JSON has
                // that key.
                BGMInfo bgmInfo = new Gson().fromJson(response,BGMInfo.class);
                // BGMData is a non-static inner class, so it needs a BGMInfo instance; getBgmData
                // returns a new empty entry and does not return the parsed field.
                BGMInfo.BGMData myData = new BGMInfo().getBgmData();
                myData.setScene_id(-1);
                myData.setScene_name("我的配乐");
                if (bgmInfo != null && bgmInfo.getData() != null) {
                    // A response without a data list adds no server entries; the "my music" entry
                    // is still added below.
                    mData.addAll(bgmInfo.getData());
                    mAdapter.notifyDataSetChanged();
                }
                // Added after the server entries, so it sits last in the grid, even when the
                // response has no data list.
                mData.add(myData);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // A parse failure jumps past the local entry, so the grid stays as it was with no
                // "我的配乐" item.
                Log.e("配乐", String.valueOf(e.getMessage()), e);
            }
        }
    }

    class BGMInfo {
        private int code;
        private List<BGMData> data;
        private String msg;
        private BGMData bgmData;
        /**
         * Returns a new BGMData on every call and ignores the bgmData field set by setBgmData or
         * Gson.
         */
        public BGMData getBgmData(){
            return new BGMData();
        }

        public void setBgmData(BGMData bgmData) {
            this.bgmData = bgmData;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<BGMData> getData() {
            return data;
        }

        public void setData(List<BGMData> data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        class BGMData {
            private int scene_id;
            private String scene_name;

            public int getScene_id() {
                return scene_id;
            }

            public void setScene_id(int scene_id) {
                this.scene_id = scene_id;
            }

            public String getScene_name() {
                return scene_name;
            }

            public void setScene_name(String scene_name) {
                this.scene_name = scene_name;
            }
        }
    }
}
