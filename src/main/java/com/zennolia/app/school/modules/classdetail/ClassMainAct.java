/*
 * Shows a class home page: a scrolling header, a four-column menu grid, a tab strip and a paged
 * list of student works loaded from the server. iniView wires every view, pads the title bar for
 * the status bar once layout is done, and hooks the scroll listener that shows the pinned tab copy
 * and fades the title bar. Pull-to-refresh and load-more move the page counter and call
 * getWorksData. That request appends into mData, the list shared with dataAdapter. initWorksData
 * must therefore run before the first fetch or refresh.
 */
package com.zennolia.app.school.modules.classdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.CatBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zhouyou.http.model.HttpParams;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级主页
 */
@ContentView(R.layout.act_class_main)
public class ClassMainAct extends NewBaseActivity implements View.OnClickListener {

    /**
     * Renders mData with the item_works layout; created in initWorksData, and both the fetch
     * callback and onRefresh call notifyDataSetChanged on it, so it must exist before either runs.
     */
    private BaseRecyclerAdapter dataAdapter;
    /**
     * 1-based page index sent to the server; load-more increments it, refresh resets it to 1, and
     * a failed callback steps it back when it is above 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The list handed to dataAdapter; it is cleared on refresh and grown with addAll on each
     * response, then the adapter is notified.
     */
    private List mData;
    private List<Object> images = new ArrayList<>();
    private ShareUtilV1 shareUtil; // 分享组件
    private int titleHeight = 0;
    private int barHeight = 0;
    /**
     * Fallback class id, kept only when the launching intent has no "bookId" extra.
     */
    private int mClassId = 7411;
    private List<CatBean> menuData = new ArrayList<>();
    private ZSAPI zsapi = null;
    /**
     * When true every row shows its comment_select control; rows without an author are also forced
     * unselected.
     */
    private boolean selectMod = false;
    private int statusBarHeight = 0;
    /**
     * Source of share text, share image and buy URL; while it is null goShare and the buy button
     * do nothing.
     */
    private CourseInfoBean.DataBean.Info courseData = null;
    private int itemLayoutId;
    private String tag;

