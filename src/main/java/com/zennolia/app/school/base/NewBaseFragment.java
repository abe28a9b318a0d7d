/*
 * Abstract base for fragments. onCreateView builds the view through xUtils injection and prepares
 * an RxManager, the app cache and the "userSelect" preferences. onActivityCreated then runs
 * initData followed by the subclass's initView. Subclasses also get helpers for per-user and
 * shared preference strings, status-bar padding, toasts and animated activity starts. A
 * flower-gift popup is hosted here too: showFlowerPop inflates and binds it, flowerClick keeps the
 * type and count choices in shared fields, and sendflower posts them through RetrofitManager and
 * toasts the reply; onDestroyView dismisses a showing popup and onDestroy clears the RxManager.
 */
package com.zennolia.app.school.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.rx.RxManager;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.UiUtils;

import org.xutils.x;

import rx.functions.Action1;

public abstract class NewBaseFragment extends Fragment {
    private boolean injected = false;

    /**
     * 对Rxjava的事件管理
     */
    public RxManager mRxManager;
    /**
     * Handler bound to the looper of the thread that creates the fragment; a message with what 0
     * reruns initData then initView, and any other code is ignored.
     */
    private Handler handlers = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                initData();
                initView();
            }
        }
    };
    /**
     * App-wide cache taken from the application object in onCreateView.
     */
    public ACache aCache;
    public PopupWindow flowerpop;
    /**
     * Views of the most recent flower popup, rebound by each showFlowerPop call and read by
     * flowerClick to clear sibling selections.
     */
    public TextView big_flower,small_flower,sum_1,sum_2,sum_3,sum_4,sum_5,ry_tv,summit;
    public String workid;
    /**
     * Opened in onCreateView, so the preference helpers below can only run after the view has been
     * created.
     */
    public SharedPreferences sharedPreferences;

    /**
     * 获取当前用户的shared数据
     * @param key
     * @return
     */
    public String getSharedDataByKeyByUser(String key){
        // Reads key plus "_" plus the logged-in member id, so key "grade" for member 42 reads
        // "grade_42"; a missing entry yields an empty string.
        return sharedPreferences.getString(key+"_"+CDApplication.getIntance().getUserInfo().getMemberId(), "");
    }

    /**
     * 保存当前用户的shared数据
     * @param key
     * @param value
     */
    public void saveSharedDataByKeyByUser(String key,String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key+"_"+CDApplication.getIntance().getUserInfo().getMemberId(),value);
        // commit writes synchronously, so the value is persisted by the time this method returns.
        editor.commit();
    }
    /**
     * 获取shared数据
     * @param key
     * @return
     */
    public String getSharedDataByKey(String key){
        // Unscoped key, shared by every user on the device; a missing entry yields an empty
        // string.
        return sharedPreferences.getString(key,"");
    }

    /**
     * 保存shared数据
     * @param key
     * @param value
     */
    public void saveSharedDataByKey(String key,String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化Rxmanager
        mRxManager = new RxManager();
        //必须在onCreateView内调用 不然返回view总是为null
        injected = true;
        aCache =  CDApplication.getIntance().getACache();
        sharedPreferences= getContext().getSharedPreferences("userSelect",Context.MODE_PRIVATE);
        // xUtils builds the root view from the subclass's injection annotations and binds its
        // annotated fields before the view is returned.
        return x.view().inject(this, inflater, container);
    }

    /**
     * 使顶部背景延伸至状态栏
     */
    public void setPaddingTop(LinearLayout layout_top){
        if(layout_top!=null) {
            // Left, right and bottom padding are reset to 0, so any padding set on those sides in
            // the layout is replaced; a null layout is ignored.
            layout_top.setPadding(0, SchoolUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    public void setPaddingTop(RelativeLayout layout_top){
        if(layout_top!=null) {
            layout_top.setPadding(0, SchoolUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs first so that initView can use whatever it loaded.
        initData();
        initView();
    }


    /**
     * 加载数据
     */
    protected void initData(){
    }

    /**
     * 实际View操作
     */
    protected abstract void initView();

    @Override
    public void onDestroyView() {
        // A popup still on screen would outlive the fragment's view, so it is dismissed before the
        // view is torn down.
        if (flowerpop != null && flowerpop.isShowing()) {
            flowerpop.dismiss();
        }
        super.onDestroyView();
    }

    /***
     * 通过 Class 对象跳转界面
     **/
    protected void intent( Class<?> to) {
        // Needs an attached fragment, because getActivity supplies both the launch context and the
        // activity that starts it.
        final Intent intent = new Intent(getActivity(), to);
        animStartActivity(intent);
    }

    public void showToast(String toast) {
        UiUtils.showToast(getContext(),toast);
    }

    /**
     * 跳转动画
     *
     * @param intent
     */
    public void animStartActivity(Intent intent) {
        getActivity().startActivity(intent);
        // Must come right after startActivity so the slide-in-right, slide-out-left transition
        // applies to that launch.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The null check covers a fragment destroyed before onCreateView ever created the RxManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除RxBus注册
        if (mRxManager != null)
            mRxManager.clear();
    }

    /**
     * 送花弹窗点击事件
     */
    View.OnClickListener flowerClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped option toggles first, then the other options in its group are cleared,
            // which makes each group single-choice while still letting a tap switch the chosen one
            // off; flowerType and count keep the last tapped value either way.
            v.setSelected(!v.isSelected());
            switch(v.getId()){
                case R.id.pop_flower_big://大花
                    flowerType="big_flower";
                    small_flower.setSelected(false);
                    break;
                case R.id.pop_flower_small://小花
                    flowerType="small_flower";
                    big_flower.setSelected(false);
                    break;
                case R.id.pop_flower_1://1朵
                    count=1;
                    sum_2.setSelected(false);
                    sum_3.setSelected(false);
                    sum_4.setSelected(false);
                    sum_5.setSelected(false);
                    break;
                case R.id.pop_flower_2://2朵
                    count=2;
                    sum_1.setSelected(false);
                    sum_3.setSelected(false);
                    sum_4.setSelected(false);
                    sum_5.setSelected(false);
                    break;
                // Example: tapping the 3 option sets count to 3 and clears options 1, 2, 4 and 5,
                // whatever was selected before.
                case R.id.pop_flower_3://3朵
                    count=3;
                    sum_2.setSelected(false);
                    sum_1.setSelected(false);
                    sum_4.setSelected(false);
                    sum_5.setSelected(false);
                    break;
                case R.id.pop_flower_4://4朵
                    count=4;
                    sum_2.setSelected(false);
                    sum_3.setSelected(false);
                    sum_1.setSelected(false);
                    sum_5.setSelected(false);
                    break;
                case R.id.pop_flower_5://5朵
                    count=5;
                    sum_2.setSelected(false);
                    sum_3.setSelected(false);
                    sum_4.setSelected(false);
                    sum_1.setSelected(false);
                    break;
                case R.id.pop_flower_summit://提交数据
                    sendflower(workid,flowerType,count);
                    break;
            }
        }
    };
    /**
     * Defaults are small flower and count 0, so sendflower refuses to post until a count has been
     * picked.
     */
    public String flowerType="small_flower";
    public int count=0;

    /**
     * Each call creates a fresh PopupWindow and rebinds the popup fields, so flowerClick always
     * acts on the latest popup's views.
     */
    public void showFlowerPop(View view, final Context mcontext, String work_id){
        workid=work_id;
        // Full screen width, height sized to its content.
        flowerpop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //加载popupWindow的布局文件
        final View contentView = LayoutInflater.from(mcontext).inflate(R.layout.pop_flower,null);
        big_flower = contentView.findViewById(R.id.pop_flower_big);
        small_flower = contentView.findViewById(R.id.pop_flower_small);
        sum_1=contentView.findViewById(R.id.pop_flower_1);
        sum_2=contentView.findViewById(R.id.pop_flower_2);
        sum_3=contentView.findViewById(R.id.pop_flower_3);
        sum_4=contentView.findViewById(R.id.pop_flower_4);
        sum_5=contentView.findViewById(R.id.pop_flower_5);
        ry_tv=contentView.findViewById(R.id.pop_flower_ry);
        summit=contentView.findViewById(R.id.pop_flower_summit);
        big_flower.setOnClickListener(flowerClick);
        small_flower.setOnClickListener(flowerClick);
        sum_1.setOnClickListener(flowerClick);
        sum_2.setOnClickListener(flowerClick);
        sum_3.setOnClickListener(flowerClick);
        sum_4.setOnClickListener(flowerClick);
        sum_5.setOnClickListener(flowerClick);
        summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The id of ry_tv matches no case in flowerClick, so tapping it only toggles its own
        // selected state.
        ry_tv.setOnClickListener(flowerClick);
        //加载popupWindow的内容
        flowerpop.setContentView(contentView);
        //设置popupWindow内部是否可点击
        flowerpop.setFocusable(false);
        //不设置背景，popupWindow的动画就无法正常执行，并且无法自动关闭popupWindow
        flowerpop.setBackgroundDrawable(new BitmapDrawable());
        // Non-focusable yet outside-touchable, so a tap outside the popup dismisses it.
        flowerpop.setOutsideTouchable(true);
        // Shown at the bottom of the window that holds view, with no offset.
        flowerpop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void sendflower(String workid, String flowerType, int count) {
        // An empty type or a zero count stops here with a prompt toast and sends no request.
        if("".equals(flowerType)||count==0){
            showToast("请选择花类型和花数量");
            return;
        }
        // The member id becomes a string by concatenation; the token also comes from the current
        // user info.
        RetrofitManager.getInstance().sendflower(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                workid,flowerType,count
        ).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The server's reply string is shown as a toast unchanged.
                showToast(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure shows the throwable's message as a toast.
                showToast(throwable.getMessage());
            }
        });
    }
}
