/*
 * Reads the device's contacts, shows them as a sortable, searchable list with letter headers, lets
 * the user pick several, and sends the picked names and phones with the school id to the school's
 * add-user endpoint. Once READ_CONTACTS is available, inits starts an asynchronous query for raw
 * contact ids. Its completion goes through call, a short background thread and the main-thread
 * handler into getData, which builds entries for one window of ids, sorts them and snapshots them
 * into datalistViewALL. datalistView is what the adapter shows: search rebuilds it from that
 * snapshot, and load-more widens the id window. Picks are tracked in two parallel lists that
 * submit joins into comma-separated strings.
 */
package com.zennolia.app.school.modules.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.contacts.entity.ContactsInfo;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.HanziToPinyin;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 批量从手机通讯录
 */
@ContentView(R.layout.act_contacts_list)
public class ContactsListAty extends NewBaseActivity implements CallBack {
    /**
     * Taken from the "school_id" intent extra in iniView and sent unchanged as the school_id
     * parameter on submit.
     */
    private String schoolId = "";
    private ContentResolver cr; // 内容解析者
    private Cursor cursor = null;
    /**
     * Per-contact data cursor opened and closed by getUserPhoneInfo for each id; onDestroy closes
     * it again if it is still set.
     */
    private Cursor contactData = null;
    /**
     * Raw contact ids in the order the provider returned them, filled once by the query in inits;
     * getData reads it by position.
     */
    private List<Integer> mUserPhoneIdList;

    private CallBack callBack;
    /**
     * Together with pageCount this forms the half-open window [page, pageCount) of positions in
     * mUserPhoneIdList that getData loads. It starts at 0–2000, and each load-more moves it to
     * 2000–4000, then 4000–8000.
     */
    private int page = 0;
    private int pageCount = 2000;
    private BaseRecyclerAdapter<ContactsInfo> adapter;
    /**
     * Kept in step with selectUserId: the same picked contacts, with their ids held as decimal
     * strings for the contains checks.
     */
    private List<ContactsInfo> selectUser;
    /**
     * Rows currently bound to the adapter; it is cleared and refilled in place, then
     * notifyDataSetChanged is called.
     */
    private List<ContactsInfo> datalistView;
    /**
     * Sorted copy of every loaded contact, taken at the end of getData, so a search can filter
     * from the full set and an empty search can restore it.
     */
    private List<ContactsInfo> datalistViewALL;
    private List<String> selectUserId;
    @ViewInject(R.id.title)
    TextView title;

