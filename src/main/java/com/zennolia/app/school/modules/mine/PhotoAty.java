/*
 * Lists device contacts by name and opens an SMS draft with an invitation text when one is tapped.
 * An AsyncQueryHandler first collects every raw contact _id into mUserPhoneIdList, then signals
 * through the CallBack interface. Each load then goes through handler to getData, which looks up
 * name and phone for the ids between page and pageCount and appends them to datalistView. Refresh
 * clears the list and restores the first window of 10, and load-more moves the window forward.
 * page and pageCount must therefore be updated before the message is sent.
 */
package com.zennolia.app.school.modules.mine;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_photo_aty)
public class PhotoAty extends NewBaseActivity implements CallBack {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    private ContentResolver cr; // 内容解析者
    private Cursor contactData; // 联系人cursor
    private Cursor cursor; // 联系人cursor
    /**
     * Raw contact ids in query order; onQueryComplete fills it once, and getData reads it through
     * its index window.
     */
    private List<Integer> mUserPhoneIdList;
    private CallBack callBack;//分页加载
    private BaseRecyclerAdapter<Map<String, String>> adapter;//通讯录
    private List<Map<String, String>> datalistView;//显示通讯录的数据

    /**
     * Start index, inclusive, of the next window of contacts to load.
     */
    private int page = 0;

    private int pageCount = 10;//首次加载10条数据


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // callBack points at this activity, so onQueryComplete starts the first load through
        // call().
        callBack = this;
        mUserPhoneIdList = new ArrayList<>();
        title.setText("通讯录");
        // The progress dialog stays up until the id query completes in onQueryComplete.
        SchoolUtils.showProgressDialog(this);
        cr = getContentResolver();
        datalistView = new ArrayList<>();
        Uri uri = Uri.parse(CONTACT_CONTENT_URI);
        //在内容提供者中获取raw_contact表中_id列对应的id
        //创建一个查询数据库的助手类对象 AsyncQueryHandler
        AsyncQueryHandler asyncQuery = new AsyncQueryHandler(getContentResolver()) {

            @Override
            public void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
                super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy);
            }

            /*当开启的查询操作结束了就回调次方法O
            参数2：startQuery方法中传递过来的一个 token
            参数3：startQuery方法中传递过来的一个 参数cookie
            参数4：startQuery方法查询数据库的结果
            列名所在的index是如同一个cursor的指针
            */
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                // A null cursor leaves the id list empty, so the first load adds nothing, but the
                // dialog still closes.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                        mUserPhoneIdList.add(id);
                    }
                }
                //去查询contact2表的data表示 来获取详细的联系人信息
                //mUserPhoneIdList ---- 联系人姓名 联系人电话
                SchoolUtils.stopProgressDialog();
                // The id list is complete at this point, so the first window can be built.
                callBack.call();
                if (cursor != null) {
                    cursor.close();
                }
            }

        };
        adapter = new BaseRecyclerAdapter<Map<String, String>>(this, datalistView, R.layout.item_phone) {
            @Override
            public void convert(BaseRecyclerHolder holder, Map<String, String> stringStringMap, int position) {
                // Only the name is shown; the phone stays in the map for the click handler.
                holder.setText(R.id.name, stringStringMap.get("name"));
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 3;
            }

        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Uses the tapped row's phone, which is an empty string when the contact has none,
                // so the SMS app opens without a recipient.
                Uri uri = Uri.parse("smsto:" + datalistView.get(position).get("phone"));
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "寻声朗读是最时尚的随身配乐朗读软件，" + CDApplication.getIntance().getUserInfo().getName() + "邀请你一起寻找最美的声音！\nhttp://app.example/apph5/#/Invitation");
                startActivity(it);
            }
        });
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The window moves forward and doubles: from 0–10, load-more sets page 10 and
                // pageCount 20, the next one gives 20–40, then 40–80.
                page = pageCount;
                pageCount = pageCount + pageCount;
                // The worker thread only posts to handler, so getData and the adapter update still
                // run on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessage(new Message());
                    }
                }).start();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                pageCount = 10;
                // Cleared before reloading so the first window 0–10 is not appended a second time.
                datalistView.clear();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessage(new Message());
                    }
                }).start();
                refreshlayout.finishRefresh();
            }
        });
        // With null projection and selection the query covers the whole raw_contacts table;
        // results arrive in onQueryComplete.
        asyncQuery.startQuery(0, null, uri, null, null, null, null);
    }

    @Event({R.id.back})
    private void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any cursors still open; a non-empty datalistView is cleared and nulled, so a
        // pending getData run returns early.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (contactData != null) {
            contactData.close();
            contactData = null;
        }
        if (datalistView != null && datalistView.size() > 0) {
            datalistView.clear();
            datalistView = null;
        }
    }

    private void getData() {
        // new Handler() binds to the calling thread's looper; getData is called from handleMessage
        // on the main thread, so the runnable runs there.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (datalistView == null) {
                    return;
                }
                // Indices past the end of mUserPhoneIdList are skipped, so a window larger than
                // the remaining contacts adds only what exists, and an exhausted list adds
                // nothing.
                for (int i = page; i < pageCount; i++) {
                    if (i < mUserPhoneIdList.size())
                        datalistView.add(getUserPhoneInfo(mUserPhoneIdList.get(i)));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 根据用户的id 查询该联系人的各种详细信息
     *
     * @return
     */
    private Map<String, String> getUserPhoneInfo(int id) {
        //内容提供者的访问路径
        String dataPath = CONTACT_CONTENT_URI + "/" + id + "/data";
        // Path to the data rows of one raw contact; for example, id 42 gives raw_contacts/42/data.
        Uri dateUri = Uri.parse(dataPath);
        String name = "";
        String phone = "";
        contactData = cr.query(dateUri, //uri
                null, // 所要查询的列
                null, // 所要查询的条件
                null, // 查询条件中占位符的参数(如果有的话)
                null);

        if (contactData != null) {
            //通过contactData 所指向的数据表 遍历数据
            while (contactData.moveToNext()) {
                // Each data row has a mimetype: phone_v2 rows hold the number and name rows the
                // display name, both in data1. If a contact has several phone rows, the last one
                // read wins.
                String mimetype = contactData.getString(contactData.getColumnIndex("mimetype"));
                //判断mimtype
                if (mimetype.equals("vnd.android.cursor.item/phone_v2")) {
                    phone = contactData.getString(contactData.getColumnIndex("data1"));
                } else if (mimetype.equals("vnd.android.cursor.item/name")) {
                    name = contactData.getString(contactData.getColumnIndex("data1"));
                }
            }
            contactData.close();
        }
        Map<String, String> map = new HashMap<>();
        // Missing values become empty strings, so the map always has both keys.
        if (!StringUtils.isNullOrEmpty(name))
            map.put("name", name);
        else
            map.put("name", "");
        if (!StringUtils.isNullOrEmpty(phone))
            map.put("phone", phone);
        else
            map.put("phone", "");
        return map;
    }

    /**
     * Created during field initialisation on the main thread, so every message from the worker
     * threads triggers getData there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };

    /**
     * Raw contacts table of the Android contacts provider; getUserPhoneInfo appends /id/data to
     * it.
     */
    private final static String CONTACT_CONTENT_URI = "content://com.android.contacts/raw_contacts";

    /**
     * CallBack entry point used once the id query is done; like the refresh and load-more paths,
     * it posts to handler from a worker thread.
     */
    @Override
    public void call() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }
        }).start();
    }
}
