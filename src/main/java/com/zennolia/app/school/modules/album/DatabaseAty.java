/*
 * Lets the user either create a new album or edit an existing one, and the "name" extra chooses
 * which. In edit mode, iniView asks ZSAPI for the album details and the album's works. EventBus
 * then delivers AlbumsBean to fill the form, and AlbumworkslistsBean, which starts paging through
 * the member's works so that each ListsBean page adds only works that belong to the album. Works
 * picked in AddWorksAty come back through onActivityResult and are merged, with duplicate ids
 * removed. On confirm, create uploads the cover first and the upload callback sends the create
 * request, while updata calls update directly, with or without a new cover file.
 */
package com.zennolia.app.school.modules.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.modules.album.entity.AlbumsBean;
import com.zennolia.app.school.modules.album.entity.AlbumworkslistsBean;
import com.zennolia.app.school.modules.school.entity.ListsBean;
import com.zennolia.app.school.network.ZSAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_database_aty)
public class DatabaseAty extends NewBaseActivity {
    @ViewInject(R.id.right)
    Button right;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.add_img)
    ImageView addImg;
    @ViewInject(R.id.album_name)
    EditText albumName;
    @ViewInject(R.id.album_name_length)
    TextView albumNameLength;
    @ViewInject(R.id.edit_info)
    EditText editInfo;
    @ViewInject(R.id.info_length)
    TextView infoLength;
    @ViewInject(R.id.add_album)
    LinearLayout addAlbum;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private ZSAPI api = new ZSAPI(this);
    private PicDialog dialog = new PicDialog(this);
    /**
     * Used both as the request code for AddWorksAty and as the result code it must return.
     */
    public static int rescode = 10010;
    private BaseRecyclerAdapter<ListsBean.DataBean.WorksListBean> adapter;
    /**
     * Backing list of the adapter; its works_id values are what create and updata send.
     */
    private List<ListsBean.DataBean.WorksListBean> list = new ArrayList<>();
    /**
     * The album's current works from AlbumworkslistsBean, used only to filter the member's works
     * pages.
     */
    private List<AlbumworkslistsBean.DataBean.AlbumworksListBean> beans = new ArrayList<>();
    /**
     * Shown as the title and also acts as the mode switch: the fixed create title means create,
     * anything else means edit.
     */
    private String name;
    private String album_id;
    /**
     * Holds the remote cover URL from the album detail.
     */
    private String path;
    /**
     * Static handle to the live instance, set in iniView and cleared in onDestroy only if it still
     * points to that instance.
     */
    public static DatabaseAty databaseAty;
    /**
     * Comma-terminated, e.g. works 3 and 7 give "3,7,"; the trailing comma is cut off before
     * sending.
     */
    private StringBuilder works_id;//存储要添加的作品的id
    /**
     * Page of member works last requested; 0 means paging has stopped.
     */
    private int worksPage;

    /**
     * album_id is read only when name is not the create title.
     */
    public static void actionAty(Context context, String name, String album_id) {
        Intent intent = new Intent(context, DatabaseAty.class);
        intent.putExtra("name", name);
        intent.putExtra("album_id", album_id);
        context.startActivity(intent);
    }

    @Override
    protected void iniView() {
        super.iniView();
        // An empty VmPolicy builder enables no detections, so any VM-level StrictMode checks set
        // earlier are cleared.
        if (Build.VERSION.SDK_INT >= 24) {//重置VmPolicy
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Registering before the api calls below ensures their EventBus results have a subscriber;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        databaseAty = this;
        right.setVisibility(View.VISIBLE);
        name = getIntent().getStringExtra("name");
        title.setText(name);
        // The name extra must be present, since equals is called on it directly.
        if (name.equals("制作专辑")) {
            right.setText("发布");
        } else {
            right.setText("确认");
            album_id = getIntent().getStringExtra("album_id");
            api.index(album_id);//查询专辑详情
            api.albumworkslists(album_id);//获取专辑的作品列表
        }
        // Counters show current length against fixed limits, e.g. "0/20" for an empty name; this
        // code only displays them.
        albumNameLength.setText(albumName.getText().length() + "/" + 20);
        infoLength.setText(editInfo.getText().length() + "/" + 140);
        iniText();
        adp();
        // Fires after the cover upload started in create, so works_id is already built; substring
        // drops the trailing comma, turning "3,7," into "3,7".
        api.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
            @Override
            public void callUrl(String url) {
                api.create(albumName.getText().toString(), editInfo.getText().toString(), url, works_id.substring(0, works_id.length()-1));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumworkslistsBean bean) {
        // Replaces the album works and restarts paging at page 1, 20 works per page, for the
        // current member.
        beans.clear();
        beans.addAll(bean.getData().getAlbumworks_list());
        worksPage = 1;
        api.lists(CDApplication.getIntance().getUserInfo().getMemberId() + "", worksPage, 20, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ListsBean bean) {
        // Keeps each work whose id matches an album work; a duplicated id in beans would add the
        // same work twice.
        for (ListsBean.DataBean.WorksListBean worksListBean : bean.getData().getWorks_list()) {
            for (AlbumworkslistsBean.DataBean.AlbumworksListBean albumworksListBean : beans) {
                if (worksListBean.getWorks_id().equals(albumworksListBean.getWorks_id())) {
                    list.add(worksListBean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // A full page of 20 may mean more remain, so the next page is requested; e.g. 45 works
        // load as 20, 20, then 5, which stops paging. An event arriving while worksPage is 0 is
        // still filtered but starts no paging.
        if (worksPage > 0 && bean.getData().getWorks_list().size() >= 20) {
            worksPage++;
            api.lists(CDApplication.getIntance().getUserInfo().getMemberId() + "", worksPage, 20, "");
        } else {
            worksPage = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumsBean bean) {
        // The existing cover is only shown here and never put into the dialog, so updata sends no
        // file unless a new cover is picked.
        albumName.setText(bean.getData().getAlbum_detail().getAlbum_name());
        path = bean.getData().getAlbum_detail().getCover_img();
        Glide.with(this).load(bean.getData().getAlbum_detail().getCover_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(addImg);
        editInfo.setText(bean.getData().getAlbum_detail().getAlbum_desc());
    }

    private void adp() {
        // Rows hide the selection marker and show the work name, listen count and lyric source.
        adapter = new BaseRecyclerAdapter<ListsBean.DataBean.WorksListBean>(this, list, R.layout.add_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ListsBean.DataBean.WorksListBean item, int position) {
                holder.setVisible(R.id.select, View.GONE);
                holder.setText(R.id.name, item.getWorks_name());
                holder.setText(R.id.num, item.getListen_num() + "人");
                holder.setText(R.id.source, "文:" + item.getLyric_source());
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below each row.
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void iniText() {
        // Both watchers refresh their counters on every change, using the same limits as iniView.
        albumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                albumNameLength.setText(albumName.getText().length() + "/" + 20);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infoLength.setText(editInfo.getText().length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * xUtils binds clicks on these four views to this method.
     */
    @Event(value = {R.id.back, R.id.right, R.id.add_img, R.id.add_album})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            // The picked image is handed back through onActivityResult to the dialog and read
            // later with getmCoverImag.
            case R.id.add_img:
                //添加封面

                dialog.pic();

                break;
            case R.id.back:
                finish();
                break;
            case R.id.right:
                //确认
                if (name.equals("制作专辑")) {
                    //制作专辑
                    //在这里先完成上传
                    create();
                } else {
                    //编辑专辑
                    updata();
                }
                break;
            case R.id.add_album:

                // AddWorksAty opens only when Utils.isFastDoubleClick returns true; its picks
                // return under rescode.
                if (Utils.isFastDoubleClick()){
                    //添加作品
                    Intent intent = new Intent(DatabaseAty.this, AddWorksAty.class);
                startActForResult(intent, rescode);}
                break;
        }
    }

    //自己的专辑里面创建专辑
    private void create() {
        // Creating needs a picked cover and at least one work; otherwise a toast is shown and
        // nothing is sent.
        if (dialog.getmCoverImag() == null || dialog.getmCoverImag().isEmpty()) {
            toast("请添加专辑封面");
        } else if (list.size() < 1) {
            toast("作品最少1首");
        } else {
            // Rebuilt on each press so repeated presses don't stack ids.
            works_id = new StringBuilder();
            for (ListsBean.DataBean.WorksListBean bean : list){
                works_id.append(bean.getWorks_id() + ",");
            }
            // The text after the last dot is passed as the extension, e.g. "/x/cover.png" gives
            // "png".
            api.uploadtoken(SchoolUtils.getFileSuffix(dialog.getmCoverImag()),dialog.getmCoverImag(),1);//上传图片，获取图片绝对路径，再请求创建
        }
    }

    //专辑编辑
    private void updata() {
        // Ids are built before the cover check; an empty list gives "" because the substring end
        // is then 0.
        works_id = new StringBuilder();
        for (ListsBean.DataBean.WorksListBean bean : list){
            works_id.append(bean.getWorks_id()+",");
        }
        // Without a newly picked cover, the update is sent without a file; otherwise the picked
        // path is sent as a File.
        if (dialog.getmCoverImag() == null || dialog.getmCoverImag().isEmpty()) {
            Log.e("专辑添加的worksid", works_id.toString() + ",原生=" + works_id.substring(0,works_id.length() == 0?0:works_id.length()-1));
            Log.e("专辑添加的worksid", albumName.getText().toString() + "," + album_id + "," + editInfo.getText().toString());
            api.update(albumName.getText().toString(), album_id, editInfo.getText().toString(), works_id.substring(0,works_id.length() == 0?0:works_id.length()-1));
        } else {
            api.update(albumName.getText().toString(), album_id, editInfo.getText().toString(), new File(dialog.getmCoverImag()), works_id.substring(0,works_id.length() == 0?0:works_id.length()-1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog sees every result first, so it can pick up cover choices; its arguments are
        // passed as resultCode, requestCode.
        dialog.onAtyResult(resultCode, requestCode, data, addImg);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes both equal rescode carries a "list" of
        // picked works.
        if (requestCode == rescode && resultCode == rescode) {
            list.addAll(data.getParcelableArrayListExtra("list"));
            removeDuplicate();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the first occurrence of each works_id. The inner loop runs from the end, so removals
     * never shift indexes it has yet to visit; e.g. ids a,b,a,a become a,b.
     */
    private void removeDuplicate() {
        for( int i=0 ; i<list.size()-1 ; i++){
            for( int j=list.size()-1 ; j>i ; j--){
                if (list.get(j).getWorks_id().equals(list.get(i).getWorks_id())){
                    list.remove(j);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static handle, so it is cleared only if
        // it still points here.
        if (databaseAty == this) {
            databaseAty = null;
        }
    }
}