    @Override
    protected void iniView() {
        super.iniView();

        setTransparent();
        // The async query completion calls back through this field, which leads to call below.
        callBack = this;
        mUserPhoneIdList = new ArrayList<Integer>();

        title.setText("批量从手机通讯录");

        schoolId = getIntent().getStringExtra("school_id");

        cr = getContentResolver();
        datalistView = new ArrayList<>();
        datalistViewALL = new ArrayList<>();
        selectUser = new ArrayList<>();
        selectUserId = new ArrayList<>();
        // The inherited permissions array is read by both isShouldPermission and
        // startRequestPermission, so it must be set before either runs.
        permissions = new String[]{android.Manifest.permission.READ_CONTACTS};
        // When READ_CONTACTS is missing, inits is deferred until onRequestPermissionsResult
        // reports a grant.
        if (isShouldPermission()) {
            startRequestPermission();
        } else {
            inits();
        }
    }


    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.main_layout)
    LinearLayout main_layout;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout recycler_srl_empty;
    @ViewInject(R.id.super_search_et)
    EditText super_search_et;

    @ViewInject(R.id.super_search_clear)
    ImageView super_search_clear;

    @ViewInject(R.id.btn_sure)
    Button btn_sure;

    @ViewInject(R.id.recycler_srl_empty_tv)
    TextView recycler_srl_empty_tv;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    /**
     * Scratch value shared across convert calls: the py of the row just above the one being bound.
     */
    private String backPy = "";

    /**
     * Created with the activity, so messages are handled on the main looper; background threads
     * only post an empty Message here.
     */
    private Handler handler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message, whatever it carries, triggers one getData pass.
            getData();
        }
    };

    private void inits() {
        // raw_contacts:原生数据表
        Uri uri_raw_contacts = Uri
                .parse("content://com.android.contacts/raw_contacts"); // 联系人Uri；
        // AsyncQueryHandler runs the query off the main thread and delivers onQueryComplete on the
        // thread that created it, here the main thread.
        AsyncQueryHandler queryHandler = new AsyncQueryHandler(
                getContentResolver()) {

            @Override
            public void startQuery(int token, Object cookie, Uri uri,
                                   String[] projection, String selection,
                                   String[] selectionArgs, String orderBy) {
                super.startQuery(token, cookie, uri, projection, selection,
                        selectionArgs, orderBy);
            }

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Only the _id column is kept, and ids are appended in cursor order.
                        int contactId = cursor.getInt(cursor
                                .getColumnIndex("_id"));
                        SchoolUtils.Log("id:"+contactId);
                        mUserPhoneIdList.add(contactId);
                    }
                }
                // Called even when the cursor is null, so getData still runs and the empty state
                // is shown.
                callBack.call();
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        // No projection, selection or sort order, so every raw contact row is returned.
        queryHandler.startQuery(0, null, uri_raw_contacts, null, null,
                null, null);

        adapter = new BaseRecyclerAdapter<ContactsInfo>(this, datalistView, R.layout.act_contacts_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ContactsInfo item, int position) {
                if (datalistView.isEmpty()) return;
                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.phone, dealPhone(item.getPhone()));
                holder.setText(R.id.tv_fname, item.getFname());
                ((TextView) holder.getView(R.id.tv_select)).setSelected(item.isSelect());
                String py = item.getPy();

                // A header letter appears on the first row and wherever py changes. With py values
                // A, A, B the header shows on rows 0 and 2 and is hidden on row 1.
                if (position > 0) {
                    backPy = datalistView.get(position - 1).getPy();
                } else {
                    backPy = "";
                }

                // An empty previous py never hides the header, so rows with empty py each show
                // their own header.
                if (backPy.equals(py) && !StringUtils.isNullOrEmpty(backPy)) {
                    holder.setVisible(R.id.tv_py, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_py, View.VISIBLE);
                    holder.setText(R.id.tv_py, py);
                }
            }
        };

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 3-pixel gap below every row.
                outRect.bottom = 3;
            }
        });

        recyclerView.setAdapter(adapter);


        //点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                ContactsInfo info = datalistView.get(position);
                // The same object is toggled in place; datalistView and datalistViewALL hold the
                // same entries, so the selected state survives a search.
                info.setSelect(!info.isSelect());
                datalistView.set(position, info);
                adapter.notifyDataSetChanged();
                if (info.isSelect()) {
                    // The contains checks keep a contact from being added twice or removed when it
                    // is absent, so both lists stay in step.
                    if (!selectUserId.contains(info.getId() + "")) {
                        selectUser.add(info);
                        selectUserId.add(info.getId() + "");
                    }
                } else {
                    if (selectUserId.contains(info.getId() + "")) {
                        selectUser.remove(info);
                        selectUserId.remove(info.getId() + "");
                    }
                }
                // The count in the label follows selectUser, for example three picks show 确定（3）.
                if (selectUser.size() > 0) {
                    btn_sure.setText("确定（" + selectUser.size() + "）");
                } else {
                    btn_sure.setText("确定");
                }
            }
        });

        //刷新
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next window: from 0–2000 to page 2000 and, below, pageCount 4000.
                page = pageCount;
                backPy = "";
                // Clearing the field fires afterTextChanged, so search("") restores the full list
                // before the next window is appended to it.
                super_search_et.setText("");

                // Each pick is cleared, because the selection lists are reset here and the stored
                // flags must match them.
                for (ContactsInfo info : selectUser) {
                    info.setSelect(false);
                }
                selectUser.clear();
                selectUserId.clear();
                btn_sure.setText("确定");

                pageCount = pageCount + pageCount;
                // The thread only sends a message; the contact reads run later on the main thread
                // inside getData.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessage(new Message());
                    }
                }).start();
                // Ends the loading indicator at once, before getData has added any rows.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first window. mUserPhoneIdList is not queried again, so the same
                // ids are reloaded, and getData later overwrites datalistViewALL.
                page = 0;
                pageCount = 2000;
                datalistView.clear();
                selectUser.clear();
                selectUserId.clear();
                btn_sure.setText("确定");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessage(new Message());
                    }
                }).start();
                refreshLayout.finishRefresh();
            }
        });

        super_search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again from the full snapshot, using the trimmed text.
                search(s.toString().trim());
            }
        });
        super_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                super_search_et.setText("");
                search("");
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Removes spaces and hyphens, for example "12 34-56" becomes "123456". The phone must be
     * non-null; getUserPhoneInfo stores "" instead of null.
     */
    private String dealPhone(String phone) {
        phone = phone.replace(" ", "");
        phone = phone.replace("-", "");
        return phone;
    }

    private void submit() {
        // Continues only when Utils.isFastDoubleClick returns true.
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        if (datalistView.isEmpty()) return;
        if (selectUserId.size() <= 0) {
            UiUtils.showToast(this, "请选择");
            return;
        }

        // Both strings are built in one loop, so the n-th name and the n-th phone belong to the
        // same contact. For picks A and B the names become ",A,B", and the leading comma is cut to
        // give "A,B".
        StringBuffer sb = new StringBuffer();
        StringBuffer psb = new StringBuffer();
        for (ContactsInfo info : selectUser) {
            sb.append(",");
            psb.append(",");
            sb.append(info.getName());
            psb.append(dealPhone(info.getPhone()));
        }
        String nstr = sb.toString();
        // substring(1) needs at least one pick, which the selectUserId check above ensures because
        // both lists are kept in step.
        nstr = nstr.substring(1, nstr.length());
        String pstr = psb.toString();
        pstr = pstr.substring(1, pstr.length());

        HttpParams params = new HttpParams();

        params.put("names", nstr);
        params.put("phones", pstr);
        params.put("school_id", schoolId);

        ZSAPI zsapi = new ZSAPI(this);
        zsapi.getData("fa/School/add_user", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object bean) {
                DefaultBean dbean = (DefaultBean) bean;
                if (dbean.isSuccess()) {
                    // State 0 closes the screen at once. State 1 shows the success and error
                    // messages together and closes on any answer, since isConfirm is ignored. Any
                    // other state does nothing.
                    if (dbean.getData().getState() == 0) {
                        success();
                    } else if (dbean.getData().getState() == 1) {
                        String msg = dbean.getData().getSuccess_msg() + "<br><font color='#666666'>" + dbean.getData().getError_msg() + "</font>";
                        SchoolUtils.confirmDialog(ContactsListAty.this, msg, "成员添加完成", "我知道了", "", true, new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean isConfirm) {
                                success();
                            }
                        });
                    }
                } else {
                    // A failed request keeps the screen open and shows the server's message.
                    UiUtils.showToast(ContactsListAty.this, dbean.getMsg());
                }
            }
        });

    }

    private void success() {
        UiUtils.showToast(this, "成员添加成功");
        finish();
    }

    /**
     * Matching is a case-sensitive substring test on the name or on the phone as stored.
     * Punctuation is not removed, so "1234" does not match a stored "12 34".
     */
    private void search(String keyWorld) {
        SchoolUtils.Log("search==:" + datalistView.size());
        // An empty keyword restores the full list saved by getData. A non-empty keyword filters
        // datalistViewALL, so each keystroke filters the full list.
        if (StringUtils.isNullOrEmpty(keyWorld)) {
            super_search_clear.setVisibility(View.GONE);
            datalistView.clear();
            datalistView.addAll(datalistViewALL);
            recycler_srl_empty_tv.setText("暂无数据！");
        } else {
            // With nothing loaded there is nothing to filter, so the clear button and empty-state
            // text stay unchanged.
            if (datalistViewALL.isEmpty()) return;
            super_search_clear.setVisibility(View.VISIBLE);
            List<ContactsInfo> list = new ArrayList<>();
            for (ContactsInfo info : datalistViewALL) {
                if (info.getName().indexOf(keyWorld) >= 0 ||
                        info.getPhone().indexOf(keyWorld) >= 0) {
                    list.add(info);
                }
            }
            datalistView.clear();
            datalistView.addAll(list);
            recycler_srl_empty_tv.setText("找不到\"" + keyWorld + "\"的联系人");
        }
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() <= 0) {
            recycler_srl_empty.setVisibility(View.VISIBLE);
        } else {
            recycler_srl_empty.setVisibility(View.GONE);
        }
    }

    /**
     * The back icon closes the screen without submitting.
     */
    @Event({R.id.back})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (contactData != null) {
            contactData.close();
            contactData = null;
        }
        // The list is set to null only when it still holds rows.
        if (datalistView != null && datalistView.size() > 0) {
            datalistView.clear();
            datalistView = null;
        }
    }

    /**
     * Loads the current window of ids and refreshes the list. Positions past the end of
     * mUserPhoneIdList are skipped: with 150 contacts the 0–2000 window loads 150 rows and the
     * 2000–4000 window adds none. Each loaded id costs one provider query on the main thread.
     */
    private void getData() {
        // 在主线程中加载联系人数据并刷新列表
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = page; i < pageCount; i++) {
                    if (i < mUserPhoneIdList.size()) {
                        datalistView.add(getUserPhoneInfo(mUserPhoneIdList.get(i)));
                    }
                }
                // The whole list, including rows added in earlier windows, is sorted again before
                // the snapshot is taken.
                sorts();
                adapter.notifyDataSetChanged();
                datalistViewALL.clear();
                datalistViewALL.addAll(datalistView);
                if (adapter.getItemCount() <= 0) {
                    recycler_srl_empty.setVisibility(View.VISIBLE);
                } else {
                    recycler_srl_empty.setVisibility(View.GONE);
                }
                SchoolUtils.stopProgressDialog();
            }
        });
    }

    /**
     * Bubble sort in place: each pass moves the largest remaining entry to the end, and neighbours
     * swap only when sort returns a positive value, so entries that compare equal keep their
     * order.
     */
    private void sorts() {
        List<ContactsInfo> valueList = datalistView;
        for (int i = valueList.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                ContactsInfo et = valueList.get(j);
                ContactsInfo et2 = valueList.get(j + 1);
                int int1 = sort(et, et2);
                if (int1 > 0) {// 发现 前面一个值大，交换位置
                    ContactsInfo temp = datalistView.get(j);
                    datalistView.set(j, datalistView.get(j + 1));
                    datalistView.set(j + 1, temp);
                }
            }
        }
    }

    /**
     * Works from the first character of py, so py must be non-empty. If both start with a letter,
     * the py values are compared as-is with compareTo, so "B" (66) comes before "a" (97). A letter
     * comes before a non-letter. Two non-letters return 1, so they are always swapped.
     */
    private int sort(ContactsInfo lhs, ContactsInfo rhs) {
        String py1 = lhs.getPy().toUpperCase();
        String py2 = rhs.getPy().toUpperCase();
        char letter1 = py1.charAt(0);
        char letter2 = py2.charAt(0);
        if (letter1 >= 'A' && letter1 <= 'Z' && letter2 >= 'A' && letter2 <= 'Z') {
            return lhs.getPy().compareTo(rhs.getPy());
        }
        if (letter1 >= 'A' && letter1 <= 'Z') {
            return -1;
        }
        if (letter2 >= 'A' && letter2 <= 'Z') {
            return 1;
        }
        return 1;
    }

    /**
     * Reads every data row of one raw contact. If there are several phone or name rows, the last
     * one read wins.
     */
    private ContactsInfo getUserPhoneInfo(int userPhoneId) {
        ContactsInfo info = new ContactsInfo();
        Uri dataUri = Uri
                .parse("content://com.android.contacts/raw_contacts/"
                        + userPhoneId + "/data"); // 该联系人数据表对应的uri；
        contactData = cr.query(dataUri, null, null, null, null);

        String phoneName = "";// store phone name
        String phoneNumber = "";// store phone number

        if (contactData != null) {
            while (contactData.moveToNext()) {
                String mimetype = contactData.getString(contactData
                        .getColumnIndex("mimetype"));// 此字段保存了该联系人该数据字段的类型；
                if (mimetype.equals("vnd.android.cursor.item/phone_v2")) {// 电话内容
                    phoneNumber = contactData.getString(contactData
                            .getColumnIndex("data1"));// 取出此联系人的电话号码
                } else if (mimetype.equals("vnd.android.cursor.item/name")) {// 人名
                    phoneName = contactData.getString(contactData
                            .getColumnIndex("data1"));// 取出此联系人人名
                }
            }
            contactData.close();
        }

        info.setId(userPhoneId);
        if (!StringUtils.isNullOrEmpty(phoneName)) {
            // The short name keeps the last two characters, so "ABCDE" gives "DE"; names of two or
            // fewer characters are kept whole.
            if (phoneName.length() > 2) {
                info.setFname(phoneName.substring(phoneName.length() - 2));
            } else {
                info.setFname(phoneName);
            }
            info.setName(phoneName);
        } else {
            info.setFname("");
            info.setName("");
        }
        info.setPy(HanziToPinyin.getFirstChar(phoneName));
        // An empty phone is stored as "", which keeps dealPhone and the search from getting null.
        if (!StringUtils.isNullOrEmpty(phoneNumber)) {
            info.setPhone(phoneNumber);
        } else {
            info.setPhone("");
        }
        info.setSelect(false);
        return info;
    }


    @Override
    public void call() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }
        }).start();
    }
    /**
     * --------START--------------处理运行时权限----------------
     * <p>
     * 申请运行时权限
     */
    /**
     * 请求权限
     */
    private void startRequestPermission() {
        // The result comes back in onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
        ActivityCompat.requestPermissions(ContactsListAty.this, permissions, REQUEST_PERMISSION_CODE);
    }

    //请求标识码
    private static final int REQUEST_PERMISSION_CODE = 321;


    /**
     * 检查权限是否需要申请
     *
     * @return
     */
    private boolean isShouldPermission() {
        // Returns true when any listed permission is not granted; with only READ_CONTACTS listed,
        // that is exactly when it is denied.
        int count = 0;
        for (String per : permissions) {
            int mPermission = ContextCompat.checkSelfPermission(this, per);
            if (mPermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限，需要申请
                count++;
            }

        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 运行时权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Results are read only on API 23 and above. They are checked in order, and the
                // first denied permission ends the loop. inits runs once for each granted entry
                // read before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (int i = 0; i < grantResults.length; i++) {
                        SchoolUtils.Log("授权结果：" + grantResults[i]);
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            //提示用户应该去应用设置界面手动开启权限
                            boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[i]);
                            // If the system will show a rationale, the screen stays empty without
                            // a message. Otherwise the user is sent toward the app settings.
                            if (showRequestPermission) {
                                return;
                            } else {
                                showDialogTipUserGoToAppSettting();
                                return;
                            }
                        } else {
                            inits();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 不再提示权限时的展示对话框
     */
    @Override
    public void showDialogTipUserGoToAppSettting() {
        SchoolUtils.confirmDialog(this, "请在-应用设置-权限-中，允寻声朗读使用“通讯录”权限", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                // The settings page opens only when the user confirms the dialog.
                if(isConfirm)
                    goToAppSetting();
            }
        });
    }
    /**
     * -----------END------------处理运行时权限-----------------
     */
}