    /**
     * Points at the activity whose iniView ran most recently, so other code can reach the live
     * page statically.
     */
    public static ClassMainAct instance;
	/**
	 * The "bookId" extra is read back as the class id and "sourse" is passed on by the buy button;
	 * mContext must be an Activity, because the cast for the slide transition throws otherwise.
	 */
	public static void actionAty(Context mContext, int id, int sourse) {
		Intent aty = new Intent(mContext, ClassMainAct.class);
		aty.putExtra("bookId", id);
		aty.putExtra("sourse", sourse);
		mContext.startActivity(aty);
		((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so destroying an older page
		// does not null out a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean getNotImmersionBar() {
		return true;
	}

	public void goShare() {
		if(courseData == null){
			return;
		}
		// A new share helper is built per call from the current courseData fields, so the latest
		// values are always shared.
		shareUtil = new ShareUtilV1(this, "", courseData.getShare_title(), courseData.getShare_url(), courseData.getShare_content());
		shareUtil.setImageUrl(courseData.getShare_img());
		shareUtil.share();
	}	

	@Override
	protected void iniView() {
		super.iniView();
		instance = this;
		setFullScreen(true);
		mData = new ArrayList<>();
		// Reads the class id before getWorksData runs, since the request's class_id comes from
		// this field.
		mClassId = getIntent().getIntExtra("bookId", mClassId);
		zsapi = new ZSAPI(this);
		// 状态栏高度
		statusBarHeight = SchoolUtils.getStatusBarHeight(this);
		// 等待界面加载完成后，为标题栏留出状态栏的高度
		Runnable popRunable = new Runnable() {
			@Override
			public void run() {
				// Polls every 5 ms until the activity reports its layout is loaded, then pushes
				// the title bar content below the status bar with top padding.
				if (activityLoadOver()) {
					SchoolUtils.Log("statusBarHeight:" + statusBarHeight);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

					rl.setPadding(0,statusBarHeight,0,0);
					// Removes any pending repost so the padding is applied once and the polling
					// stops.
					popHandler.removeCallbacks(this);
				} else {
					popHandler.postDelayed(this, 5);
				}
			}
		};
		popHandler.post(popRunable);

		layout_tab1.setOnClickListener(this);
		layout_tab2.setOnClickListener(this);
		layout_tab3.setOnClickListener(this);
		layout_tab4.setOnClickListener(this);
		share_iv.setOnClickListener(this);

		// The white background starts fully transparent; mutate() gives this view its own drawable
		// state, so the alpha change does not reach other views sharing the same resource.
		rl.setBackgroundResource(R.color.white);
		//设置背景透明度,0~255
		rl.getBackground().mutate().setAlpha(0);
		// 滚动监听
		scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				SchoolUtils.Log("scrollY:"+scrollY);
				SchoolUtils.Log("layout_tabs.getTop():"+layout_tabs.getTop());
				SchoolUtils.Log("rl.getHeight():"+rl.getHeight());
                // Shows the pinned tab copy once the title bar's bottom edge reaches the inline
                // tab strip; with a 150 px title bar and tabs at 600 px, it appears at scrollY 450
                // and hides again below it.
                if (rl.getHeight()+scrollY >= layout_tabs.getTop()) {
                    layout_tabs_1.setVisibility(View.VISIBLE);
                } else {
					layout_tabs_1.setVisibility(View.GONE);
                }
                changeTitle(scrollY);
            }
		});
		SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Advances to the next page before fetching; the response is appended to the rows
				// already shown.
				page++;
				getWorksData();
				// The footer is closed right away rather than when the response arrives, so its
				// state does not track the request.
				refreshlayout.finishLoadMore();
			}
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Resets to page 1 and empties the list before refetching, so the response
				// replaces the old rows instead of adding to them.
				page = 1;
				mData.clear();
				dataAdapter.notifyDataSetChanged();
				getWorksData();
				refreshlayout.finishRefresh();
			}
		});
		// Order matters: initWorksData creates dataAdapter, and the first getWorksData callback
		// uses it.
		initMenuRecyclerAdapter();
		initWorksData();
		getWorksData();
	}

	// 请求作品列表
	private void getWorksData(){
		// Every value is sent as a string; the fixed fields go out as empty strings and only page,
		// page_size and class_id carry values.
		HttpParams params = new HttpParams();
		params.put("page", ""+page);
		params.put("page_size", ""+pageSize);
		params.put("class_id", ""+mClassId);
		params.put("need_comment", "");
		params.put("date_type", "");
		params.put("student_member_id", "");
		params.put("has_comment", "");
		params.put("my_comment", "");
		params.put("bgtime", "");
		params.put("entime", "");
		params.put("is_new", "");
		params.put("task_name", "");
		zsapi.getData("school/classwork/classworkslist", params, false, StudentWorksBean.class, new CallBackApi() {
			@Override
			public void call(Object obj) {
				try {
					// A wrong response type or a null data list throws here, and the catch below
					// handles it like a failed page.
					StudentWorksBean res = (StudentWorksBean) obj;
					List<StudentWorksBean.DataBean> temp = res.getData();
					mData.addAll(temp);
					dataAdapter.notifyDataSetChanged();
					if(dataAdapter.getItemCount()>0){
						mEmptyLayout.setVisibility(View.GONE);
					}else{
						mEmptyLayout.setVisibility(View.VISIBLE);
					}
				}catch (Exception e){
					// On failure the page counter steps back so the next load-more asks for the
					// same page, and the empty view still reflects the rows already held.
					Log.e("作品列表e：", e.getMessage());
					if(page > 1){
						page--;
					}
					mEmptyLayout.setVisibility(dataAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	// 初始化作品列表
	private void initDataRecyclerAdapter(){
		// Sets up the works list with a wrap-content vertical manager and a 2 px gap under each
		// row; nested scrolling is off so the outer NestedScrollView scrolls the list with the
		// page.
		WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this,
		RecyclerView.VERTICAL, false);
		recycerview_data.setLayoutManager(manager);
		recycerview_data.setNestedScrollingEnabled(false);
		recycerview_data.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
					outRect.bottom = 2;
			}
		});
		recycerview_data.setNestedScrollingEnabled(false);
		//设置适配器
		recycerview_data.setAdapter(dataAdapter);

	}

	// 导航数据适配器
	private void initMenuRecyclerAdapter(){

		// Builds eight entries, ids "0" to "7", named "菜单" plus the index; in the four-column grid
		// below they fill two rows.
		for (int i = 0; i <=7; i++) {
			CatBean temp = new CatBean();
			temp.setCat_id(""+i);
			temp.setCat_name("菜单"+i);
			temp.setCat_img("http://resource.school-app.example/images/new_data/voice/20190218/15504711257148.jpg?imageView2/1/w/210/h/210/format/jpeg");
			menuData.add(temp);
		}

		menuAdapter = new BaseRecyclerAdapter<CatBean>(ClassMainAct.this, menuData, R.layout.item_more_view) {
			@Override
			public void convert(BaseRecyclerHolder holder, CatBean item, int position) {
				ImageLoaderUtils.displayAd(ClassMainAct.this, ((ImageView) holder.getView(R.id.item_more_image)),
						item.getCat_img());
				holder.setText(R.id.item_more_view_one, item.getCat_name());
			}
		};
		GridLayoutManager manager = new GridLayoutManager(this, 4);
		recycerview_menu.setLayoutManager(manager);
		//设置适配器
		recycerview_menu.setAdapter(menuAdapter);
		menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
			}
		});
	}

	// 改变标题透明度
	private void changeTitle(int dy){
		// Keeps the title bar hidden and transparent for the first 100 px of scroll, then uses the
		// extra scroll as alpha: scrollY 180 gives alpha 80, and 355 or more gives full 255.
		if(dy <= 100){
			layout_title.setBackgroundColor(getResources().getColor(R.color.transparent));
			rl.setBackgroundColor(getResources().getColor(R.color.transparent));
			layout_title.getBackground().mutate().setAlpha(0);
			layout_title.setVisibility(View.INVISIBLE);
		}else{
			// Subtracts the 100 px dead zone so the fade starts at alpha 0 right past the
			// threshold.
			dy = dy - 100;
			layout_title.setBackgroundColor(getResources().getColor(R.color.share_bg));
			rl.setBackgroundColor(getResources().getColor(R.color.share_bg));
			layout_title.setVisibility(View.VISIBLE);
			if(dy >=255){
				layout_title.getBackground().mutate().setAlpha(255);
				img_cover1.getBackground().mutate().setAlpha(255);
				tv_name1.setTextColor(Color.argb(255, 255, 255, 255));
				tv_tips1.setTextColor(Color.argb(255, 255, 255, 255));
			}else{
				layout_title.getBackground().mutate().setAlpha(dy);
				img_cover1.getBackground().mutate().setAlpha(dy);
				tv_name1.setTextColor(Color.argb(dy, 255, 255, 255));
				tv_tips1.setTextColor(Color.argb(dy, 255, 255, 255));
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; share_iv carries R.id.share, so tapping it reaches goShare.
		switch (v.getId()) {
			case R.id.tv_comment_submit: // 立即购买
				SchoolUtils.Log("==="+super.getLocalClassName());
                if(courseData!=null){
                    TextPreviewActivity.actionToH5Activity(this, courseData.getId(),getIntent().getIntExtra("sourse",0), courseData.getBuy_url(), TextPreviewActivity.class);
                }
				break;
			case R.id.share:
                goShare();
				break;
			case R.id.img_open: // 解锁会员中心
                // Opens the member center page with "&source=ClassMainAct" appended to the user's
                // member center URL, so the page can tell where it was opened from.
                TextPreviewActivity.actionToH5Activity(this,"会员中心", CDApplication.getIntance().getUserInfo().getMember_center_url()+"&source="+getClass().getSimpleName(), TextPreviewActivity.class);
				break;
			case R.id.tv_info: // 班级资料
				// Scrolls so the section sits just under the header: target is the section top
				// minus twice titleHeight minus barHeight plus 20; both heights start at 0 and are
				// not reassigned here, so a section at 800 px scrolls to 820.
				scv.scrollTo(0, layout_info.getTop()-titleHeight*2-barHeight+20);
				break;
			case R.id.tv_list: // 作品列表
				scv.scrollTo(0, layout_list.getTop()-titleHeight*2-barHeight+20);
				break;
		}
	}

	// 作品列表适配器
	private void initWorksData(){
		// Builds the works adapter over mData, enables swipe rows and attaches it; rows are bound
		// from StudentWorksBean.DataBean, and the holder's views are set on every bind.
		dataAdapter = new BaseRecyclerAdapter<StudentWorksBean.DataBean>(ClassMainAct.this, mData, R.layout.item_works) {
			@Override
			public void convert(final BaseRecyclerHolder holder, final StudentWorksBean.DataBean item, int position) {
				SchoolUtils.Log("加载数据");
				// An empty avatar string falls back to the default head image.
				if(item.getAvatar().length()>0){
					holder.setImageResource(R.id.item_works_head, item.getAvatar());
				}else{
					holder.setImage(R.id.item_works_head, R.drawable.user_logo_little);
				}
				String author_name = item.getAuthor_name();
				// 作者为空表示学生已退班
				holder.setText(R.id.item_works_name, StringUtils.isNullOrEmpty(author_name) ? "已退班" : author_name);
				if(StringUtils.isNullOrEmpty(author_name)){
					holder.setVisible(R.id.item_works_sex, View.GONE);
				}else{
					holder.setVisible(R.id.item_works_sex, View.VISIBLE);
				}
				// Sex 1 shows the male icon and 2 the female icon; any other value leaves the icon
				// unchanged.
				if(item.getSex() == 1){
					holder.setImage(R.id.item_works_sex, R.drawable.common_icon_male);
				}else if(item.getSex() == 2){
					holder.setImage(R.id.item_works_sex, R.drawable.common_icon_female);
				}
				Log.e("111111111111", "convert: " + item.getIs_vip());
				Log.e("111111111111", "convert: " + item.getImpression());
				// The VIP badge appears only when is_vip is exactly "1".
				if(!StringUtils.isNullOrEmpty(item.getIs_vip()) && item.getIs_vip().equals("1")){
					holder.setVisible(R.id.img_vip_logo, View.VISIBLE);
					holder.setImage(R.id.img_vip_logo, R.drawable.vip_1);
				}else{
					holder.setVisible(R.id.img_vip_logo, View.GONE);
				}
				holder.setVisible(R.id.comment_select, selectMod ? View.VISIBLE : View.GONE);
				if(StringUtils.isNullOrEmpty(author_name)){
					holder.setSelect(R.id.comment_select, false);
				}
				holder.setText(R.id.item_works_qianming, "自我荐语：" + item.getImpression());
				holder.setText(R.id.item_works_works_name, item.getWorks_name().trim());
				holder.setText(R.id.item_works_author, "文：" + item.getLyric_source().trim());
				holder.setText(R.id.item_works_user_time, CatWorksAdp.getTime(item.getDuration()));
				holder.setText(R.id.item_works_time, item.getCreate_time());
				// 时间可能是日期字符串，也可能是秒级时间戳
				String apply_time;
				try {
					if(!StringUtils.isNullOrEmpty(item.getApply_time())){
						// A value starting with "20" is taken as an already formatted date and
						// shown as is; anything else is read as epoch seconds.
						if(item.getApply_time().substring(0, 2).equals("20")){
							apply_time = item.getApply_time();
						}else{
							// Seconds are multiplied by 1000L, so "1600000000" becomes
							// 1600000000000 ms; the long literal keeps the product from
							// overflowing int.
							long time = Integer.parseInt(item.getApply_time()) * 1000L;
							apply_time = TimeUtil.isYeaterday(new Date(time), null);
						}
					}else{
						apply_time = "";
					}
				} catch (ParseException e) {
					e.printStackTrace();
					apply_time = "";
				}
				String comment_time;
				try {
					if(!StringUtils.isNullOrEmpty(item.getComment_time())){
						if(item.getComment_time().substring(0, 2).equals("20")){
							comment_time = item.getComment_time();
						}else{
							long time = Integer.parseInt(item.getComment_time()) * 1000L;
							comment_time = TimeUtil.isYeaterday(new Date(time), null);
						}
					}else{
						comment_time = "";
					}
				} catch (ParseException e) {
					e.printStackTrace();
					comment_time = "";
				}
				// Labels are added only to non-empty times, so a missing apply or comment time
				// leaves just the tab separators in the line.
				String applyText = !StringUtils.isNullOrEmpty(apply_time) ? "申请:" + apply_time : apply_time;
				String commentText = !StringUtils.isNullOrEmpty(comment_time) ? "点评:" + comment_time : comment_time;
				holder.setText(R.id.item_works_comment, "发布:" + item.getCreate_time() + "\t\t" + applyText + "\t\t" + commentText);
				holder.setVisible(R.id.item_works_class_name, View.VISIBLE);
				// The teacher block shows only when the first comment exists and has text; star
				// count and score label both come from that comment's grade.
				if(item.getTeacher_comment_list().size() > 0
						&& item.getTeacher_comment_list().get(0).getTeacher_comment() != null){
					StudentWorksBean.DataBean.TeacherComment comment = item.getTeacher_comment_list().get(0);
					holder.setText(R.id.techer_comment_name, comment.getTeacher_name());
					holder.setText(R.id.teacher_comment_time, comment.getCreate_time());
					ImageLoaderUtils.displayAd(ClassMainAct.this, ((ImageView) holder.getView(R.id.item_works_teacher_head)),
							comment.getTeacher_avatar());
					holder.setText(R.id.item_works_teacher_comment, comment.getTeacher_comment());
					holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
					holder.setVisible(R.id.img_need_comment, View.GONE);
					holder.setVisible(R.id.item_works_name_layout, View.VISIBLE);
					Log.e("星星", SchoolUtils.getStarsNum("" + comment.getGrade()) + "," + comment.getGrade());
					holder.setVisible(R.id.item_works_bar, View.VISIBLE);
					SchoolUtils.setStarsBar(holder.getView(R.id.teacher_comment_starsbar), SchoolUtils.getStarsNum(comment.getGrade()));
					holder.setText(R.id.item_works_score, SchoolUtils.getStarsContent(SchoolUtils.getStarsNum(comment.getGrade())));
				}else{
					holder.setVisible(R.id.item_works_name_layout, View.GONE);
					holder.setVisible(R.id.item_works_bar, View.GONE);
					holder.setImage(R.id.item_works_teacher_head, R.drawable.user_logo_little);
					// Without a teacher comment, works flagged need_comment show the "期待老师批改"
					// prompt and icon; otherwise the comment area is hidden.
					if(item.isNeed_comment()){
						holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
						holder.setVisible(R.id.img_need_comment, View.VISIBLE);
						holder.setText(R.id.item_works_teacher_comment, "期待老师批改");
					}else{
						holder.setVisible(R.id.item_works_teacher_comment, View.GONE);
						holder.setVisible(R.id.img_need_comment, View.GONE);
					}
				}
				holder.setText(R.id.item_works_class_name, item.getClass_name());
				holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
				holder.setOnClick(R.id.item_user_detail_main_ll, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// Opens the work detail page with this work, the current class id and
							// the homework id; any exception during launch is logged and the tap
							// is ignored.
							WorkDetailAct.actionAty(ClassMainAct.this, item.getWorks_id(), mClassId, item.getClass_name(), item.getHomework_id());
						} catch (Exception e) {
							Log.e("跳转播放界面", e.getMessage());
						}
					}
				});
			}
		};
		dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
			}
		});
		// Lets rows slide open to reveal the delete button through SwipeItemLayout.
		recycerview_data.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
		recycerview_data.setLayoutManager(new RvLinearLayoutManager(this, RecyclerView.VERTICAL, false));
		// Disabled so the outer NestedScrollView owns scrolling and the list grows with the page.
		recycerview_data.setNestedScrollingEnabled(false);
		recycerview_data.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Puts a 6 px gap under each work row.
				outRect.bottom = 6;
			}
		});
		//设置适配器
		recycerview_data.setAdapter(dataAdapter);
	}

	/**
	 * Views below are injected by xUtils from act_class_main; they are null until injection runs,
	 * so they are first used in iniView.
	 */
	@ViewInject(R.id.scv)
	NestedScrollView scv;
	@ViewInject(R.id.recyclerView)
	private RecyclerView recycerview_data;
	@ViewInject(R.id.recycerview_menu)
	private RecyclerView recycerview_menu;
	@ViewInject(R.id.SRL)
	SmartRefreshLayout SRL;
	private BaseRecyclerAdapter menuAdapter;
	@ViewInject(R.id.recycler_srl_empty)
	private LinearLayout mEmptyLayout;

	@ViewInject(R.id.img_cover)
	ImageView img_cover; // 班级头像
	@ViewInject(R.id.img_cover1)
	ImageView img_cover1; // 班级头像
	@ViewInject(R.id.share)
	ImageView share_iv; // 分享
	@ViewInject(R.id.setting)
	ImageView setting; // 面板
	@ViewInject(R.id.layout_info)
	LinearLayout layout_info;

	@ViewInject(R.id.layout_list)
	LinearLayout layout_list;
	@ViewInject(R.id.layout_title)
	LinearLayout layout_title;
	/**
	 * The title bar container: it gets status bar padding, starts transparent, and follows
	 * changeTitle's colour changes.
	 */
	@ViewInject(R.id.rl)
	LinearLayout rl;
	@ViewInject(R.id.tv_num1)
	TextView tv_num1;
	@ViewInject(R.id.tv_num2)
	TextView tv_num2;
	@ViewInject(R.id.tv_num3)
	TextView tv_num3;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_name1)
	TextView tv_name1;
	@ViewInject(R.id.tv_tips)
	TextView tv_tips;
	@ViewInject(R.id.tv_tips1)
	TextView tv_tips1;

	@ViewInject(R.id.layout_tabs)
	LinearLayout layout_tabs;
	/**
	 * Pinned copy of the tab strip, shown only while the inline layout_tabs has scrolled under the
	 * title bar.
	 */
	@ViewInject(R.id.layout_tabs_1)
	LinearLayout layout_tabs_1;
	@ViewInject(R.id.layout_tab1)
	LinearLayout layout_tab1;
	@ViewInject(R.id.tv_tab1)
	TextView tv_tab1;
	@ViewInject(R.id.bg_tab1)
	View bg_tab1;
	@ViewInject(R.id.layout_tab1_1)
	LinearLayout layout_tab1_1;
	@ViewInject(R.id.tv_tab1_1)
	TextView tv_tab1_1;
	@ViewInject(R.id.bg_tab1_1)
	View bg_tab1_1;

	@ViewInject(R.id.layout_tab2)
	LinearLayout layout_tab2;
	@ViewInject(R.id.tv_tab2)
	TextView tv_tab2;
	@ViewInject(R.id.bg_tab2)
	View bg_tab2;
	@ViewInject(R.id.layout_tab2_1)
	LinearLayout layout_tab2_1;
	@ViewInject(R.id.tv_tab2_1)
	TextView tv_tab2_1;
	@ViewInject(R.id.bg_tab2_1)
	View bg_tab2_1;

	@ViewInject(R.id.layout_tab3)
	LinearLayout layout_tab3;
	@ViewInject(R.id.tv_tab3)
	TextView tv_tab3;
	@ViewInject(R.id.bg_tab3)
	View bg_tab3;
	@ViewInject(R.id.layout_tab3_1)
	LinearLayout layout_tab3_1;
	@ViewInject(R.id.tv_tab3_1)
	TextView tv_tab3_1;
	@ViewInject(R.id.bg_tab3_1)
	View bg_tab3_1;

	@ViewInject(R.id.layout_tab4)
	LinearLayout layout_tab4;
	@ViewInject(R.id.tv_tab4)
	TextView tv_tab4;
	@ViewInject(R.id.bg_tab4)
	View bg_tab4;
	@ViewInject(R.id.layout_tab4_1)
	LinearLayout layout_tab4_1;
	@ViewInject(R.id.tv_tab4_1)
	TextView tv_tab4_1;
	@ViewInject(R.id.bg_tab4_1)
	View bg_tab4_1;

	private void getBook() {
	}


}
