/*
 * Lists the albums of the member whose id and display name arrive as extras set by actionAty. The
 * album list is requested through api.albumlist on every onResume and after every Delete event.
 * Replies come in on the main thread in eventBus(AlbumList), which replaces the shown list. A row
 * can be swiped open to reveal a delete button, and tapping a row opens AlbumDetailsAty. When the
 * id differs from the logged-in user, the create-album entry is hidden. Otherwise the button stops
 * creation once five albums are shown.
 */
package com.zennolia.app.school.modules.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.album.entity.AlbumList;
import com.zennolia.app.school.modules.album.entity.Delete;
import com.zennolia.app.school.network.ZSAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_album_aty)
public class AlbumAty extends NewBaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.btn)
    Button btn;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.ll_to_create_album)
    private LinearLayout mCreateAlbumLL;
    private BaseRecyclerAdapter<AlbumList.DataBean.AlbumListBean> adapter;
    private String member_id;

    private String name;

    private final String TAG = "AlbumAty";

    /**
     * The extra keys "visit_member_id" and "name" must match the keys read back in iniView.
     */
    public static void actionAty(Context context, String member_id, String name) {
        Intent intent = new Intent(context, AlbumAty.class);
        intent.putExtra("visit_member_id", member_id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * page is never changed here, so every request asks for page 1 with 10 albums.
     */
    private int page = 1;
    private int pagesize = 10;
    private List<AlbumList.DataBean.AlbumListBean> listBeans = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumList albumList) {
        // The list is replaced rather than appended to, because the same first page is fetched
        // again on every resume and delete.
        listBeans.clear();
        listBeans.addAll(albumList.data.album_list);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Delete d) {
        // After a delete the whole list is fetched again; the row is not removed locally.
        api.albumlist(page, pagesize, member_id);
    }

    private ZSAPI api = new ZSAPI(this);

    @Override
    protected void onResume() {
        super.onResume();
        // iniView sends no request, so this call also does the first load. It also refreshes the
        // list when the user comes back from the details or creation screens.
        api.albumlist(page, pagesize, member_id);
    }

    @Override
    protected void iniView() {
        // Any exception during setup is caught and shown through showDataError. One example is a
        // missing "visit_member_id" extra, which leaves member_id null and makes the equals check
        // below throw.
        try {
        super.iniView();
        setTransparent();
        EventBus.getDefault().register(this);
        member_id = getIntent().getStringExtra("visit_member_id");
        name = getIntent().getStringExtra("name");
        title.setText(name);
        // The adapter shares listBeans, so eventBus only needs to change that list and notify.
        adapter = new BaseRecyclerAdapter<AlbumList.DataBean.AlbumListBean>(this, listBeans, R.layout.album_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final AlbumList.DataBean.AlbumListBean o, final int position) {
                Log.i(TAG, "cover_img=" + o.cover_img);
                ImageView view = holder.getView(R.id.head);
                SchoolUtils.setImage(AlbumAty.this, o.cover_img, view);

                holder.setText(R.id.name, o.album_name);
                holder.setText(R.id.post_album, o.album_desc);
                // For example, 3 flowers, 4 works, 2 comments and 7 likes give
                // "鲜花\t3\t\t作品\t4\t\t评论\t2\t\t点赞\t7".
                holder.setText(R.id.flower, "鲜花\t" + o.small_flower + "\t\t作品\t" + String.valueOf(o.count) + "\t\t评论\t" + o.comment_num + "\t\t点赞\t" + o.like_num);
                holder.setOnClick(R.id.deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The album id is taken from the bound bean. The server's answer comes
                        // back as a Delete event, which reloads the list.
                        api.delete(o.album_id);
                    }
                });
                holder.setOnClick(R.id.layoutTT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the details screen with this row's album id and the member name
                        // shown in this screen's title.
                        AlbumDetailsAty.actionAty(AlbumAty.this, listBeans.get(position).album_id, name);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });
        // Lets rows slide sideways to expose the delete button bound in convert.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setAdapter(adapter);
        // 非本人主页时隐藏创建专辑入口
        if (!member_id.equals(String.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()))) {
            mCreateAlbumLL.setVisibility(View.GONE);
        }
    } catch (Exception e)
    {
        SchoolUtils.showDataError(this,"");
    }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Event({R.id.back, R.id.btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn:
                // The count comes from the loaded page. Up to 10 albums fit on that page, so five
                // or more are always seen here. Below the limit, DatabaseAty opens with the title
                // "制作专辑".
                if (listBeans.size() >= 5) {
                    Utils.showToast("最多制作5张专辑");
                    return;
                } else
                    DatabaseAty.actionAty(this, "制作专辑","");
                break;
        }
    }
}
