/*
 * Shows a spoken-reading evaluation result as a scrolling list of paragraph cards. Each card has a
 * title, two scores, the text coloured by per-token result, and players for the recorded and
 * example audio. Paragraphs either arrive ready-built in the intent extra "list", or getData
 * fetches a detail object whose sections initData flattens and converts into SpellBean rows; both
 * paths end in initParagraphListView. Paragraph-mode items are drawn by one SpellObjectTextView,
 * while word-mode items get a nested grid whose column count initTextPaint and getColnum derive
 * from the screen width and the longest word group. The curPlay field, shared by every row's
 * player callbacks, decides which players are told to stop when rows rebind.
 */
package com.zennolia.app.school.modules.soe;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.modules.soe.entity.SoePaper;
import com.zennolia.app.school.modules.soe.entity.SoeParagraphBean;
import com.zennolia.app.school.modules.soe.entity.SpellBean;
import com.zennolia.app.school.modules.soe.view.SoeAudioPlayingLayout;
import com.zennolia.app.school.modules.soe.view.SpellObjectTextView;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.IntentObject;
import com.zennolia.app.school.util.MediaManager;
import com.zennolia.app.school.util.PinyinUtil;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_soe_result)
public class SoeAnalysisAct extends NewBaseActivity {

  /**
   * Static handle set in iniView and used as the Context for toasts, sizes and adapters; onDestroy
   * clears it only while it still points to this activity, so a newer instance that already
   * replaced it is kept.
   */
  public static SoeAnalysisAct instance;
  @ViewInject(R.id.layout_top)
  RelativeLayout layout_top;
  @ViewInject(R.id.title)            TextView title;
  @ViewInject(R.id.tv_name)          TextView tv_name;
  @ViewInject(R.id.tv_tip)           TextView tv_tip;
  @ViewInject(R.id.recyclerView)
  private RecyclerView recyclerView;
  /**
   * Scratch arrays overwritten for each paragraph in initData: the evaluated text split into
   * tokens and the matching pinyin, paired by index.
   */
  private String[]     strArray   = null;
  private String[]     pyArray    = null;
  private BaseRecyclerAdapter resutlAdapter;

  /**
   * Path of the last player whose stop callback fired; on each rebind every player with a
   * different path gets stopPlaying. Until a callback fires no path matches, so every bind stops
   * every player.
   */
  private String curPlay = "";

  @Override
  protected void iniView () {
    super.iniView ();
    instance = this;
    setTransparent ();
    setFullScreen (true);

    // The top bar is resized only once the activity reports it has finished loading, and until
    // then the runnable re-posts itself every 5 ms. The bar then gets a 50 dp height and a top
    // margin equal to the status-bar height, so it sits below the status bar in this transparent,
    // full-screen window.
    popHandler.post (new Runnable () {
      @Override
      public void run () {
        if (activityLoadOver ()) {
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px (instance, 50));
          layoutParams.setMargins (0, SchoolUtils.getStatusBarHeight (instance), 0, 0);
          layout_top.setLayoutParams (layoutParams);
          popHandler.removeCallbacks (this);
        } else {
          popHandler.postDelayed (this,5);
        }
      }
    });

    // The same "title" extra fills both the toolbar title and the name label.
    title.setText((CharSequence) IntentObject.getObjectExtra (getIntent (), "title"));
    tv_name.setText((CharSequence) IntentObject.getObjectExtra (getIntent (), "title"));
    tv_tip.setText((CharSequence) IntentObject.getObjectExtra (getIntent (),"desc"));

    inflater = getLayoutInflater ();
    inflater = LayoutInflater.from (instance);

