/*
 * Shows one member's album as a three-column picture grid and lets the album's owner pick a grid
 * picture as their profile cover. iniView reads the member id and title from the launching intent,
 * wires the adapter and listeners, registers on EventBus and calls api.photolist for that member.
 * The grid is refilled whenever a PersonBean event arrives. ImgBus events hand a picture path to
 * api.uploadtoken, and a PubBean carrying the add-album tag asks for the list again. The EventBus
 * registration lasts until onDestroy.
 */
package com.zennolia.app.school.modules.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.components.GridImageAdapter;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.mine.entity.BgImgeBean;
import com.zennolia.app.school.modules.mine.view.SetBgPop;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_user_album)
public class UserAlbumAct extends NewBaseActivity implements ZSAPI.ErrorCallBack {

    @ViewInject(R.id.user_album_bg)
    private ImageView bgImg;
    private String memberId;
    private String from;

    @ViewInject(R.id.user_album_gv)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;

    /**
     * Cleared and refilled in place, never reassigned, so the list object handed to the adapter
     * and to PicThumb stays the one being updated.
     */
    private List<PersonBean.DataBean> mData;
    private GridImageAdapter adapter;
    private ZSAPI api = new ZSAPI(this);
    private PicDialog dialog = new PicDialog(this);
    private SetBgPop mSetBgPop;

    /**
     * Both extras must be non-null, because iniView calls equals on memberId and on from without a
     * null check.
     */
    public static void actionAty(Context context, String memberId,String from) {
        Intent intent = new Intent(context, UserAlbumAct.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        EventBus.getDefault().register(this);
        memberId = getIntent().getStringExtra("memberId");
        from = getIntent().getStringExtra("from");
        title.setText(from);
        mData = new ArrayList<>();
        mSetBgPop = new SetBgPop(this);
        adapter = new GridImageAdapter(this, mData);
        // Only the decoration entry title sets the adapter's mine flag; every other title,
        // including a different spelling, sets it false.
        if (from.equals("空间装饰")){
            adapter.setMine(true);
        }else {
            adapter.setMine(false);
        }
        adapter.setAddPic(new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                dialog.pic();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10-pixel gap (raw pixels, not dp) below every cell; the other sides keep
                // the default offsets.
                outRect.bottom = 10;
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                new PicThumb(UserAlbumAct.this, mData, position);
            }
        });
        // The logged-in member id is turned into a string with + "" so it can be compared with the
        // string extra. Only the album's owner gets the long-press cover action.
        if (memberId.equals(CDApplication.getIntance().getUserInfo().getMemberId() + "")) {
            adapter.setOnLongClickListener(new GridImageAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                    mSetBgPop.showPop(new CallBack() {
                        @Override
                        public void call() {
                            // The position is read from mData when the popup confirms, not when
                            // the press happened, so a refresh in between picks whatever picture
                            // is now at that position.
                            setBannerImg(mData.get(position).getImg_url());
                        }
                    });
                    return false;
                }
            });
        }
        recyclerView.setAdapter(adapter);
        api.photolist(memberId);
        SchoolUtils.getPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA});
        Log.e("1111111111","iniView: "+memberId);
    }

    //设置个人中心背景图片
    private void setBannerImg(final String path) {
        // A null or empty URL sends no request.
        if (StringUtils.isNullOrEmpty(path)) {
            return;
        }
        RetrofitManager.getInstance().updateCoverImg(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(),
                path)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Only after the server call succeeds is the header image changed and a
                        // BgImgeBean posted with the same path for other subscribers.
                        SchoolUtils.setImageResource(UserAlbumAct.this, bgImg, path);
                        EventBus.getDefault().post(new BgImgeBean(path));
                    }
                }, new Action1<Throwable>() {
                    // On failure nothing changes: the header image stays and no event is posted.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus bus) {
        SchoolUtils.Log("bus.img_url:" + bus.img_url);
        // The text after the last dot is sent as the file type, so "/sdcard/a.jpg" gives "jpg".
        api.uploadtoken(SchoolUtils.getFileSuffix(bus.img_url), bus.img_url,
        0
        );
    }

    /**
     * Replaces the whole grid with the event's data rather than appending, so a repeated event
     * never duplicates pictures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PersonBean bean) {
        mData.clear();
        mData.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        // Any other from value is ignored. The reload uses the member id of the album on screen.
        if (bean.from.equals("添加相册图片")) {
            api.photolist(memberId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in iniView, so this activity gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the picture dialog first, passing resultCode before requestCode, and
        // the base class handles it afterwards.
        dialog.onAtyResult(resultCode, requestCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("111111111111","onActivityResult: ,"+requestCode+","+resultCode);
    }

    @Override
    public void errorCall() {
        // Shows a fixed upload-failed toast and changes no state.
        UiUtils.showToast(UserAlbumAct.this, "图片上传失败，请稍后再试！");
    }

}
