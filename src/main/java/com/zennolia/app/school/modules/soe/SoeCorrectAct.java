/*
 * Shows the scoring details of an evaluation: a header, a list of feature groups, and a list of
 * accuracy descriptions. Each feature group has a rounded score and a nested list of features.
 * Everything comes from intent extras: iniView sets the header and loads resources, then calls
 * initData1 and initData2, which each build one RecyclerView only when their list is present and
 * non-empty. Feature rows show their score on a disabled SeekBar, which acts as a read-only gauge.
 */
package com.zennolia.app.school.modules.soe;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.soe.entity.FeatureGroupBean;
import com.zennolia.app.school.modules.soe.entity.SoePaper;
import com.zennolia.app.school.modules.soe.entity.TextConfigBean;
import com.zennolia.app.school.util.IntentObject;
import com.zennolia.app.school.util.UiUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 评分细节 */
@ContentView(R.layout.act_soe_correct)
public class SoeCorrectAct extends NewBaseActivity {

  /**
   * Static handle used as the Context for layout managers; onDestroy clears it only while it still
   * refers to this activity.
   */
  public static SoeCorrectAct instance;
  @ViewInject(R.id.layout_top)
  RelativeLayout layout_top;
  @ViewInject(R.id.title)            TextView title;
  @ViewInject(R.id.tv_title2)        TextView tv_title2;
  @ViewInject(R.id.tv_score)         TextView tv_score;
  @ViewInject(R.id.tv_tip)           TextView tv_tip;
  @ViewInject(R.id.tv_type)          TextView tv_type;

  @ViewInject(R.id.recyclerView1)
  private RecyclerView recyclerView1;
  @ViewInject(R.id.recyclerView2)
  private RecyclerView recyclerView2;

  /** 传入的值 */
  private SoePaper.DataBean.DetailBean uploadDataBean = null;
  private TextConfigBean textConfigBean = null;

  @Override
  protected void iniView () {
    super.iniView ();
    instance = this;
    setTransparent ();
    setFullScreen (true);
    // Polls every 5 ms until the activity has finished loading, then gives the top bar a 50 dp
    // height and a top margin equal to the status-bar height.
    popHandler.post (new Runnable () {
      @Override
      public void run () {
        if (activityLoadOver ()) {
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px (SoeCorrectAct.this, 50));
          layoutParams.setMargins (0, SchoolUtils.getStatusBarHeight (SoeCorrectAct.this), 0, 0);
          layout_top.setLayoutParams (layoutParams);
          popHandler.removeCallbacks (this);
        } else {
          popHandler.postDelayed (this,5);
        }
      }
    });

    title.setText((CharSequence) IntentObject.getObjectExtra (getIntent (), "title"));
    tv_title2.setText((CharSequence) IntentObject.getObjectExtra (getIntent (), "title"));
    tv_tip.setText((CharSequence) IntentObject.getObjectExtra (getIntent (),"desc"));

    // The detail object passed by the caller is only stored here; the two lists read their own
    // extras.
    uploadDataBean = (SoePaper.DataBean.DetailBean) IntentObject.getObjectExtra (getIntent(), "uploadDataBean");

    // These hold resource ids, not resolved colour values.
    colorGray = R.color.main_gray_color;
    colorWhite = R.color.white;

    colorOrnage1 = getResources ().getDrawable (R.drawable.orange3_rounds);
    colorOrnage2 = getResources ().getDrawable (R.drawable.orange2_rounds);
    bg = getResources ().getDrawable (R.drawable.icon_soe_progress_bg);