    // Pre-built paragraphs skip initData, so rows draw text only if strList or wordList is already
    // filled in; an absent or empty list leaves the RecyclerView without an adapter.
    List<SoeParagraphBean> list = IntentObject.getObjectExtra (getIntent(), "list", true);
    if (list != null && list.size () > 0) {
      initParagraphListView (list);
    }
  }

  /**
   * Loads the paragraph detail from a JSON URL and hands it to initData on success; a null or
   * empty URL, or a failed request, only shows a toast.
   */
  private void getData(String jsonUrl) {
    if (StringUtils.isNullOrEmpty (jsonUrl)) {
      UiUtils.showToast (instance, "数据获取失败-1");
      return;
    }

    new ZSAPI (instance)
      .getJson (jsonUrl, true, SoePaper.DataBean.DetailBean.class, new CallBackErrorApi () {
        @Override
        public void call (Object obj) {
          initData ((SoePaper.DataBean.DetailBean) obj);
        }

        @Override
        public void error (String message) {
          UiUtils.showToast (instance, message);
        }
      });
  }

  /**
   * Converts every section part into display rows, then builds the list. Colours are resolved
   * first because both modes copy them into each SpellBean. Any exception, such as a words list
   * shorter than the tokens it is indexed with, stops processing and shows a toast, so the list is
   * not built.
   */
  private void initData (SoePaper.DataBean.DetailBean bean) {
    try {
      colorRed = getResources ().getColor (R.color.red2);
      colorOrange = getResources ().getColor (R.color.orange2);
      colorBlack = getResources ().getColor (R.color.school_black);

      // The parts of all sections are concatenated in order into one flat list of paragraphs.
      List<SoePaper.DataBean.DetailBean.SectionsBean> sections = bean.getSections ();
      List<SoeParagraphBean> listData = new ArrayList<> ();
      for (SoePaper.DataBean.DetailBean.SectionsBean item : sections) {
        listData.addAll (item.getParts ());
      }

      for (SoeParagraphBean paragraphBean : listData) {
        List<SpellBean> strList = new ArrayList<> ();
        List<List<SpellBean>> wordList = new ArrayList<> ();
        pyArray = paragraphBean.getPinyin ();
        strArray = SchoolUtils.str2StrArray (paragraphBean.getEva_text ());
        int arrayLen = strArray.length;
        // words.get(i) uses the token index, separators included, so the result must have an entry
        // for every index reached or get throws.
        List<SpellBean> words = paragraphBean.getEva_result ().getWords ();
        // Paragraph mode yields one flat strList with one SpellBean per token. Only indices
        // present in both arrays are used, so the pinyin length bounds the loop and the shorter
        // array sets the count.
        if (SoeParagraphBean.evaModeParagraph.equals (paragraphBean.getEva_mode ())) {
          for (int i = 0; i < pyArray.length; i++) {
            if (i < arrayLen && i < pyArray.length) {
              SpellBean bean1 = new SpellBean ();
              bean1.setPyShow (pyArray[i]);
              bean1.setPinyinMode (true);
              bean1.setW (strArray[i]);

              // Only tokens containing Chinese are coloured by result: r of 1 gives orange, 2 or
              // more gives red, anything else black. Other tokens, such as punctuation, stay
              // black.
              if (SchoolUtils.isContainChinese (strArray[i])) {
                if (words.get (i).getR () == 1) {
                  bean1.setPyColor (colorOrange);
                  bean1.setStrColor (colorOrange);
                } else if (words.get (i).getR () >= 2) {
                  bean1.setPyColor (colorRed);
                  bean1.setStrColor (colorRed);
                } else {
                  bean1.setPyColor (colorBlack);
                  bean1.setStrColor (colorBlack);
                }
              } else {
                bean1.setPyColor (colorBlack);
                bean1.setStrColor (colorBlack);
              }
              // dealShengYun returns the bean to keep, so its result replaces the local reference
              // before it is added.
              bean1 = PinyinUtil.dealShengYun (bean1);
              strList.add (bean1);
            }
          }
          paragraphBean.setStrList (strList);
        } else {
          // Word mode groups tokens into words split by "|" separators, and every non-separator
          // token is coloured by its result whether Chinese or not. For tokens [A, B, |, C], A and
          // B go into the first list, which is added when the next token is "|"; the separator
          // starts a new list, and [C] is added at the end. That gives two groups and a longest
          // length of 2.
          List<SpellBean> tempList = new ArrayList<> ();
          SpellBean bean1 = new SpellBean ();
          for (int i = 0; i < arrayLen; i++) {
            if ("|".equals (strArray[i])) {
              tempList = new ArrayList<> ();
            } else if (i < arrayLen && i < pyArray.length) {
              bean1.setW (strArray[i]);
              bean1.setPyShow (pyArray[i]);
              bean1.setPinyinMode (true);

              if (words.get (i).getR () == 1) {
                bean1.setPyColor (colorOrange);
                bean1.setStrColor (colorOrange);
              } else if (words.get (i).getR () >= 2) {
                bean1.setPyColor (colorRed);
                bean1.setStrColor (colorRed);
              } else {
                bean1.setPyColor (colorBlack);
                bean1.setStrColor (colorBlack);
              }
              bean1 = PinyinUtil.dealShengYun (bean1);
              tempList.add (bean1);
            }

            // A group is closed when the text ends or the next token is a separator, and
            // maxWordLen grows to the longest closed group.
            if (i + 1 == arrayLen || (i + 1 < arrayLen && "|".equals (strArray[i + 1]))) {
              wordList.add (tempList);
              if (maxWordLen < tempList.size ())
                maxWordLen = tempList.size ();
            }

            // A fresh bean for each token, so no two tokens share the object whose fields were
            // just set.
            bean1 = new SpellBean ();
          }
          // maxWordLen is a field that is not reset per paragraph, so the stored value is the
          // longest group over this and every earlier paragraph, and never below its initial 1.
          paragraphBean.setMaxWordLen (maxWordLen);
          paragraphBean.setWordList (wordList);
        }

      }

      initParagraphListView (listData);

    } catch (Exception e) {
      UiUtils.showToast (instance, "数据处理异常-3，"+e.getMessage ());
    }
  }

  @Override
  public boolean getNotImmersionBar () {
    return true;
  }

  @Override
  protected void onRestart () {
    super.onRestart ();
  }

  @Override
  protected void onPause () {
    // When audio is playing it is released, and the rows are rebound so that convert can call
    // stopPlaying on the players.
    if(MediaManager.isPlaying()){
      MediaManager.release();

      resutlAdapter.notifyDataSetChanged();
    }
    super.onPause ();
  }

  @Override
  protected void onDestroy () {
    MediaManager.release();
    if (instance == this) {
      instance = null;
    }
    super.onDestroy ();
  }

  /**
   * Sets up the outer list only when there is data. Each card gets 10 dp below it, and nested
   * scrolling is off so the list moves with its container. convert fills one card per paragraph
   * and wires its players to the shared curPlay field.
   */
  private void initParagraphListView(List<SoeParagraphBean> listData) {
    try {
      if (listData != null && listData.size () > 0) {
        recyclerView.setLayoutManager (new WrapContentLinearLayoutManager (instance));
        recyclerView.addItemDecoration (new RecyclerView.ItemDecoration () {
          @Override
          public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets (outRect, view, parent, state);
            outRect.bottom = UiUtils.dp2px (instance, 10);
          }
        });
        recyclerView.setHasFixedSize (true);
        recyclerView.setNestedScrollingEnabled (false);
        resutlAdapter = new BaseRecyclerAdapter<SoeParagraphBean> (this, listData, R.layout.item_soe_result) {
          @Override
          public void convert (BaseRecyclerHolder holder, SoeParagraphBean item, int position) {
            try {
              holder.setText (R.id.tv_title, item.getTitle ());
              // Both scores pass through to1F in their string form.
              holder.setText (R.id.tv_sy, SchoolUtils.to1F(""+item.getEva_result().getPhone_score()));
              holder.setText (R.id.tv_st, SchoolUtils.to1F(""+item.getEva_result().getTone_score()));
              // Paragraph mode hands strList to the SpellObjectTextView with font sizes 10 and 16
              // and hides the nested grid; when strList is empty, visibility is left as it was.
              if (SoeParagraphBean.evaModeParagraph.equals(item.getEva_mode())) {//整段模式
                if (item.getStrList () != null && item.getStrList ().size () > 0) {
                  ((SpellObjectTextView) holder.getView (R.id.tv_py)).setStrList (item.getStrList (), 1);
                  ((SpellObjectTextView) holder.getView (R.id.tv_py)).setFontSize (10, 16);
                  holder.getView (R.id.layout_py).setVisibility (View.VISIBLE);
                  ((RecyclerView) holder.getView (R.id.recyclerView)).setVisibility (View.GONE);
                }
              } else { //逐词模式
                // Word mode builds this card's nested grid and swaps visibility the other way.
                initListView ((RecyclerView) holder.getView (R.id.recyclerView), item);
                recyclerView.setVisibility (View.VISIBLE);
                ((RecyclerView) holder.getView (R.id.recyclerView)).setVisibility (View.VISIBLE);
                holder.getView (R.id.layout_py).setVisibility (View.GONE);
              }

              SoeAudioPlayingLayout audio_playing_layout = (SoeAudioPlayingLayout) holder.getView (R.id.audio_playing_layout);
              // The recording comes from path when it is set, else from audio_path. A value not
              // starting with "http" is treated as relative and prefixed with the speech server's
              // base URL. If both are null, startsWith throws and the catch below shows a toast.
              String audioPath = StringUtils.isNullOrEmpty(item.getPath()) ? item.getAudio_path() : item.getPath();
              if (!audioPath.startsWith ("http")) {
                audioPath = "http://voice.speech-school.example/" + audioPath;
              }
              audio_playing_layout.setResourceFileBean (new ResourceFileBean (3, audioPath, 0, ""));
              final String playPath = audioPath;
              // When this player's callback fires, curPlay takes its path and every row rebinds,
              // so only players with this path skip the stopPlaying call below.
              audio_playing_layout.setCallBack (new SoeAudioPlayingLayout.CallBack () {
                @Override
                public void stop () {
                  curPlay = playPath;
                  resutlAdapter.notifyDataSetChanged ();
                }
              });
              if (!curPlay.equals (audioPath)) {
                audio_playing_layout.stopPlaying ();
              }

              // The example-reading player appears only when example_wave is set, and follows the
              // same curPlay rule keyed by the example path.
              if (!StringUtils.isNullOrEmpty (item.getExample_wave ())) {
                holder.getView (R.id.layout_fd).setVisibility (View.VISIBLE);
                SoeAudioPlayingLayout audio_playing_layout_fd = (SoeAudioPlayingLayout) holder.getView (R.id.audio_playing_layout_fd);
                audio_playing_layout_fd.setResourceFileBean (new ResourceFileBean (3, item.getExample_wave (), 0, ""));
                audio_playing_layout_fd.setCallBack (new SoeAudioPlayingLayout.CallBack () {
                  @Override
                  public void stop () {
                    curPlay = item.getExample_wave ();
                    resutlAdapter.notifyDataSetChanged ();
                  }
                });
                if (!curPlay.equals (item.getExample_wave ())) {
                  audio_playing_layout_fd.stopPlaying ();
                }
              } else {
                holder.getView (R.id.layout_fd).setVisibility (View.GONE);
              }
            } catch (Exception e) {
              e.printStackTrace ();
              SchoolUtils.Log (e.getMessage ());
              UiUtils.showToast (instance, "数据处理异常-2，"+e.getMessage ());
            }
          }
        };
        recyclerView.setAdapter (resutlAdapter);
      }
    } catch (Exception e) {
      SchoolUtils.Log (e.getMessage ());
    }
  }

  /**
   * Resolved colour values set in initData and copied into each SpellBean.
   */
  private int colorRed;
  private int colorOrange;
  private int colorBlack;

  /**
   * Pixel width of one character column in the word grid, set by initTextPaint.
   */
  private int colnumWidth = 0;//列的宽度
  /**
   * Longest word-group length, used to split a row into word-wide columns; it starts at 1 and only
   * grows in initData.
   */
  private int maxWordLen = 1;//最大词长
  private TextPaint textPaintChinese = new TextPaint (Paint.ANTI_ALIAS_FLAG);
  /** 初始化汉字列宽 */
  private void initTextPaint(){
    // The glyph is measured at text size 16 and that width is passed through dip2px; adding 24 dp
    // of spacing gives the column width that getColnum divides by.
    float scale = getResources().getDisplayMetrics().density;
    textPaintChinese.setStrokeWidth(scale);
    textPaintChinese.setTextSize(16);
    colnumWidth = UiUtils.dip2px (instance, textPaintChinese.measureText("字"));
    colnumWidth +=  UiUtils.dip2px (instance, 24);
  }
  /**
   * Builds one card's word grid, where each wordList entry is a group of SpellBeans that fills one
   * grid cell.
   */
  private void initListView(RecyclerView recyclerView, SoeParagraphBean item) {
    List<List<SpellBean>> listData = item.getWordList ();
    if (listData != null && listData.size () > 0) {
      maxWordLen = item.getMaxWordLen ();
      initTextPaint ();
      int colnum = getColnum ();
      //如果不是整数那么补充
      int slen = listData.size ()%colnum;
      // The list is padded with empty groups to fill the last row: 7 groups in 3 columns leave 7 %
      // 3 = 1, so 2 empty groups are added, making 9. The padding goes into the item's own
      // wordList, so a later rebind finds an exact multiple and adds none.
      if (slen > 0) {
        List<SpellBean> bean1 = new ArrayList<> ();
        for (int i = 0; i < colnum-slen; i++) {
          listData.add (bean1);
        }
      }

      recyclerView.setLayoutManager (new GridLayoutManager (instance, colnum));
      recyclerView.setHasFixedSize (true);
      recyclerView.setNestedScrollingEnabled (false);
      recyclerView.setAdapter (new BaseRecyclerAdapter<List<SpellBean>> (this, listData, R.layout.item_soe_main_word) {
        @Override
        public void convert (BaseRecyclerHolder holder, List<SpellBean> item, int position) {
          LinearLayout layout = (LinearLayout) holder.getView (R.id.layout);
          // Holders are recycled, so the old word views are removed before this group's views are
          // added.
          if (layout.getChildCount () > 0) {
            layout.removeAllViews ();
          }
          for (int i = 0; i < item.size (); i++) {
            layout.addView (getWordView (item.get (i)));
          }
        }
      });
    }
  }
  LayoutInflater inflater = null;
  private int getColnum() {
    int screenWidth = UiUtils.getScreenWidth (instance);
    int padding_p = UiUtils.dip2px (instance, 40);
    // Integer division gives whole columns, each maxWordLen characters wide. On a 1080 px screen
    // at density 3, the padding is 120 px; if colnumWidth is 120 and maxWordLen is 2, (1080 - 120)
    // / 120 / 2 = 4 columns.
    int colnum = (screenWidth - padding_p)/colnumWidth/maxWordLen;
    return colnum;
  }
  View wordView = null;
  private View getWordView(SpellBean bean) {
    // Each SpellBean gets a newly inflated view with no parent, showing the token in its text
    // colour and its pinyin in the pinyin colour.
    wordView = inflater.inflate (R.layout.item_soe_main_word_item, null);
    int padding_p1 = UiUtils.dip2px (instance, 5);
    int padding_p2 = UiUtils.dip2px (instance, 5);
    ((TextView) wordView.findViewById (R.id.tv_word)).setText (bean.getW ());
    ((TextView) wordView.findViewById (R.id.tv_word)).setTextColor (bean.getStrColor ());
    ((TextView) wordView.findViewById (R.id.tv_py)).setVisibility (View.VISIBLE);
    ((TextView) wordView.findViewById (R.id.tv_py)).setTextColor (bean.getPyColor ());
    ((TextView) wordView.findViewById (R.id.tv_py)).setText (bean.getPyShow ());

    return wordView;
  }

  /**
   * Bound by xUtils to clicks on layout_close.
   */
  @Event(R.id.layout_close)
  private void onCick (View view) {
    view.getId ();
  }
}
