/*
 * Abstract base for fragments that builds its view through xUtils injection in onCreateView, along
 * with an RxManager and the app cache. onActivityCreated runs initData and then the subclass's
 * initView, and onDestroy clears the RxManager. onViewCreated injects as a fallback when the base
 * onCreateView did not run. The same flower-gift popup is carried here: showFlowerPop binds its
 * views, flowerClick stores the chosen type and count, and sendflower posts them and toasts the
 * result.
 */
package com.zennolia.app.school.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.rx.RxManager;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.UiUtils;

import org.xutils.x;

import rx.functions.Action1;

public abstract class NewBaseNestedFragment extends Fragment {
  /**
   * Set by onCreateView; stays false when a subclass overrides onCreateView without calling this
   * one.
   */
  private boolean injected = false;

  /**
   * 对Rxjava的事件管理
   */
  public RxManager mRxManager;
  public ACache aCache;
  public PopupWindow flowerpop;
  public TextView big_flower,small_flower,sum_1,sum_2,sum_3,sum_4,sum_5,ry_tv,summit;
  public String workid;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //初始化Rxmanager
    mRxManager = new RxManager();
    //必须在onCreateView内调用 不然返回view总是为null
    injected = true;
    aCache =  CDApplication.getIntance().getACache();
    return x.view().inject(this, inflater, container);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection runs here only when the base onCreateView was skipped, binding fields against the
    // view that already exists so nothing is injected twice.
    if (!injected) {
      x.view().inject(this, getView());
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
    super.onDestroyView();
  }

  /***
   * 通过 Class 对象跳转界面
   **/
  protected void intent( Class<?> to) {
    final Intent intent = new Intent(getActivity(), to);
    // Needs an attached fragment, because getActivity supplies the launch context.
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
      // Toggle first, then clear the rest of the group, so each group is single-choice but a tap
      // can also switch the chosen option off; flowerType and count keep the last tapped value
      // either way.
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
        // Example: tapping the 3 option sets count to 3 and clears options 1, 2, 4 and 5.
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
   * Defaults are small flower and count 0, so a count must be picked before sendflower will post.
   */
  public String flowerType="small_flower";
  public int count=0;


  public void showFlowerPop(View view, final Context mcontext, String work_id){
    workid=work_id;
    // A fresh popup on every call, with all popup fields rebound to its views.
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
    // The id of ry_tv matches no case in flowerClick, so a tap only toggles its own selected
    // state.
    ry_tv.setOnClickListener(flowerClick);
    //加载popupWindow的内容
    flowerpop.setContentView(contentView);
    //设置popupWindow内部是否可点击
    flowerpop.setFocusable(false);
    //不设置背景，popupWindow的动画就无法正常执行，并且无法自动关闭popupWindow
    flowerpop.setBackgroundDrawable(new BitmapDrawable());
    // Outside-touchable with a background, so a tap outside the popup dismisses it.
    flowerpop.setOutsideTouchable(true);
    flowerpop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
  }

  private void sendflower(String workid, String flowerType, int count) {
    // An empty type or a zero count stops here with a prompt toast and no request.
    if("".equals(flowerType)||count==0){
      showToast("请选择花类型和花数量");
      return;
    }
    // The member id becomes a string by concatenation; the token comes from the same user info.
    RetrofitManager.getInstance().sendflower(""+CDApplication.getIntance().getUserInfo().getMemberId(),
            CDApplication.getIntance().getUserInfo().getToken(),
            workid,flowerType,count
    ).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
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
