/*
 * Lets the user pick a textbook from a list the server sends, load that textbook's official drafts
 * grouped by category into an expandable list, tick drafts and pass the chosen ones on. iniView
 * reads the intent extras and any preselected draft ids, wires the views, then getTypes fetches
 * the textbooks. When they arrive, initSelectListPop either loads the tasks of a known textbook
 * through a delayed handler message or opens the picker. getData fetches the tasks for catId, and
 * initDraftList rebuilds the parallel group, child and checkbox lists that the adapter and the
 * click handlers share. getSelectResult recomputes the selection after every change, and submit
 * hands it to the caller or to HomeWorkReleaseAty.
 */
package com.zennolia.app.school.modules.homework;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.selectlistpop.PopSelectListBean;
import com.zennolia.app.school.components.selectlistpop.SelectListPop;
import com.zennolia.app.school.modules.homework.adapter.ExpandableListAdapter;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.modules.homework.entity.OfficialDraftContentBean;
import com.zennolia.app.school.modules.homework.entity.OfficialDraftTypeBean;
import com.zennolia.app.school.modules.homework.view.HomeWorkListPop;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_homework_select_list)
public class SelectOfficialDraftAty extends NewBaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.main_layout)
    LinearLayout main_layout;
    @ViewInject(R.id.tv_content)
    TextView  tv_content;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.expandablelistview)
    private ExpandableListView expandablelistview;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout recycler_srl_empty;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    private ZSAPI zsapi = null;
    /**
     * groupList, childList, groupCheckBox and childCheckBox are parallel lists indexed by group
     * position. Each group map holds one key, "g" plus the cat_id, and each child map holds one
     * key, "c" plus the task_id, as initDraftList builds them.
     */
    List<Object> groupList = new ArrayList<>();
    List<List<Object>> childList = new ArrayList<>();
    List<Map<String, Boolean>> groupCheckBox = new ArrayList<>();/*组checkbox*/
    List<List<Map<String, Boolean>>> childCheckBox = new ArrayList<>();
    /**
     * Holds the comma-joined task ids that getSelectResult last built, such as "5,9".
     */
    private String selectDraftId = ""; //被选中的文案
    private ExpandableListAdapter draftAdapter = null;//文案list
    private ArrayList<HomeWorkTaskBean> selectDraftList = new ArrayList<>();//选中的文案list
    /**
     * Message 0 reopens the textbook picker with the current selection. Message 1 loads the tasks
     * of catId with isShow true. Both are posted with a 200 ms delay from initSelectListPop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    selectListPop.setSelectedDatalist(selectClassList);
                    selectListPop.showPop();
                    break;
                }
                case 1: {
                    getData(true);
                    break;
                }
            }
        }
    };
    private String releaseCatId = ""; //从“布置任务页面”过来的导入文案时，会传输的“课程id”，值和catId一样
    private String classId = "";//班级id
    /**
     * Decides in submit whether the selection goes back to the calling screen as a result or
     * starts HomeWorkReleaseAty.
     */
    private boolean fromReleaseUI=false;
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        String _title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back on "isRepeat": "1" gives the check-in
        // title, anything else the task title.
        title.setText(StringUtils.isNullOrEmpty(_title) ? "1".equals(getIntent().getStringExtra("isRepeat")) ? "布置打卡" : "布置任务" : getIntent().getStringExtra("title"));
        releaseCatId = getIntent().getStringExtra("catID");//从“布置任务页面”过来时，会传输的“课程id”
        fromReleaseUI=getIntent().getBooleanExtra("fromReleaseUI",false);
        classId=getIntent().getStringExtra("classId");//班级id
        className=getIntent().getStringExtra("className");
        studentCount=getIntent().getStringExtra("studentCount");
        // Must run after releaseCatId is read, because it returns early when no course id was
        // passed.
        initSelectDraftFromRelease();
        zsapi = new ZSAPI(SelectOfficialDraftAty.this);
        inits();
        init();
        // Starts the chain getTypes, then initSelectListPop, then getData, then initDraftList. The
        // task list stays empty until the textbook response arrives.
        getTypes();//获取教材列表
    }
 private void init() {
     // The adapter gets the same list instances that initDraftList and the click handlers mutate
     // in place, so those lists are cleared and refilled rather than replaced.
     draftAdapter = new ExpandableListAdapter(this, expandablelistview, groupList, childList, groupCheckBox, childCheckBox);
     // The adapter's Result callback recomputes the selection summary whenever the adapter reports
     // a change.
     draftAdapter.setResult(new ExpandableListAdapter.Result() {
         @Override
         public void getResult() {
             getSelectResult();
         }
     });
     expandablelistview.setAdapter(draftAdapter);
     expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
         @Override
         public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
             try{
                 // Reads the state before the click is handled, so the adapter's indicator
                 // receives the pre-toggle expanded flag.
                 final boolean isExpanded = parent.isGroupExpanded(groupPosition);
                 draftAdapter.setIndicatorState(groupPosition, isExpanded);
                 // Shows a toast only when a group with no tasks is about to expand. Every path
                 // returns false, so ExpandableListView still performs its own expand or collapse.
                 if (childList.get(groupPosition).size() == 0 && !isExpanded) {
                     UiUtils.showToast(SelectOfficialDraftAty.this, "暂无数据！");
                   return false;
                 }
             }catch (Exception exception){
                 return false;
             }
             return false;
         }
     });
     //为列表设置点击事件
     expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
         @Override
         public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
             SchoolUtils.Log("点击了子视图===="+childPosition);
             // Flips the row's tv_select view at once. notifyDataSetChanged later redraws the
             // rows.
             TextView tv_select = v.findViewById(R.id.tv_select);
             tv_select.setSelected(!tv_select.isSelected());
             // The casts rely on initDraftList having filled groupList with CatListBean items and
             // childList with HomeWorkTaskBean items. The keys must match the ones built there.
             String key_c = "c" + ((HomeWorkTaskBean) childList.get(groupPosition).get(childPosition)).getTask_id();
             String key_g = "g" + ((OfficialDraftContentBean.DataBean.CatListBean) groupList.get(groupPosition)).getCat_id();
             // Unboxes the Boolean stored under this child's own key, which initDraftList always
             // sets to true or false.
             if (childCheckBox.get(groupPosition).get(childPosition).get(key_c)) {
                 //如果已经选中则点击后不选中该选项
                 childCheckBox.get(groupPosition).get(childPosition).put(key_c, false);
                 // Unchecking one child of a group flagged as all-checked clears the group flag
                 // and keeps the group's other children checked under their own keys.
                 if (groupCheckBox.get(groupPosition).get(key_g)) {
                     groupCheckBox.get(groupPosition).put(key_g, false);
                     for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                         if (childPosition != i) {
                             childCheckBox.get(groupPosition).get(i).put("c" + ((HomeWorkTaskBean) childList.get(groupPosition).get(i)).getTask_id(), true);
                         }
                     }
                 }
             } else {
                 //如果没选中则点击后选中该选项
                 childCheckBox.get(groupPosition).get(childPosition).put(key_c, true);
                 childCheckBox.get(groupPosition).get(childPosition).size();
                 SchoolUtils.Log("======size=5" + childCheckBox.get(groupPosition).size());
                 // Counts the checked children after this one was checked. For example, in a group
                 // of 3 with 2 already checked, count reaches 3.
                 int count = 0;
                 for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                     SchoolUtils.Log("" + i + "、" + childCheckBox.get(groupPosition).get(i).containsKey(key_c));
                     SchoolUtils.Log("" + i + "、" + childCheckBox.get(groupPosition).get(i).get(key_c)+"");
                     // Each child map is read under its own task's key; the null test keeps
                     // auto-unboxing from throwing.
                     String key_i = "c" + ((HomeWorkTaskBean) childList.get(groupPosition).get(i)).getTask_id();
                     if (childCheckBox.get(groupPosition).get(i).get(key_i)!=null&&childCheckBox.get(groupPosition).get(i).get(key_i)) {
                         SchoolUtils.Log("" + i + "加");
                         count++;
                     } else {
                         SchoolUtils.Log("" + i + "不加");
                     }
                 }
                     // Only when every child is checked does the group map get true. In the
                     // example, 3 equals a size of 3, so the group flag is set.
                     if (count == childCheckBox.get(groupPosition).size()) {
                         groupCheckBox.get(groupPosition).put(key_g, true);
                     }
                 }
             draftAdapter.notifyDataSetChanged();
             // Runs after the maps are updated, so the label and button reflect this click.
             getSelectResult();//返回选中的文案结果
             return false;
         }
     });
 }

    /**
     * Holds the last textbook-type response, which initSelectListPop reads.
     */
    private OfficialDraftTypeBean homeWorkReleaseInitBean = null;
    /**
     * Stays null until getTypes succeeds, which is why the tv_content click handler checks it.
     */
    private SelectListPop selectListPop = null;
    /**
     * 文案类型接口
     */
    private void getTypes() {
        HttpParams params = new HttpParams();
        params.put("class_id", classId);//班级id
        // Sends class_id and, on code 200, builds the picker. Any other code shows the server
        // message, and exceptions such as a failed cast are only printed.
        zsapi.getData("fa/Assignment/education_type", params, true,OfficialDraftTypeBean.class, new CallBackApi() {
            @Override
            public void call(Object objectBean) {
              try{
                  homeWorkReleaseInitBean= (OfficialDraftTypeBean) objectBean;
                  if(homeWorkReleaseInitBean.getCode() == 200){
                      initSelectListPop();
                  }else{
                      UiUtils.showToast(SelectOfficialDraftAty.this, homeWorkReleaseInitBean.getMsg());
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }

            }
        });
    }
    /**
     * The textbook currently loaded. getData sends it as cat_id, and submit returns it as catID.
     */
    private String catId = "";//教材id
    private String catName = "";//教材name
    /**
     * The picker's current selection. It is handed back to the popup each time the popup opens and
     * is replaced in selectObj.
     */
    private List<PopSelectListBean> selectClassList = new ArrayList<>();
    private void initSelectListPop() {
        try{
            selectListPop = new SelectListPop(this);
            selectListPop.setTitle("选择教材");
            selectListPop.setSingle(true);
            selectListPop.setSelectIconRight(true);
            List<PopSelectListBean> list = new ArrayList<>();
            List<OfficialDraftTypeBean.DataBean.ListBean> newList = homeWorkReleaseInitBean.getData().getList();
            // With no textbooks, the popup exists but gets no data, no listener and no automatic
            // opening.
            if (newList.isEmpty()) {
                return;
            }
            PopSelectListBean popSelectListBean;
            String cat_id = "";
            String cat_name = "";
            for (OfficialDraftTypeBean.DataBean.ListBean data : newList) {
                popSelectListBean = new PopSelectListBean();
                popSelectListBean.setId(data.getCat_id() + "");
                popSelectListBean.setName(data.getCat_name());
                list.add(popSelectListBean);
                // The textbook passed in the intent is preselected. Otherwise each item the server
                // marks "1" is added, and cat_id and cat_name end up holding the last such item.
                if ((data.getCat_id()+"").equals(releaseCatId)) {
                    selectClassList.add(popSelectListBean);
                } else {
                    if ("1".equals(data.getSelect())) {
                        selectClassList.add(popSelectListBean);
                        cat_id = data.getCat_id()+"";
                        cat_name = data.getCat_name();
                    }
                }
            }
            selectListPop.setDatalist(list);
            selectListPop.setSelectListener(new SelectListPop.SelectListener() {
                @Override
                public void select(String id, String name) {
                    // Picking the already loaded textbook does nothing. Any other pick drops the
                    // whole selection and the list data before reloading.
                    if (id.equals(catId)) return;
                    catId=id;
                    catName=name;
                    tv_content.setText(catName);
                    selectDraftId="";
                    selectDraftList.clear();
                    // Resets the summary label and greys the button, because the selection is now
                    // empty.
                    tv_select.setText("已选择文稿");
                    childCheckBox.clear();
                    groupCheckBox.clear();
                    groupList.clear();
                    childList.clear();
                    tv_content.setTextColor(getResources().getColor(R.color.school_black));
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
                    getData(true);
                }


                @Override
                public void selectObj(List<PopSelectListBean> bean) {
                    SchoolUtils.Log("selectObj==");
                    selectClassList.clear();
                    selectClassList.addAll(bean);
                }
            });

            // A passed textbook (name from the intent) or a server-selected one loads its tasks
            // (message 1) after 200 ms. With neither, only the picker opens.
            if (!StringUtils.isNullOrEmpty(releaseCatId)) {
                // The name comes from the "catName" extra rather than the server list, since only
                // the id is matched there.
                catId = releaseCatId;
                catName = getIntent().getStringExtra("catName");
                tv_content.setText(catName);
                tv_content.setTextColor(getResources().getColor(R.color.school_black));
                handler.sendEmptyMessageDelayed(1, 200);
            } else {
                if (!StringUtils.isNullOrEmpty(cat_id)) {
                    catId = cat_id;
                    catName = cat_name;
                    tv_content.setText(catName);
                    tv_content.setTextColor(getResources().getColor(R.color.school_black));
                    handler.sendEmptyMessageDelayed(1, 200);
                } else {
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }catch (Exception e){

        }
    }

    private void inits() {
        // Both refresh and load-more are turned off here, so the listener below fires only if
        // refresh is enabled.
        SRL.setEnableLoadMore(false);
        SRL.setEnableRefresh(false);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads the current textbook's tasks, passing false for isShow, and ends the
                // refresh animation straight away without waiting for the response.
                getData(false);
                refreshLayout.finishRefresh();
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the textbook list has loaded do nothing, because the popup is still
                // null.
                if (selectListPop != null) {
                    selectListPop.setSelectedDatalist(selectClassList);
                    selectListPop.showPop();
                }
            }
        });
        // Every tap goes to submit, which itself refuses an empty selection.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private List<String> selectUserId;
    private HomeWorkListPop homeWorkListPop;
    @ViewInject(R.id.tv_select)
    private TextView tv_select;
    /**
     * 获取选中的文案业结果
     */
    private void getSelectResult() {
      // Rebuilds selectDraftList from scratch by walking every child map under its task's key, so
      // its order follows the groups and the children.
      try{

          selectDraftList.clear();
          String task_id = "";
          for (int i = 0; i < groupCheckBox.size(); i++) {
              for (int j = 0; j < childCheckBox.get(i).size(); j++) {
                  HomeWorkTaskBean temp = (HomeWorkTaskBean) childList.get(i).get(j);
                  String key_c = "c" + temp.getTask_id();
                  if (childCheckBox.get(i).get(j).get(key_c)) {
                      selectDraftList.add(temp);
                      // Each id is prefixed with a comma and the first comma is stripped below.
                      // For example, ids 5 and 9 give ",5,9", then "5,9".
                      task_id += ("," + temp.getTask_id());
                  }
              }
          }
          if (!TextUtils.isEmpty(task_id)) {
              selectDraftId = task_id.substring(1);
          }
          // For the example above the label reads "已选择 2 篇", and the button turns blue because at
          // least one draft is chosen.
          tv_select.setText("已选择 " + selectDraftList.size() + " 篇");
          if (selectDraftList.size() > 0) {
              btn_sure.setBackgroundResource(R.drawable.round_bg_blue);
          } else {
              btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
          }
      }catch (Exception e){

      }
    }

    /**
     * xUtils binds the back image's click to this method, which closes the screen.
     */
    @Event({R.id.back
    })
    private void onViewClicked(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an object that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 任务列表
     */
    private void getData(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("cat_id", catId);//教材id
        // Passes isShow through to zsapi.getData. The handler path uses true and the refresh path
        // uses false.
        zsapi.getData("fa/Assignment/education_task", params,isShow,OfficialDraftContentBean.class, new CallBackApi() {
            @Override
            public void call(Object objectBean) {
                try{
                    OfficialDraftContentBean bean = (OfficialDraftContentBean) objectBean;
                    if(bean.getCode() == 200){
                        initDraftList(bean.getData().getCat_list());//初始化文案list展示
                    }else{
                        UiUtils.showToast(SelectOfficialDraftAty.this, bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    private List<String> tempList = new ArrayList<>();//已选中的文案id
    /**
     * 初始化文案list
     *
     * @param catList
     */
    private void initDraftList(List<OfficialDraftContentBean.DataBean.CatListBean> catList) {
        try {
        // An empty list shows the empty view and hides the list. The rebuild below still runs.
        if (catList != null && catList.size() <= 0) {
                recycler_srl_empty.setVisibility(View.VISIBLE);
                expandablelistview.setVisibility(View.GONE);
        } else {
                recycler_srl_empty.setVisibility(View.GONE);
                expandablelistview.setVisibility(View.VISIBLE);
        }
        groupList.clear();
        childList.clear();
            Map<String, Boolean> groupMap;
            Map<String, Boolean> childMap;
            List<Object> childs;
            List<Map<String, Boolean>> checkBox;
            // Starts true for each group and drops to false as soon as one task is not
            // preselected.
            boolean check = true;//是否全选标记
            for (OfficialDraftContentBean.DataBean.CatListBean catListBean : catList) {
                groupList.add(catListBean);
                groupMap = new HashMap<>();
                check = true;
                childs = new ArrayList<>();
                checkBox = new ArrayList<>();
                for (HomeWorkTaskBean task : catListBean.getTask_list()) {
                    childMap = new HashMap<>();
                    // Preselection compares task ids as strings with the ids taken from the intent
                    // in initSelectDraftFromRelease.
                    boolean aBoolean=tempList.contains(task.getTask_id()+"");
                    childMap.put("c" + task.getTask_id(),aBoolean );
                    if(!aBoolean){
                        check=false;
                    }
                    checkBox.add(childMap);
                    childs.add(task);
                }
                childCheckBox.add(checkBox);
                // A group with no tasks is never marked as all-checked, even though its loop never
                // cleared the flag.
                if(catListBean.getTask_list().size()==0){
                    check=false;
                }
                childList.add(childs);
                groupMap.put("g" + catListBean.getCat_id(), check);
                groupCheckBox.add(groupMap);
            }
        if (groupList.size() > 0) {
            // Expands only the first group, and only when there is one.
            expandablelistview.expandGroup(0);
        }
            draftAdapter.notifyDataSetChanged();
            //加载完后控制文案，主要控制文案下面的按钮状态
            getSelectResult();
        } catch (Exception exception) {
           SchoolUtils.Log("initDraftList error "+exception.getMessage());
        }
    }
    /**
     * 初始化选中的——只有从布置任务页面过来，选中的元素才会回显
     */
    private void initSelectDraftFromRelease() {
        //只针对从布置任务页面通过“导入文案”过来--才回显
        if (StringUtils.isNullOrEmpty(releaseCatId)) return;
        // Expects the "officialDraftList" extra to be an ArrayList of HomeWorkTaskBean, the same
        // extra name that submit writes, so a returned selection can be shown again.
        ArrayList<HomeWorkTaskBean> temp= (ArrayList<HomeWorkTaskBean>) getIntent().getSerializableExtra("officialDraftList");
        if (temp != null && temp.size()>0) {
            for (HomeWorkTaskBean bean : temp) {
                tempList.add(bean.getTask_id()+"");
            }
        }
    }
    @ViewInject(R.id.btn_sure)
    Button btn_sure;
    /**
     * Refuses an empty selection with a toast and stays on the screen.
     */
    private void submit() {
        if (selectDraftList.size() <= 0) {
            UiUtils.showToast(this, "请选择文稿");
            return;
        }
        Intent intent = new Intent();
        // Passes the textbook, class and the caller's extras back along with the drafts.
        // isNotCustom marks the tasks as imported official drafts.
        intent.putExtra("officialDraftList", selectDraftList);
        intent.putExtra("catID", catId);
        intent.putExtra("classId", classId);
        intent.putExtra("className",className);
        intent.putExtra("studentCount",studentCount);
        intent.putExtra("isNotCustom", true);//是否是导入文案
        intent.putExtra("catName", catName);
        intent.putExtra("isRepeat", getIntent().getStringExtra("isRepeat"));//是否要打卡
        intent.putExtra("planMode", getIntent().getStringExtra("planMode"));
        intent.putExtra("title", getIntent().getStringExtra("title"));//发布任务上的“title标题”
        intent.putExtra("isPlan", getIntent().getStringExtra("isPlan"));//是否是规划任务
        // The caller's "id" string extra is converted to an int through SchoolUtils.str2Int before
        // being sent as draftType.
        intent.putExtra("draftType", SchoolUtils.str2Int(getIntent().getStringExtra("id")));
        // When opened from the release screen, the data goes back as RESULT_OK. Otherwise it
        // starts HomeWorkReleaseAty with the same extras. Either way this screen then finishes
        // with a slide animation.
        if(fromReleaseUI){
            setResult(RESULT_OK,intent);
        }else{
            intent.setClass(this,HomeWorkReleaseAty.class);
            startAct(intent);
        }
        finish();
        overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
    }
    private String className;
    private String studentCount;

}
