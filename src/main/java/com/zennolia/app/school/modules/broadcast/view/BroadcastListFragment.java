/*
 * Loads the broadcast category tabs for the current user's role and builds a ViewPager with one
 * BroadcastItemFragment per tab. initView reads the role and calls getTabList. getTabList first
 * shows any tab data cached for that role, then requests fresh data. Both paths go through
 * setPageData, which rebuilds the pager in initPager and caches the data again. Teachers whose
 * reply carries a publish list also get a release button, and its popup menu is built before the
 * item fragments so that they receive it. A loading animation and an error layout with a retry
 * button frame each load.
 */
package com.zennolia.app.school.modules.broadcast.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.entity21.PageInfo;
import com.zennolia.app.school.modules.broadcast.entity.BroadcastTabBean;
import com.zennolia.app.school.modules.listen.entity.WorkerDetailMenuBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.broadcast_fragment)
public class BroadcastListFragment extends NewBaseFragment {
    @ViewInject(R.id.tabmain_indicator)
    private TabLayout tabmainIndicator;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.layout_main)
    private RelativeLayout layout_main;
    @ViewInject(R.id.error_layout)
    private LinearLayout layout_refresh;//刷新布局
    @ViewInject(R.id.imgLoading)
    private ImageView imgLoading;//加载动画

    private ZSAPI zsapi;
    /**
     * Role read from per-user shared data in initView; it selects the cache key and whether the
     * teacher-only publish menu is set up.
     */
    private String roles="";

    //pager中的fragment
    PageInfo[] pageInfos = new PageInfo[0];
    //tab的title
    private String[] tabs =  new String[0];
    //tab的ID
    private String[] tabsID =  new String[0];
    //pager页面ID的起始值，每次重建页面后递增
    private long pagerItemBase = 0;

    @Override
    protected void initView() {
        setPaddingTop(layout_main);
        zsapi = new ZSAPI(getContext());
        roles = getSharedDataByKeyByUser("role");
        getTabList(true);
    }
    /**
     * Last cached tab data for the role, or null when nothing was cached; the error callback uses
     * it to decide whether to show the retry layout.
     */
    private BroadcastTabBean homeReadBeanLocal = null;

    //获取tab数据，可先显示缓存
    private void getTabList( final boolean loadCache) {
        showLoading(true);
        try {
            // The cache is read on every call, even when loadCache is false, so a retry still
            // knows whether a cached copy exists; a parse exception is swallowed and leaves the
            // previous value in place.
            homeReadBeanLocal = BuildGson.build().fromJson(getSharedDataByKeyByUser("homeBroadcastTabData_" + roles),BroadcastTabBean.class);
            if(homeReadBeanLocal != null){
                if(loadCache){
                    setPageData(homeReadBeanLocal);
                }
            }
        } catch (Exception e) {
        }
        // The request runs regardless of the cache, so cached tabs are shown first and then
        // replaced by the reply.
        zsapi.getDataCallBack("fa/broadcast/cats", null,false, BroadcastTabBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object data) {
                setPageData((BroadcastTabBean) data);
            }
            @Override
            public void error(String reason) {
                showLoading(false);
                // When cached tabs are already on screen, a failed request leaves them visible
                // instead of showing the retry layout.
                if(homeReadBeanLocal == null){
                    layout_refresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Retry button on the error layout: reloads from the network without redisplaying the cached
     * tabs.
     */
    @Event(R.id.click2)
    private void click2(View view) {
        getTabList(false);
    }
    private void showLoading(boolean isLoading) {
        if(isLoading){
            layout_refresh.setVisibility(View.GONE);
            imgLoading.setVisibility(View.VISIBLE);
            // The image's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable anim = (AnimationDrawable) imgLoading.getBackground();
            anim.start();
        }else{
            imgLoading.setVisibility(View.GONE);
            AnimationDrawable anim = (AnimationDrawable) imgLoading.getBackground();
            anim.stop();
        }
    }
    private void setPageData(BroadcastTabBean entity) {
        try{
            showLoading(false);
            // A reply with any code other than 200 counts as a failure and shows the retry layout,
            // leaving the current pager and cache untouched.
            if(entity == null || entity.getCode() != 200){
                layout_refresh.setVisibility(View.VISIBLE);
            }else{
                layout_refresh.setVisibility(View.GONE);
                // The pager is rebuilt before saving, so data that throws while building is not
                // cached; otherwise the entity is stored as JSON under the role-specific key, even
                // when it came from the cache.
                initPager(entity);
                //按角色缓存tab数据
                saveSharedDataByKeyByUser("homeBroadcastTabData_" + roles, BuildGson.build().toJson(entity));
            }
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(getContext(),"数据加载失败，请重试！");
        }
    }
    /*
    初始化viewpager
    * */
    private void initPager(BroadcastTabBean homeReadBean) {
        List<BroadcastTabBean.DataBean.ListBean> bean = homeReadBean.getData().getList();
        //角色类型 教师可发布
        if ("teacher".equals(roles)) {
            // Only the teacher role looks at the publish list; for other roles the release button
            // keeps its current visibility.
            List<BroadcastTabBean.DataBean.PubListBean> pub_bean = homeReadBean.getData().getPub_list();
            if(pub_bean != null && pub_bean.size()>0){
                //发布
                img_release.setVisibility(View.VISIBLE);
                // The popup is created here, before the loop below, so each item fragment receives
                // it.
                initMenuDataList(pub_bean);
            }else{
                //不发布
                img_release.setVisibility(View.GONE);
            }
        }
        // With an empty list the arrays keep their previous tabs and pages, and the adapter below
        // is rebuilt over them.
        if(bean.size() > 0){
            tabs =  new String[bean.size()];
            tabsID =  new String[bean.size()];
            // Item IDs of the new adapter start after those of the previous pages, so
            // FragmentPagerAdapter, which tags fragments by item ID, creates fresh fragments
            // instead of reusing old ones. Example: a first load of 3 tabs uses IDs 0 to 2; a
            // reload of 4 tabs raises the base to 3 and uses IDs 3 to 6.
            pagerItemBase += pageInfos.length;
            pageInfos = new PageInfo[bean.size()];

            for (int i = 0 ; i < bean.size(); i++) {
                tabs[i] = bean.get(i).getName();
                tabsID[i] = bean.get(i).getType();
                // Each page fragment gets the tab's type ID, the role, the publish popup (null
                // unless initMenuDataList has run) and the tab's help URL.
                pageInfos[i] = new PageInfo("" + i, tabs[i], new BroadcastItemFragment(tabsID[i],roles,workerDetailMenuPop,bean.get(i).getHelp_url()));
            }
        }

        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));

        tabmainIndicator.setViewPager(mViewPager,tabs );
        // After a rebuild the pager always starts on the first tab.
        tabmainIndicator.setCurrentTab(0);
        //只缓存一个页面
        mViewPager.setOffscreenPageLimit(0);
        tabmainIndicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /*
    * 页面的适配器
    */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are read from the fragment's current pageInfos array, so a new adapter has to
            // be set whenever that array is reassigned, as initPager does.
            return pageInfos[position].fragment;
        }

        @Override
        public int getCount() {
            return pageInfos.length;
        }

        @Override
        public long getItemId(int position) {
            return pagerItemBase + position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }



    /**
     * 发布菜单弹窗
     */

    @ViewInject(R.id.layout_top)
    public RelativeLayout layout_top;
    @ViewInject(R.id.img_release)
    private ImageView img_release;
    public BroadcastReleasePop workerDetailMenuPop = null;//发布弹出菜单，在initMenuDataList中创建
    @Event(R.id.img_release)
    private void click(View view) {

        // The popup stays null until a teacher load with a non-empty publish list, so the button
        // does nothing before then.
        if (workerDetailMenuPop != null) {
            workerDetailMenuPop.show();
        }
    }

    private void initMenuDataList(List<BroadcastTabBean.DataBean.PubListBean> bean) {
        List<WorkerDetailMenuBean> menuList = new ArrayList<>();

        // Each publish entry becomes a menu item with its title, URL and image; list order matches
        // the grid positions used by the click handler.
        for(BroadcastTabBean.DataBean.PubListBean msgBean:bean){
            WorkerDetailMenuBean workerDetailMenuBean = new WorkerDetailMenuBean();
            workerDetailMenuBean.setName(msgBean.getTitle());
            workerDetailMenuBean.setUrl(msgBean.getUrl());
            workerDetailMenuBean.setImgUrl(msgBean.getImage());
            menuList.add(workerDetailMenuBean);
        }

        workerDetailMenuPop = new BroadcastReleasePop(getContext());
        workerDetailMenuPop.setGridViewOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The clicked position indexes menuList, and the item's URL is opened through
                    // Router before the popup closes; any exception is ignored.
                    WorkerDetailMenuBean workerDetailMenuBean = menuList.get(position);
                    Router.imp(getContext(), workerDetailMenuBean.getUrl());
                    workerDetailMenuPop.dismiss();
                } catch (Exception e) {

                }

            }
        });

        workerDetailMenuPop.setMenuList(menuList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the root view while the fragment is not visible to the user; before the view
        // exists, the hint only reaches the superclass.
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }
}
