/*
 * Lets the user search a paged list of tasks and pick one. The "TAG" intent extra chooses both the
 * screen title and what picking a row does. Typing runs a search once the text has not changed for
 * 500 ms, through mHandler and SearchTask, while the search button and the keyboard action search
 * at once. Every fresh search sets page to 1 and clears mData first, and refresh and load-more
 * repeat the query stored in the shared `search` field. In the two training modes a pick hands the
 * task name and id back to the caller and closes the screen. In assign mode it sends a one-item
 * JSON list of Works for the class, adding schedule_id when one was passed in.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.Works;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.homework.CreateHomeWorkActivity;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.select_works_activity)
public class SelectWorks extends NewBaseActivity {
	@ViewInject(R.id.back)
	private ImageView mBack;

	@ViewInject(R.id.right)
	private Button mRightBtn;

	@ViewInject(R.id.title)
	private TextView mTitle;

	@ViewInject(R.id.recyclerView)
	private RecyclerView mRecyclerView;

	@ViewInject(R.id.recycler_srl_empty)
	private LinearLayout mEmptyLayout;
	@ViewInject(R.id.recycler_srl_empty_tv)
	private TextView mEmptyTv;

	@ViewInject(R.id.select_search_et)
	private EditText mSearchEt;

	@ViewInject(R.id.SRL)
	private SmartRefreshLayout SRL;

	private int mClassId;

	private BaseRecyclerAdapter mAdapter;

	private List mData;

	private int page = 1;

	private String tag;

	private Intent mIntent;
	private String schedule_id;

	@Override
	protected void iniView() {
		super.iniView();
		setTransparent();
		mIntent = new Intent();
		// The anonymous row handler below reads this local, not the field, though both hold the
		// same value. If the extra matches none of the three cases, no title is set and the row
		// button does nothing.
		String tag = getIntent().getStringExtra("TAG");
		this.tag = tag;

		switch (tag) {
			case "SELECT_WORK":
				mTitle.setText("布置任务");
				mRightBtn.setVisibility(View.VISIBLE);
				mRightBtn.setText("创建");
				break;
			case "TASK_WURM_UP":
				mTitle.setText("热身训练");
				break;
			case "TASK_WORK":
				mTitle.setText("作品打造");
				break;
		}
		// The empty view starts visible because mData is empty and no request runs until the user
		// enters a query.
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyTv.setText("没有内容哦，快去搜索吧");
		// UI 相关
		mData = new ArrayList();
		// The Handler and SearchTask must exist before the text watcher below posts to them.
		mHandler = new Handler();

		mSearchTask = new SearchTask();
		initData();
		// This one list is reused by every row click and is cleared before each pick, so exactly
		// one Works entry is serialized per request.
		final List<Works> list = new ArrayList();
		mAdapter = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(this, mData, R.layout.matask_item) {
			@Override
			public void convert(BaseRecyclerHolder holder, final FLDraftBean.DataBean.TaskListBean item, final int index) {
				if (item.is_read()) {
					holder.setVisible(R.id.item_matask_is_read, View.VISIBLE);
				} else {
					holder.setVisible(R.id.item_matask_is_read, View.GONE);
				}
				// Integer.valueOf parses the duration string, so a value that is not numeric
				// throws here.
				holder.setText(R.id.time, CatWorksAdp.getTime(Integer.valueOf(item.getDuration())));
				holder.setVisible(R.id.k_sing, View.GONE);
				holder.setVisible(R.id.k_bok, View.VISIBLE);
				holder.setText(R.id.album_name, item.getTask_name());
				// An empty reader name shows the placeholder text instead of a bare label.
				holder.setText(R.id.sing_name, "读：" + ("".equals(item.getReader_name()) ? "暂无" : item.getReader_name()));
				holder.setText(R.id.wen_name, "文：" + item.getAuthor());
				holder.setText(R.id.k_bok, "布置");
				holder.setText(R.id.num, item.getRead_num());
				//TASK_WURM_UP 热身训练  TASK_WORK作品打造  SELECT_WORK 布置任务
				holder.setOnClick(R.id.k_bok, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (tag) {
							case "TASK_WURM_UP":
								mIntent.putExtra("TASK_WURM_UP", item.getTask_name());
								mIntent.putExtra("TASK_WURM_UP_ID", item.getTask_id());
								// The caller tells the two modes apart by result code, 200 for
								// warm-up and 201 for works, and reads the extras keyed by the
								// same tag name.
								setResult(200, mIntent);
								animFinish();
								break;
							case "TASK_WORK":
								mIntent.putExtra("TASK_WORK", item.getTask_name());
								mIntent.putExtra("TASK_WORK_ID", item.getTask_id());
								setResult(201, mIntent);
								animFinish();
								break;
							case "SELECT_WORK":
								list.clear();
								list.add(new Works(item.getTask_id(), item.getTask_name()));
								// schedule_id comes from the launching intent; when it is null or
								// empty, the overload without it is used.
								if (StringUtils.isNullOrEmpty(schedule_id)) {
									SchoolUtils.sendSelectWorks(
											SelectWorks.this,
											mClassId + "",
											new Gson().toJson(list),
											dialog
									);
								} else {
									SchoolUtils.sendSelectWorks(
											SelectWorks.this,
											mClassId + "",
											new Gson().toJson(list),
											schedule_id,
											dialog
									);
								}
								break;
						}


					}
				});
			}
		};

		mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Each row gets a 20 px gap below it.
				outRect.bottom = 20;
			}
		});
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setAdapter(mAdapter);

		SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh restarts at page 1 and drops old rows. It reuses the last query in
				// `search`, so before any search nothing is requested.
				page = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				search(search);
				refreshLayout.finishRefresh();
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The page advances before the request, so a query that returned page 1 next asks
				// for page 2. Its rows are appended after the existing ones.
				page++;
				search(search);
				refreshLayout.finishLoadMore();
			}
		});
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An IME action can arrive with a null event, hence the null check before reading
				// the key code; a hardware Enter counts only on key-down.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						// 键盘回车
						|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
						.getAction() == KeyEvent.ACTION_DOWN)) {

					// Rows are cleared before the empty-query check, so an empty query still wipes
					// the current results.
					page = 1;
					mData.clear();
					mAdapter.notifyDataSetChanged();
					search = mSearchEt.getText().toString().trim();
					if (search.isEmpty()) {
						SchoolUtils.Toast(SelectWorks.this, "请输入作品名称进行搜索");
						return false;
					}

					search(mSearchEt.getText().toString().trim());
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});


		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each change cancels the pending task and posts it again 500 ms later. Typing
				// "abc" quickly therefore fires a single search for "abc". Emptying the field only
				// cancels the pending search and keeps the rows.
				if (charSequence.length() > 0) {
					mHandler.removeCallbacks(mSearchTask);
					mHandler.postDelayed(mSearchTask, 500);
				} else {
					mHandler.removeCallbacks(mSearchTask);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});



	}

	/**
	 * Last query sent. It stays null until the first search, which makes refresh and load-more do
	 * nothing before then.
	 */
	private String search;

	private Handler mHandler;
	private SelectWorks.SearchTask mSearchTask;


	/**
	 * Searches the live text and stores it in `search`, so refresh and load-more continue this
	 * query.
	 */
	class SearchTask implements Runnable {

		@Override
		public void run() {
			page = 1;
			mData.clear();
			mAdapter.notifyDataSetChanged();
			search = mSearchEt.getText().toString().trim();
			search(search);
		}
	}

	/**
	 * The class id defaults to 0 when the extra is absent, and schedule_id may be null.
	 */
	private void initData() {
		mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
		schedule_id = getIntent().getStringExtra("schedule_id");
	}

	@Event({R.id.back, R.id.right, R.id.select_search_btn, R.id.select_search_clear})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				animFinish();
				break;
			case R.id.right:
				// This local intent shadows the result intent field; it only opens the create
				// screen for the same class id.
				Intent mIntent = new Intent(SelectWorks.this, CreateHomeWorkActivity.class);
				mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
				startAct(mIntent);

				break;
			case R.id.select_search_btn:
				page = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				search = mSearchEt.getText().toString().trim();
				if (search.isEmpty()) {
					SchoolUtils.Toast(SelectWorks.this, "请输入作品名称进行搜索");
					return;
				}

				search(mSearchEt.getText().toString().trim());
				break;
			case R.id.select_search_clear:
				// Clearing the text fires onTextChanged with length 0, which cancels any pending
				// debounced search.
				mSearchEt.setText("");
				break;
		}
	}


	/**
	 * The request reads the `page` field rather than taking a page argument, so callers set page
	 * before calling.
	 */
	private void search(String search) {
		if (search == null) {
			return;
		}
		if (search.length() == 0) {
			return;
		}

		// 搜索作品

		RetrofitManager.getInstance().fenlei(page, search).subscribe(new Action1<FLDraftBean.DataBean>() {
			@Override
			public void call(FLDraftBean.DataBean dataBean) {
				if (!dataBean.getTask_list().isEmpty()) {
					Log.e("搜索到的作品", dataBean.getTask_list().get(0).getTask_name());
				}
				// Results are appended, which is how load-more pages build up; fresh searches
				// depend on the caller having cleared mData.
				mData.addAll(dataBean.getTask_list());
				if (mData.size() != 0) {
					// The empty view is hidden while rows exist and shown otherwise.
					mEmptyLayout.setVisibility(View.GONE);

				} else {
					mEmptyLayout.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Failures are only logged, leaving the rows and the empty view as they were.
				Log.i("chenyu","thr="+throwable.getMessage());
			}
		});
	}

}