    initData1 ();
    initData2 ();
  }

  private void initData1 () {
    // If the extra yields null or an empty list, initListView leaves recyclerView1 without an
    // adapter.
    List<FeatureGroupBean> list = (List<FeatureGroupBean>) IntentObject.getObjectExtra (getIntent(), "featureGroupList");
    initListView (recyclerView1, list);
  }

  private void initData2 () {
    // The accuracy list is built only when textConfig is present, and its accuracy_desc_items feed
    // recyclerView2.
    textConfigBean = IntentObject.getObjectExtra (getIntent(), "textConfig", true);
    if (textConfigBean != null) {
      List<TextConfigBean.AccuracyDescItemsBean> list = textConfigBean.getAccuracy_desc_items ();
      initListViewItem2 (recyclerView2, list);
    }
  }

  @Override
  public boolean getNotImmersionBar () {
    return true;
  }

  @Override
  protected void onDestroy () {
    if (instance == this) {
      instance = null;
    }
    super.onDestroy ();
  }

  /**
   * Outer list of feature groups. Each row shows the group name, its score rounded to a whole
   * number (84.5 shows as 85), and a nested list of the group's features that is rebuilt on every
   * bind.
   */
  private void initListView(RecyclerView recyclerView, List<FeatureGroupBean> list) {
    if (list != null && list.size () > 0) {
      recyclerView.setLayoutManager (new RvLinearLayoutManager (instance));
      recyclerView.setHasFixedSize (true);
      recyclerView.setNestedScrollingEnabled (false);
      recyclerView.setAdapter (new BaseRecyclerAdapter<FeatureGroupBean> (this, list, R.layout.item_soe_correct1) {
        @Override
        public void convert (BaseRecyclerHolder holder, FeatureGroupBean item, int position) {
          holder.setText (R.id.tv_type, item.getGroup_name ());
          holder.setText (R.id.tv_score, ""+Math.round(item.getScore()));
          initListViewItem((RecyclerView) holder.getView (R.id.recyclerView), item.getFeatures());
        }
      });
    }
  }

  private void initListViewItem(RecyclerView recyclerView, List<FeatureGroupBean.FeaturesBean> list) {
    if (list != null && list.size () > 0) {
      recyclerView.setLayoutManager (new RvLinearLayoutManager (instance));
      recyclerView.setHasFixedSize (true);
      recyclerView.setNestedScrollingEnabled (false);
      recyclerView.setAdapter (new BaseRecyclerAdapter<FeatureGroupBean.FeaturesBean> (this, list, R.layout.item_soe_correct2) {
        @Override
        public void convert (BaseRecyclerHolder holder, FeatureGroupBean.FeaturesBean item, int position) {
          holder.setText (R.id.tv_type, item.getFeature_name ());

          // A feature with no counted words has its score hidden with INVISIBLE rather than GONE,
          // so the row keeps its layout; the bar is still set from the score.
          if (item.getWord_count () > 0) {
            holder.setText (R.id.tv_score, "" + Math.round(item.getScore()));
            holder.setVisible (R.id.tv_score, View.VISIBLE);
          } else {
            holder.setVisible (R.id.tv_score, View.INVISIBLE);
          }
          SeekBar seekBar = ((SeekBar) holder.getView (R.id.seekbar));
          // The score becomes the bar's progress through double2Int, and disabling the bar stops
          // the user from dragging it.
          seekBar.setProgress (SchoolUtils.double2Int(item.getScore()));
          seekBar.setEnabled (false);
        }
      });
    }
  }

  private Drawable colorOrnage1;
  private Drawable colorOrnage2;
  private Drawable bg;
  private int colorGray;
  private int colorWhite;

  /**
   * Accuracy descriptions: each row shows its head text in the score slot and its description in
   * the type slot.
   */
  private void initListViewItem2(RecyclerView recyclerView, List<TextConfigBean.AccuracyDescItemsBean> list) {
    if (list != null && list.size () > 0) {
      recyclerView.setLayoutManager (new RvLinearLayoutManager (instance));
      recyclerView.setHasFixedSize (true);
      recyclerView.setNestedScrollingEnabled (false);
      recyclerView.setAdapter (new BaseRecyclerAdapter<TextConfigBean.AccuracyDescItemsBean> (this, list, R.layout.item_soe_correct3) {
        @Override
        public void convert (BaseRecyclerHolder holder, TextConfigBean.AccuracyDescItemsBean item, int position) {
          holder.setText (R.id.tv_score, item.getHead ());
          holder.setText (R.id.tv_type, item.getDesc ());
        }
      });
    }
  }
}
