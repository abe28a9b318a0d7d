/*
 * Runs a timed Chinese read-aloud evaluation over the paragraphs of a paper fetched from the
 * server. Each paragraph is shown, a countdown with a waiting sound and a cue sound plays, and the
 * microphone recording is scored by the iFlytek SpeechEvaluator, whose per-syllable errors are
 * written back into the displayed characters as colours. After the last paragraph, every recording
 * is uploaded in turn, a JSON report with averaged scores is written and uploaded, and the report
 * is submitted before SoeReportAct opens. The steps are tied together by shared state
 * (curSoeIndex, curSoeParagraphBean, strList, wordList, soeTextBeanList) and sequenced by Handler
 * messages 1 to 4. Failures funnel through soeErrorRetry, which offers to re-score the saved
 * recording or to re-read the paragraph.
 */
package com.zennolia.app.school.modules.soe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.CicleVIew;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.CountDownView;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.iFlyXml.Result;
import com.zennolia.app.school.components.iFlyXml.XmlResultParser;
import com.zennolia.app.school.components.iFlyXml.entity.Phone;
import com.zennolia.app.school.components.iFlyXml.entity.Sentence;
import com.zennolia.app.school.components.iFlyXml.entity.Syll;
import com.zennolia.app.school.components.iFlyXml.entity.Word;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.soe.entity.PartsScoreBean;
import com.zennolia.app.school.modules.soe.entity.ResultBean;
import com.zennolia.app.school.modules.soe.entity.SoePaper;
import com.zennolia.app.school.modules.soe.entity.SoeParagraphBean;
import com.zennolia.app.school.modules.soe.entity.SpellBean;
import com.zennolia.app.school.modules.soe.view.DecibelsView;
import com.zennolia.app.school.modules.soe.view.SpellObjectTextView;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.IntentObject;
import com.zennolia.app.school.util.PinyinUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_soe_main)
public class SoeMainAct extends NewBaseActivity implements ZSAPI.CallBackVideoAndOldUrl, ZSAPI.ErrorCallBackAndOld,IRequestCallback {

    /**
     * Set in iniView and used by the evaluator and timer callbacks to check
     * isFinishing/isDestroyed before touching the UI, so late callbacks on a closing activity do
     * nothing.
     */
    public static SoeMainAct instance;
    @ViewInject(R.id.tv_count_time)
    CountDownView tv_count_time;
    private ZSAPI zsapi = null;
    @ViewInject(R.id.tv_end_time)
    CountDownView tv_end_time;
    @ViewInject(R.id.tv_right)
    TextView tv_right;

    /**
     * Per-paragraph text state rebuilt by nextParagraph: strArray is the evaluation text split
     * into units, strArrayList is the same units used for membership tests on recognised
     * syllables, and pyArray is the pinyin shown above each unit by matching index.
     */
    private String[] strArray = null;
    private List<String> strArrayList = null;
    private String[] pyArray = null;
    /**
     * strList holds one SpellBean per unit in paragraph mode, and wordList holds one list per
     * "|"-separated group in word mode. onResult fills the scores into whichever of the two the
     * current mode uses.
     */
    private List<SpellBean> strList = null;
    private List<List<SpellBean>> wordList = null;

    /**
     * Text size in the units TextView.setTextSize takes. It must be one of wordFontSizeArray so
     * the popup's seek bar can find its position; it falls back to the middle entry when nothing
     * usable is stored.
     */
    private int wordFontSize = 16;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.img_right)
    ImageView img_right;
    @ViewInject(R.id.tv_index)
    TextView tv_index;
    @ViewInject(R.id.tv_score)
    TextView tv_score;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.ll_pinyin)
    ScrollView ll_pinyin;
    @ViewInject(R.id.tv_py)
    SpellObjectTextView tv_py;
    @ViewInject(R.id.layout_title)
    LinearLayout layout_title;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.rl_bg)
    LinearLayout rl_bg;
    @ViewInject(R.id.cicle_view)
    CicleVIew cicle_view;
    @ViewInject(R.id.devibels_view)
    DecibelsView devibels_view;
    private PopupWindow popupWindow;
    private View pupwindow;
    @ViewInject(R.id.imgLoading)
    ImageView imgLoading;

    private int colorRed;
    private int colorOrange;
    private int colorBlack;
    /**
     * True while the activity is paused in the middle of an evaluation. onResult and the end-timer
     * completion ignore their events while it is set; onRestart and soeErrorRetry clear it.
     */
    private boolean isInterrupt = false;
    /**
     * 语音评测对象
     */
    private SpeechEvaluator mIse;
    private String mLastResult;
    private String refText;
    // 音频保存路径
    private String oldRecordFile;
    private String schoolName;
    private String classId;
    private CommonDialog commonDialog;
    /**
     * Running count and sum of positive volume readings for the paragraph being recorded. They are
     * copied into the paragraph when its result arrives and then zeroed, so each paragraph's
     * average only covers its own recording.
     */
    private long volumeCount;
    private long volumeSum;
    private String paperId;
    private String partsScore;
    /**
     * Averaged scores built by createJsonFile and read by submitReport. The report JSON must
     * therefore be generated, at the last upload index, before the report request is sent.
     */
    private PartsScoreBean.ScoreBean reportScoreBean;
    private SoePaper soePaper;
    MediaPlayer mediaPlayerDu;
    MediaPlayer mediaPlayerWaiting;
    /**
     * The three selectable text sizes. The seek-bar positions 0, 50 and 100 map to indices 0, 1
     * and 2.
     */
    private int[] wordFontSizeArray = {14,16,18};
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        // Flat position in wordList of the next group slot to fill in word mode. It is reset to 0
        // at the start of each final result, and setWordSoeResult advances it by one for each
        // syllable it writes.
        private int tempIndex = 0;

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            try {
                if (instance.isFinishing() || instance.isDestroyed())
                    return;
                if(isInterrupt) {
                    return;
                }
                // Partial results are ignored; only the final callback is parsed and scored.
                if (isLast) {
                    StringBuilder resultBuffer = new StringBuilder();
                    resultBuffer.append(result.getResultString());

                    if (TextUtils.isEmpty(resultBuffer)) {
                        soeErrorRetry("评测结果解析失败3");
                        return;
                    }
                    mLastResult = resultBuffer.toString();
                    SchoolUtils.Log(mLastResult);
                    if (TextUtils.isEmpty(mLastResult)) {
                        soeErrorRetry("评测结果解析失败2");
                        return;
                    }

                    // The XML result is parsed into sentences, words, syllables and phones. A
                    // result that is marked as rejected, or whose integrity score is below the
                    // paragraph's min_completion, is treated as an unfinished reading and goes to
                    // the retry dialog rather than being scored.
                    Result mResult = new XmlResultParser().parse(mLastResult);
                    if (mResult == null) {
                        soeErrorRetry("评测结果解析失败1");
                    } else {
                        SchoolUtils.Log("是否乱读：" + mResult.is_rejected);
                        SchoolUtils.Log(new Gson().toJson(mResult));

                        if (mResult.is_rejected || mResult.integrity_score < curSoeParagraphBean.getMin_completion()) {
                            soeErrorRetry("检测到您未完成试卷内容！");
                            return;
                        }
                        ArrayList<Sentence> mSentences = mResult.sentences;
                        tempIndex = 0;
                        oldRecordFile = "";
                        // byte_num adds up each sentence's end_pos minus beg_pos to give the
                        // spoken span. right_character counts syllables with no phone error, and
                        // word_index is the next strList slot to fill in paragraph mode.
                        float byte_num = 0;
                        float right_character = 0;
                        int word_index = 0;
                        for (int i = 0; i < mSentences.size(); i++) {
                            ArrayList<Word> word_list = mSentences.get(i).words;
                            byte_num += mSentences.get(i).end_pos - mSentences.get(i).beg_pos;
                            for (int j = 0; j < word_list.size(); j++) {
                                ArrayList<Syll> syll_list = word_list.get(j).sylls;
                                for (int k = 0; k < syll_list.size(); k++) {
                                    ArrayList<Phone> phone_list = syll_list.get(k).phones;
                                    Syll syllBean = syll_list.get(k);
                                    // Only syllables that belong to the reference text and whose
                                    // content appears in the paragraph's units are scored.
                                    // Syllables with dp_message 32 or 64 are skipped without using
                                    // up a slot, so they do not shift the alignment.
                                    if ("paper".equals(syllBean.rec_node_type) && strArrayList.contains(syllBean.content)) {
                                        if (syllBean.dp_message == 32 || syllBean.dp_message == 64) {
                                            // 回读 重音
                                            continue;
                                        }
                                        SchoolUtils.Log(BuildGson.build().toJson(syll_list.get(k)));
                                        if (SoeParagraphBean.evaModeParagraph.equals(curSoeParagraphBean.getEva_mode())) {
                                            if (word_index < strList.size()) {
                                                // Phone error codes from the reference text are
                                                // added up. A phone with is_yun 0 stores its code as
                                                // the initial's error (S). A phone with is_yun 1
                                                // sets Y for code 1, T for code 2, both for code 3,
                                                // and clears both for code 0. Because the codes are
                                                // added, a single final with code 3 already reaches
                                                // the red threshold.
                                                int sumPerrMsg = 0;
                                                for (int l = 0; l < phone_list.size(); l++) {
                                                    if ("paper".equals(phone_list.get(l).rec_node_type)) {
                                                        int perr_msg = phone_list.get(l).perr_msg;
                                                        sumPerrMsg += perr_msg;
                                                        if (phone_list.get(l).is_yun == 0) {
                                                            strList.get(word_index).setS(perr_msg);
                                                        } else if (phone_list.get(l).is_yun == 1) {
                                                            if (perr_msg == 0) {
                                                                strList.get(word_index).setY(0);
                                                                strList.get(word_index).setT(0);
                                                            } else if (perr_msg == 1) {//韵母错
                                                                strList.get(word_index).setY(1);
                                                            } else if (perr_msg == 2) {
                                                                strList.get(word_index).setT(1);
                                                            } else if (perr_msg == 3) {
                                                                strList.get(word_index).setY(1);
                                                                strList.get(word_index).setT(1);//韵母错
                                                            }
                                                        }
                                                    }
                                                }
                                                // The colour comes from the summed error: 0 is black
                                                // and counts as a correctly read character, exactly
                                                // 1 is orange, and 2 or more is red. For example, an
                                                // initial with code 1 plus a final with code 2 sums
                                                // to 3 and is shown red.
                                                if (sumPerrMsg == 1) {
                                                    strList.get(word_index).setPyColor(colorOrange);//有一个错误
                                                    strList.get(word_index).setStrColor(colorOrange);
                                                } else if (sumPerrMsg >= 2) {
                                                    strList.get(word_index).setPyColor(colorRed);
                                                    strList.get(word_index).setStrColor(colorRed);
                                                } else {
                                                    right_character += 1;
                                                    strList.get(word_index).setPyColor(colorBlack);
                                                    strList.get(word_index).setStrColor(colorBlack);
                                                }
                                                strList.get(word_index).setR(sumPerrMsg);
                                                strList.get(word_index).setW(syll_list.get(k).content);
                                                strList.get(word_index).setBp(syll_list.get(k).beg_pos);
                                                strList.get(word_index).setEp(syll_list.get(k).end_pos);
                                                strList.get(word_index).setPy(syll_list.get(k).symbol);
                                                // The recognised syllable's text, positions and
                                                // pinyin symbol replace the slot's values.
                                                // PinyinUtil.dealShengYun then derives the displayed
                                                // initial and final from these fields, so it has to
                                                // run after all the setters.
                                                strList.set(word_index, PinyinUtil.dealShengYun(strList.get(word_index)));
                                            }
                                            // Incremented even when strList has run out, so any
                                            // extra recognised syllables are dropped instead of
                                            // overwriting the last slot.
                                            word_index++;
                                        } else {
                                            // Word mode scores into a fresh bean that uses the
                                            // same error and colour rules. setWordSoeResult then
                                            // copies it into the next wordList slot in reading
                                            // order.
                                            SpellBean spellBean = new SpellBean();
                                            int sumPerrMsg = 0;
                                            for (int l = 0; l < phone_list.size(); l++) {
                                                if ("paper".equals(phone_list.get(l).rec_node_type)) {
                                                    int perr_msg = phone_list.get(l).perr_msg;
                                                    sumPerrMsg += perr_msg;
                                                    if (phone_list.get(l).is_yun == 0) {
                                                        spellBean.setS(perr_msg);
                                                    } else if (phone_list.get(l).is_yun == 1) {
                                                        if (perr_msg == 0) {
                                                            spellBean.setY(0);
                                                            spellBean.setT(0);
                                                        } else if (perr_msg == 1) {//韵母错
                                                            spellBean.setY(1);
                                                        } else if (perr_msg == 2) {
                                                            spellBean.setT(1);
                                                        } else if (perr_msg == 3) {
                                                            spellBean.setY(1);
                                                            spellBean.setT(1);//韵母错
                                                        }
                                                    }
                                                }
                                            }
                                            if (sumPerrMsg == 1) {
                                                spellBean.setPyColor(colorOrange);//有一个错误
                                                spellBean.setStrColor(colorOrange);
                                            } else if (sumPerrMsg >= 2) {
                                                spellBean.setPyColor(colorRed);
                                                spellBean.setStrColor(colorRed);
                                            } else {
                                                right_character += 1;
                                                spellBean.setPyColor(colorBlack);
                                                spellBean.setStrColor(colorBlack);
                                            }
                                            spellBean.setR(sumPerrMsg);
                                            spellBean.setPy(syll_list.get(k).symbol);
                                            spellBean.setW(syll_list.get(k).content);
                                            spellBean.setBp(syll_list.get(k).beg_pos);
                                            spellBean.setEp(syll_list.get(k).end_pos);
                                            setWordSoeResult(spellBean);
                                            word_index++;
                                        }
                                    }
                                }
                            }

                        }
                        // time_len is ten times the summed position span. The speed divides it by
                        // 1000 and by 60, so it is treated as milliseconds and gives correct
                        // characters per minute. For example, a span of 3000 gives 30000, which is
                        // 0.5 minute, and 120 correct characters give 240.
                        curSoeParagraphBean.setTime_len(10 * byte_num);
                        curSoeParagraphBean.setWordList(wordList);
                        curSoeParagraphBean.setStrList(strList);
                        // Speed is only computed when some span was recognised, which avoids
                        // dividing by zero.
                        if (byte_num > 0) {
                            curSoeParagraphBean.setSpeech_speed(right_character / (curSoeParagraphBean.getTime_len() / 1000F / 60));
                        }
                        curSoeParagraphBean.setEnd(true);
                        // 分析结果
                        SoeParagraphBean.EvaResultBean resultBean = new SoeParagraphBean.EvaResultBean();
                        resultBean.setTotal_score(mResult.total_score);
                        resultBean.setTone_score(mResult.tone_score);
                        resultBean.setFluency_score(mResult.fluency_score);
                        resultBean.setIntegrity_score(mResult.integrity_score);
                        resultBean.setPhone_score(mResult.phone_score);
                        resultBean.setEmotion_score(mResult.emotion_score);
                        resultBean.setAccuracy_score(mResult.accuracy_score);
                        resultBean.setSpeech_speed(curSoeParagraphBean.getSpeech_speed()); // 语速

                        // 对齐保留整个词语或字
                        List<SpellBean> words_ = new ArrayList<>();
                        if (SoeParagraphBean.evaModeParagraph.equals(curSoeParagraphBean.getEva_mode())) {
                            SchoolUtils.Log("strArray:" + BuildGson.build().toJson(strArray));
                            for (SpellBean documentStrBean : strList) {
                                SchoolUtils.Log("strList----" + documentStrBean.getW() + ":" + BuildGson.build().toJson(documentStrBean));
                            }
                            SchoolUtils.Log("=====================检测words");
                            int num = 0;
                            // Walks the original units with a second cursor num into strList. When
                            // the unit equals the scored bean's text, that bean is taken and num
                            // advances. Otherwise a bean carrying only the unit's text is
                            // inserted, so the output has exactly one entry per original unit.
                            for (int i = 0; i < strArray.length; i++) {
                                if (strArray[i].equals(strList.get(num).getW())) {
                                    SchoolUtils.Log(BuildGson.build().toJson(strList.get(num)));
                                    words_.add(strList.get(num));
                                    num += 1;
                                } else {
                                    SpellBean spellBean = new SpellBean();
                                    spellBean.setW(strArray[i]);
                                    words_.add(spellBean);
                                    SchoolUtils.Log(strArray[i] + "---" + strArray[num]);
                                }
                            }
                            SchoolUtils.Log("=====================words");
                            for (SpellBean spellBean : words_) {
                                SchoolUtils.Log("words----" + "<" + spellBean.getW() + ">" + BuildGson.build().toJson(spellBean));
                            }
                        } else {
                            // A single shared "|" bean is appended after each group's beans,
                            // including the last group, so readers of words_ can find group
                            // boundaries. For example, [[a,b],[c]] becomes a, b, |, c, |.
                            SpellBean oldSpellBean = new SpellBean();
                            oldSpellBean.setW("|");
                            int lineNum = 0;
                            for (List<SpellBean> spellBeans : wordList) {
                                words_.addAll(spellBeans);
                                if (lineNum < wordList.size()) {
                                    words_.add(oldSpellBean);
                                }
                                lineNum++;
                            }
                        }
                        resultBean.setWords(words_);
                        curSoeParagraphBean.setEva_result(resultBean);
                        curSoeParagraphBean.setVolumeCount(volumeCount);
                        curSoeParagraphBean.setVolumeSum(volumeSum);
                        // A paragraph that is re-read replaces nothing in the list because the
                        // same bean object is already present, so each paragraph appears once in
                        // the upload and report lists.
                        if (!soeTextBeanList.contains(curSoeParagraphBean)) {
                            soeTextBeanList.add(curSoeParagraphBean);
                        }
                        volumeSum = 0;
                        volumeCount = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (instance.isFinishing() || instance.isDestroyed())
                                    return;
                                tv_score.setText(SchoolUtils.to1F("" + curSoeParagraphBean.getEva_result().getTotal_score()));
                                tv_right.setVisibility(View.INVISIBLE);
                                tv_score.setVisibility(View.VISIBLE);
                                devibels_view.setVisibility(View.GONE);
                                // After the score has been shown for 3 seconds, the last paragraph
                                // triggers the upload chain (message 3) and any other paragraph
                                // advances to the next one (message 2).
                                if (curSoeIndex + 1 == soeParagraphBeanList.size()) {
                                    handler.sendEmptyMessageDelayed(3, 3000);
                                } else {
                                    SchoolUtils.stopProgressDialog();
                                    handler.sendEmptyMessageDelayed(2, 3000);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or scoring, for example an index past the end of
                // strList, ends in the same retry dialog with the exception message appended.
                SchoolUtils.Log(e.getMessage()+"-3");
                soeErrorRetry( "评测结果解析失败" + e.getMessage());
            }
        }

        // Finds the slot whose flat position equals tempIndex by counting through the groups in
        // order, copies the scored fields into it, and applies the paragraph's pinyin setting. For
        // example, with wordList [[a,b],[c]] and tempIndex 2, the scan reaches i=1, j=0. Once all
        // slots are filled, later calls find no slot and change nothing.
        private void setWordSoeResult(SpellBean spellBean) {
            try {
                int tempIndex_ = 0;
                for (int i = 0; i < wordList.size(); i++) {
                    for (int j = 0; j < wordList.get(i).size(); j++) {
                        if (tempIndex_ == tempIndex) {
                            List<SpellBean> spellBeanList = wordList.get(i);
                            spellBeanList.get(j).setBp(spellBean.getBp());
                            spellBeanList.get(j).setEp(spellBean.getEp());
                            spellBeanList.get(j).setS(spellBean.getS());
                            spellBeanList.get(j).setW(spellBean.getW());
                            spellBeanList.get(j).setSc(spellBean.getSc());
                            spellBeanList.get(j).setYc(spellBean.getYc());
                            spellBeanList.get(j).setPyColor(spellBean.getPyColor());
                            spellBeanList.get(j).setPy(spellBean.getPy());
                            spellBeanList.get(j).setStrColor(spellBean.getStrColor());
                            spellBeanList.get(j).setT(spellBean.getT());
                            spellBeanList.get(j).setY(spellBean.getY());
                            spellBeanList.get(j).setR(spellBean.getR());
                            spellBeanList.get(j).setPinyinMode(curSoeParagraphBean.getShow_pinyin());
                            spellBeanList.set(j, PinyinUtil.dealShengYun(spellBeanList.get(j)));
                            wordList.set(i, spellBeanList);
                            tempIndex++;
                            return;
                        }
                        tempIndex_++;
                    }
                }
            } catch (Exception E) {
                SchoolUtils.Log("setWordSoeResult:" + E.getMessage());
            }
        }

        // 在中文文本中查找，单词对应的下标
        private int getNextWordIndex(String word, int wordIndex) {
            if (wordIndex >= strList.size())
                return wordIndex;
            if (!strList.get(wordIndex).getW().equals(word)) {
                return getNextWordIndex(word, wordIndex + 1);
            }
            return wordIndex;
        }

        @Override
        public void onError(SpeechError error) {
            SchoolUtils.Log("onError -4:" + (error != null ? error.getErrorCode() : "null"));
            if (error != null) {
                soeErrorRetry(error.getErrorDescription());
            } else {
                soeErrorRetry("onError");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            SchoolUtils.Log("onBeginOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
            SchoolUtils.Log("onEndOfSpeech");

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The bar display is scaled by three. Only positive readings count toward the average
            // volume, so silence does not pull it down.
            devibels_view.setVolume(volume * 3);
            if (volume > 0) {
                volumeCount += 1;
                volumeSum += volume;
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            SchoolUtils.Log("onEvent*");
        }
    };


    /**
     * Releases both media players and cancels the evaluator, and removes every pending handler
     * message so that delayed messages 2, 3 and 4 cannot run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayerDu != null) {
            mediaPlayerDu.release();
        }
        if(mediaPlayerWaiting != null){
            mediaPlayerWaiting.release();
        }
        if (mIse != null) {
            mIse.cancel();
            mIse.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void iniView() {
        super.iniView();
        // instance must be assigned before the evaluator, players and ZSAPI callbacks are created,
        // because they all use it as their context.
        instance = this;
        getLayoutInflater();
        inflater = LayoutInflater.from(instance);

        setTransparent();
        CDApplication.getIntance().initIflySdk();
        zsapi = new ZSAPI(instance);
        zsapi.setCallBackVideoAndOldUrl(instance);
        zsapi.setErrorCallBackAndOld(instance);

        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.icon_font_set);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIse = SpeechEvaluator.createEvaluator(instance, null);
        initMediaPlayer();
        initMediaPlayerWaiting();
        // A stored size that converts to 0, such as when nothing has been saved yet, falls back to
        // the middle size, 16.
        wordFontSize = SchoolUtils.str2Int(getSharedDataByKey("seoWordFontSize"));
        if (wordFontSize == 0) {
            wordFontSize = wordFontSizeArray[1];
        }
        colorRed = getResources().getColor(R.color.red2);
        colorOrange = getResources().getColor(R.color.orange2);
        colorBlack = getResources().getColor(R.color.school_black);
        initTextPaint();
        paperId = getIntent().getStringExtra("paperId");
        schoolName = getIntent().getStringExtra("schoolName");
        classId = getIntent().getStringExtra("classId");
        title.setText("");
        // Handles the reading timer. The finish button appears once the elapsed time, max_time
        // minus the remaining time, reaches min_time. For example, with max 120 and min 30, it
        // shows when 90 seconds remain. When the timer runs out, an unfinished paragraph is
        // stopped as if time were up.
        tv_end_time.setOnTimeCompleteListener(new CountDownView.OnTimeCompleteListener() {
            @Override
            public void onTimeChange(long time) {
                if (curSoeParagraphBean.getMax_time() - time >= curSoeParagraphBean.getMin_time()) {
                    tv_right.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTimeComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isInterrupt){
                            return;
                        }
                        if (!curSoeParagraphBean.isEnd()) {
                            stopRecord(false);
                        }
                    }
                });
            }
        });
        tv_count_time.setOnTimeCompleteListener(new CountDownView.OnTimeCompleteListener() {
            @Override
            public void onTimeChange(long time) {
                // One second before the countdown ends, a message is queued for 500 ms later that
                // swaps the waiting sound for the cue sound.
                if (time == 1) {
                    handler.sendEmptyMessageDelayed(4, 500);
                }
            }

            @Override
            public void onTimeComplete() {
                // Recording starts only when both the countdown and the cue sound have finished.
                // Whichever of the two finishes second calls startRecordUI.
                countTimeOver = true;
                if (countTimeOver && duPlayOver) {
                    startRecordUI();
                }
            }
        });
        if (ListenFragment.musicUtil.isPlay())
            ListenFragment.musicUtil.pause();
        FloatActionController.getInstance().hide();
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入外部存储器
                Manifest.permission.RECORD_AUDIO,//录制音频
                Manifest.permission.READ_EXTERNAL_STORAGE,//读取外部存储器
        };
        permissionMsg = "寻声朗读需要开启文件读写权限，否则您将无法正常使用";
        // After permissions are granted, goOn loads the paper. agreePermissions and
        // startRequestPermission lead to the same load.
        iPermission = new IPermission() {
            @Override
            public void goOn() {
                getPaperData();
            }
        };
        getPermission();
    }

    /**
     * 授权成功
     */
    @Override
    public void agreePermissions() {
        getPaperData();
    }

    /**
     * Switches from the countdown view to the recording view. It clears both readiness flags so
     * the next paragraph must wait for both again, then reloads the current paragraph from
     * curSoeIndex before recording starts.
     */
    private void startRecordUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countTimeOver = false;
                duPlayOver = false;
                imgLoading.clearAnimation();
                imgLoading.setVisibility(View.GONE);
                tv_count_time.setVisibility(View.GONE);
                cicle_view.setVisibility(View.VISIBLE);
                devibels_view.setVisibility(View.VISIBLE);
                tv_end_time.start();
                curSoeParagraphBean = soeParagraphBeanList.get(curSoeIndex);
                onRecord();
            }
        });
    }

    @Override
    protected void onRestart() {
        isInterrupt = false;
        SchoolUtils.Log( "onRestart=" + goToAppSetting);
        // If the user was sent to the system settings, permissions are checked again when they
        // return.
        if(goToAppSetting){
            getPermission();
        }
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Pausing during an evaluation marks it as interrupted, so its result is discarded rather
        // than scored against a paragraph the user left.
        if(mIse.isEvaluating()){
            isInterrupt = true;
        }
        super.onPause();
    }

    private SoeParagraphBean curSoeParagraphBean = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 restarts the countdown UI and the waiting sound for the current paragraph.
            // Message 2 moves to the next paragraph. Message 3 starts uploading from index 0.
            // Message 4 switches to the cue sound, whose completion is half of the start-recording
            // condition.
            switch (msg.what) {
                case 1://倒计时
                    if (mediaPlayerWaiting != null) {
                        mediaPlayerWaiting.start();
                    }
                    imgLoading.setVisibility(View.VISIBLE);
                    cicle_view.setVisibility(View.GONE);
                    tv_count_time.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.INVISIBLE);
                    devibels_view.setVisibility(View.GONE);
                    tv_count_time.reStart();
                    tv_score.setVisibility(View.GONE);
                    tv_count_time.start();
                    imgLoading.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.rotate_anim));
                    break;
                case 2:
                    nextParagraph(false);
                    break;
                case 3:
                    // 输出评测json
                    uploadFile(0);
                    break;
                case 4:
                    mediaPlayerWaiting.pause();
                    mediaPlayerDu.start();
                    break;
            }
        }
    };
    /**
     * Automatic upload retries shared by every upload index. Retrying continues while it is at
     * least 0 and it is only decremented, so 11 automatic attempts run before the user is asked.
     */
    private int errorCallTimes = 10;
    /**
     * Logs the failure, pauses the reading timer and shows one dialog at a time. "Retry" feeds the
     * saved recording back through startStreamSOE. "Re-read" sends message 1, which restarts the
     * countdown for the same paragraph because curSoeIndex is not changed.
     */
    private void soeErrorRetry(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInterrupt = false;
                SchoolUtils.uploadLog(instance,3,"评测失败，" + msg,"");
                SchoolUtils.stopProgressDialog();
                if (StringUtils.isNullOrEmpty(oldRecordFile)) {
                    oldRecordFile = curSoeParagraphBean.getPath();
                }
                tv_end_time.onPause();
                if (commonDialog == null || !commonDialog.isShowing()) {
                    commonDialog = SchoolUtils.confirmDialog(instance, msg, "评测失败", "重试", "重新朗读", new SchoolUtils.ConfirmResult() {
                        @Override
                        public void confirmResult(boolean isConfirm) {
                            if (isConfirm) {
                                startStreamSOE();
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 设置评测语言、评测题型、结果等级、音频保存路径
     *
     * @param isSaveAudio 是否把新的录音路径记为当前段落的录音
     */
    private void initSpeechEvaluator(boolean isSaveAudio) {
        // Paragraph times are in seconds and the evaluator takes milliseconds. For example,
        // max_time 60 gives "60000", used for speech_timeout and both silence limits.
        String max_time = String.valueOf(curSoeParagraphBean.getMax_time() * 1000);
        String vad_bos_ = String.valueOf(curSoeParagraphBean.getMax_time() * 1000);
        String vad_eos_ = String.valueOf(curSoeParagraphBean.getMax_time() * 1000);
        //设置评测语言
        mIse.setParameter("language", "zh_cn");
        //设置评测题型
        mIse.setParameter("category", "read_chapter");
        // 设置试卷编码（格式）参数
        mIse.setParameter("text_encoding", "utf-8");
        //vad_bos：静音超时时间，即用户多长时间不说话则当做超时处理，单位：ms
        mIse.setParameter("vad_bos", vad_bos_);
        //vad_eos：后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，单位：ms
        mIse.setParameter("vad_eos", vad_eos_);

        //单句超时时间设置
        mIse.setParameter("speech_timeout", max_time);
        mIse.setParameter("group", "pupil");//pupil:小学，junior:初中，senior：高中，cngapp：一般公务员，adult：成人
        mIse.setParameter("plev", "0");
        mIse.setParameter("sub", "ise");
        // cn_vip：语文VIP测试("cn_vip"需要和category的"read_chapter"配合使用)
        mIse.setParameter("ent", "cn_vip");
        // 设置结果等级（中文仅支持complete）
        mIse.setParameter("result_level", "complete");
        mIse.setParameter("aue", "opus");
        mIse.setParameter("audio_format", "wav");

        // Each call names a new audio file with a random UUID under SOE_FILE_PATH, so attempts
        // never write to the same file.
        String oldAudioFile = CDApplication.SOE_FILE_PATH + "/SOE-" + UUID.randomUUID() + ".wav";
        mIse.setParameter("ise_audio_path", oldAudioFile);

        // Only a live recording records its file as the paragraph's path. The stream re-evaluation
        // passes false so the path keeps pointing at the recording being fed back in.
        if (isSaveAudio) {
            oldRecordFile = oldAudioFile;
            curSoeParagraphBean.setPath(oldAudioFile);
        }
        mIse.setParameter("audio_source", "1");
    }

    /**
     * Indices below soeTextBeanList.size() upload that paragraph's recording. The next index,
     * equal to the size, generates and uploads the report JSON. callUrl moves the chain forward
     * one index at a time.
     */
    private void uploadFile(int index) {
        if (index < soeTextBeanList.size()) {
            zsapi.uploadFile(soeTextBeanList.get(index).getPath(), index);
        } else {
            String reportPath = createJsonFile();
            if (!StringUtils.isNullOrEmpty(reportPath)) {
                zsapi.uploadFile(reportPath, index);
            } else {
                soeErrorRetry("评测报告生成失败");
            }
        }
    }

    @Override
    public void callUrl(final int index, final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index < soeTextBeanList.size()) {
                    soeTextBeanList.get(index).setAudio_path(name);
                    uploadFile(index + 1);
                } else {
                    submitReport(name);
                }
            }
        });
    }

    /**
     * 提交报告数据
     */
    private void submitReport(String report_url) {
        // Sends partsScore and reportScoreBean from createJsonFile, each score passed through
        // SchoolUtils.to1F. Missing class or school values are sent as empty strings.
        HttpParams params = new HttpParams();
        params.put("parts_score", partsScore);
        params.put("paper_id", paperId);
        if (StringUtils.isNullOrEmpty(classId))
            classId = "";
        params.put("class_id", classId);
        if (StringUtils.isNullOrEmpty(schoolName))
            schoolName = "";
        params.put("school_name", schoolName);
        params.put("accuracy_score", SchoolUtils.to1F("" + reportScoreBean.getAccuracy_score()));
        params.put("fluency_score", SchoolUtils.to1F("" + reportScoreBean.getFluency_score()));
        params.put("completion_score", SchoolUtils.to1F("" + reportScoreBean.getCompletion_score()));
        params.put("emotion_score", SchoolUtils.to1F("" + reportScoreBean.getEmotion_score()));
        params.put("total_score", SchoolUtils.to1F("" + reportScoreBean.getTotal_score()));

        params.put("report_url", report_url);

        zsapi.getDataCallBack("fa/Evaluating/create_report", params, false, ResultBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                final ResultBean resultBean = (ResultBean) obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 跳转到报告界面
                        Intent intent = new Intent(instance, SoeReportAct.class);
                        IntentObject.putObjectExtra(intent, "list", soeTextBeanList);
                        IntentObject.putObjectExtra(intent, "result", resultBean);
                        startAct(intent);
                        finish();
                    }
                });
            }

            @Override
            public void error(String errorMsg) {
                soeErrorRetry("评测报告提交失败，" + errorMsg);
            }
        });
    }

    @Override
    public void errorCall(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("index", index);
                    jsonObject.put("errorCallTimes", errorCallTimes);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    SchoolUtils.uploadLog(instance,7,"评测结果上传失败errorCall",jsonObject.toString());

                    if(errorCallTimes >= 0) {
                        errorCallTimes -= 1;
                        uploadFile(index);
                    }else{
                        SchoolUtils.stopProgressDialog();
                        SchoolUtils.confirmDialog(instance,"评测结果上传失败！请重试", "系统提示", "重试", "重新评测", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean isConfirm) {
                                if (isConfirm) {
                                    uploadFile(index);
                                } else {
                                    curSoeIndex = -1;
                                    soeTextBeanList.clear();
                                    nextParagraph(false);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 生成json
     */
    private String createJsonFile() {
        try {

            // Builds the report from the paper's detail object. It merges every paragraph's words,
            // collects per-paragraph scores as PartsScoreBean entries for parts_score, and stores
            // the averages both in reportScoreBean and in the detail, which is then written to a
            // new JSON file.
            String jsonPath = CDApplication.SOE_FILE_PATH + "/soe_result_" + UUID.randomUUID() + ".json";
            // 试卷分析数据
            SoePaper.DataBean.DetailBean detailBean = soePaper.getData().getDetail();

            SoePaper.DataBean.DetailBean.AnalyzeBean analyze = new SoePaper.DataBean.DetailBean.AnalyzeBean();

            List<SpellBean> words = new ArrayList<>();
            // 部分分数
            List<PartsScoreBean> partsList = new ArrayList<>();
            float speech_speed = 0;
            float total_score = 0;
            float fluency_score = 0;
            float accuracy_score = 0;
            float emotion_score = 0;
            float completion_score = 0;
            long volumeCount = 0;
            long volumeSum = 0;
            for (SoeParagraphBean soeParagraphBean : soeTextBeanList) {
                speech_speed += soeParagraphBean.getSpeech_speed();

                volumeCount += soeParagraphBean.getVolumeCount();
                volumeSum += soeParagraphBean.getVolumeSum();

                SoeParagraphBean.EvaResultBean eva_result = soeParagraphBean.getEva_result();
                words.addAll(eva_result.getWords());

                // 给服务器上传的各段结果数据
                PartsScoreBean partsScoreBean = new PartsScoreBean();
                partsScoreBean.setId(soeParagraphBean.getId());

                PartsScoreBean.ScoreBean scoreBean = new PartsScoreBean.ScoreBean();
                scoreBean.setAccuracy_score(eva_result.getAccuracy_score());
                scoreBean.setCompletion_score(eva_result.getIntegrity_score());
                scoreBean.setEmotion_score(eva_result.getEmotion_score());
                scoreBean.setFluency_score(eva_result.getFluency_score());
                scoreBean.setPhone_score(eva_result.getPhone_score());
                scoreBean.setTotal_score(eva_result.getTotal_score());
                scoreBean.setTone_score(eva_result.getTone_score());

                accuracy_score += eva_result.getAccuracy_score();
                fluency_score += eva_result.getFluency_score();
                completion_score += eva_result.getIntegrity_score();
                emotion_score += eva_result.getEmotion_score();
                total_score += eva_result.getTotal_score();

                partsScoreBean.setScore(scoreBean);
                partsList.add(partsScoreBean);
            }
            // Averages divide by the number of scored paragraphs. For example, totals of 80 and 90
            // give 85 before to1F and str2Float. Any exception returns an empty path, and
            // uploadFile reports that as a failed report.
            int length = soeTextBeanList.size();
            reportScoreBean = new PartsScoreBean.ScoreBean();
            reportScoreBean.setTotal_score(SchoolUtils.str2Float(SchoolUtils.to1F("" + (total_score / length))));
            reportScoreBean.setFluency_score(SchoolUtils.str2Float(SchoolUtils.to1F("" + (fluency_score / length))));
            reportScoreBean.setEmotion_score(SchoolUtils.str2Float(SchoolUtils.to1F("" + (emotion_score / length))));
            reportScoreBean.setCompletion_score(SchoolUtils.str2Float(SchoolUtils.to1F("" + (completion_score / length))));
            reportScoreBean.setAccuracy_score(SchoolUtils.str2Float(SchoolUtils.to1F("" + (accuracy_score / length))));

            partsScore = BuildGson.build().toJson(partsList);
            // 语速
            analyze.setSpeech_speed(speech_speed / length);
            if (volumeCount > 0) {
                // Long division gives the average positive volume rounded down. For example, a sum
                // of 301 over 4 readings gives 75. With no readings the volume is not set.
                analyze.setSpeech_volume(volumeSum / volumeCount);
            }
            // 特征分析
            analyze.setFeature_group(SoeUtils.countFeature(detailBean.getAnalyze_config().getFeature_group(), words));
            detailBean.setAnalyze(analyze);

            // 总分数
            detailBean.setAccuracy_score(reportScoreBean.getAccuracy_score());
            detailBean.setEmotion_score(reportScoreBean.getEmotion_score());
            detailBean.setFluency_score(reportScoreBean.getFluency_score());
            detailBean.setIntegrity_score(reportScoreBean.getCompletion_score());
            detailBean.setTotal_score(reportScoreBean.getTotal_score());
            // 转换
            FileUtil.saveStr2File(BuildGson.buildExpose().toJson(soePaper.getData().getDetail()), jsonPath);
            return jsonPath;
        } catch (Exception e) {
            SchoolUtils.Log("createJsonFile=" + e.getMessage());
            return "";
        }
    }

    private List<SoeParagraphBean> soeParagraphBeanList = null;
    private int maxWordLen = 1;
    private TextPaint textPaintChinese = new TextPaint(Paint.ANTI_ALIAS_FLAG); // 画笔
    private int colnumWidth;
    private LayoutInflater inflater = null;
    private View wordView = null;
    private int curSoeIndex = -1;
    private List<SoeParagraphBean> soeTextBeanList = new ArrayList<>();
    /**
     * Column width is the measured width of one character, converted with dip2px, plus 30 dp of
     * padding for single-character groups or 22 dp for longer groups. maxWordLen must be set
     * before this runs, which is why initListView calls it again.
     */
    private void initTextPaint() {
        float scale = getResources().getDisplayMetrics().density;
        float characterWidth = 1 * scale;
        textPaintChinese.setStrokeWidth(characterWidth);// 设置画笔宽度
        textPaintChinese.setTextSize(wordFontSize);

        colnumWidth = UiUtils.dip2px(instance, textPaintChinese.measureText("字"));
        if (maxWordLen == 1) {
            colnumWidth += UiUtils.dip2px(instance, 30);
        } else {
            colnumWidth += UiUtils.dip2px(instance, 22);
        }
    }

    /**
     * Flattens the parts of every section into soeParagraphBeanList in order and shows the first
     * paragraph on the UI thread. The paper object is kept for the countdown length and the final
     * report.
     */
    private void getPaperData() {
        imgLoading.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.rotate_anim));
        HttpParams params = new HttpParams();
        params.put("paper_id", paperId);
        zsapi.getData("fa/Evaluating/paper_info", params, false, SoePaper.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                soePaper = (SoePaper) obj;
                soeParagraphBeanList = new ArrayList<>();
                title.setText(soePaper.getData().getDetail().getTitle());

                for (SoePaper.DataBean.DetailBean.SectionsBean sections : soePaper.getData().getDetail().getSections()) {
                    soeParagraphBeanList.addAll(sections.getParts());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextParagraph(false);

                    }
                });
            }
        });
    }

    private boolean countTimeOver = false;
    private boolean duPlayOver = false;

    /**
     * A running evaluation is stopped, and its final result arrives through onResult while the
     * progress dialog is shown. If nothing is running, a stop the user asked for opens the retry
     * dialog, while a timer-driven stop does nothing.
     */
    private void stopRecord(boolean isInitiative) {
        if (mIse != null && mIse.isEvaluating()) {
            SchoolUtils.showProgressDialog(instance, "生成评测报告中……");
            mIse.stopEvaluating();
            devibels_view.setVisibility(View.GONE);
            tv_end_time.reStart(0L);
        } else if (isInitiative) {
            soeErrorRetry("评测已中断");
        }
    }

    @Event({R.id.img_right, R.id.tv_right})
    private void onCick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                stopRecord(true);
                break;
            case R.id.img_right:
                initPopWindow();
                break;
        }
    }

    /**
     * Clamps the index to 0–2, saves the size and recomputes the paint. It then steps curSoeIndex
     * back by one so that nextParagraph(true) redraws the same paragraph at the new size without
     * restarting timers or sounds.
     */
    private void setWordFontSize(int index) {
        if (index >= wordFontSizeArray.length) {
            index = wordFontSizeArray.length - 1;
        }
        if (index < 0) {
            index = 0;
        }
        wordFontSize = wordFontSizeArray[index];
        saveSharedDataByKey("seoWordFontSize", wordFontSizeArray[index] + "");
        initTextPaint();
        if (soeParagraphBeanList == null || curSoeIndex < 0) {
            return;
        }
        curSoeIndex -= 1;
        nextParagraph(true);
    }

    /**
     * Pads wordList with empty groups up to a multiple of the column count so the grid's last row
     * is complete. For example, 7 groups in 3 columns get 2 empty groups, making 9. Every padding
     * entry is the same empty list.
     */
    private void initListView() {
        initTextPaint();
        int colnum = getColnum();
        int mod = wordList.size() % colnum;
        if (mod > 0) {
            int addEmptyNum = colnum - mod;
            List<SpellBean> temp = new ArrayList<>();
            for (int i = 0; i < addEmptyNum; i++) {
                wordList.add(temp);
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(instance, colnum));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new BaseRecyclerAdapter<List<SpellBean>>(instance, wordList, R.layout.item_soe_main_word) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<SpellBean> bean, final int position) {
                LinearLayout layout = (LinearLayout) holder.getView(R.id.layout);
                if (layout.getChildCount() > 0)
                    layout.removeAllViews();
                for (int i = 0; i < bean.size(); i++) {
                    layout.addView(getWordView(bean.get(i)));
                }
            }
        });

    }

    /**
     * Usable width is the screen width minus 40 dp, divided by the column width and then by the
     * longest group length, with at least 1 column. For example, 960 px of width with 138 px
     * columns and maxWordLen 1 gives 6 columns.
     */
    private int getColnum() {
        int w = UiUtils.getScreenWidth(instance);
        w -= UiUtils.dip2px(instance, 40);
        return Math.max(1, w / colnumWidth / maxWordLen);
    }

    private View getWordView(SpellBean spellBean) {
        // Inflates one character cell. The pinyin row is shown 6 units smaller than the character
        // only when the bean's pinyin mode is on.
        wordView = inflater.inflate(R.layout.item_soe_main_word_item, null);
        int padding10 = UiUtils.dip2px(instance, 10);
        int padding5 = UiUtils.dip2px(instance, 5);

        ((TextView) wordView.findViewById(R.id.tv_word)).setText(spellBean.getW());
        ((TextView) wordView.findViewById(R.id.tv_word)).setTextSize(wordFontSize);
        if (spellBean.isPinyinMode()) {
            ((TextView) wordView.findViewById(R.id.tv_py)).setVisibility(View.VISIBLE);
            ((TextView) wordView.findViewById(R.id.tv_py)).setTextSize(wordFontSize - 6);
            ((TextView) wordView.findViewById(R.id.tv_py)).setText(spellBean.getPyShow());
        } else {
            ((TextView) wordView.findViewById(R.id.tv_py)).setVisibility(View.GONE);
        }

        return wordView;
    }

    /**
     * 初始化文章时间
     *
     * @param length 时长，单位：秒
     */
    private void initReadTime(int length) {
        // Splits seconds for the timer. For example, 3725 gives 1 hour, 2 minutes and 5 seconds.
        long hour = length / 3600;
        long minute = length % 3600 / 60;
        long second = length % 3600 % 60;
        tv_end_time.initTime(hour, minute, second);
    }

    /**
     * 下一段
     */
    private void nextParagraph(boolean isChangeFont) {
        try {
            // Past the last paragraph only a toast is shown and the index stays the same.
            if (curSoeIndex + 1 >= soeParagraphBeanList.size()) {
                UiUtils.showToast(instance, "已经是最后一段");
                return;
            }
            maxWordLen = 1;
            curSoeIndex += 1;
            strList = new ArrayList<>();
            curSoeParagraphBean = soeParagraphBeanList.get(curSoeIndex);
            strArray = SchoolUtils.str2StrArray(curSoeParagraphBean.getEva_text());
            strArrayList = SchoolUtils.array2List(strArray);
            pyArray = curSoeParagraphBean.getPinyin();
            int wordLen = strArray.length;

            // Paragraph mode lays out one bean per unit, with pinyin by index, in the scrolling
            // text view. Word mode builds the grid groups instead.
            if (SoeParagraphBean.evaModeParagraph.equals(curSoeParagraphBean.getEva_mode())) {
                for (int i = 0; i < wordLen; i++) {
                    SpellBean spell = new SpellBean();
                    if (pyArray != null && i < pyArray.length)
                        spell.setPyShow(pyArray[i]);
                    spell.setPinyinMode(curSoeParagraphBean.getShow_pinyin());
                    spell.setW(strArray[i]);
                    spell = PinyinUtil.dealShengYun(spell);
                    strList.add(spell);
                }
                tv_py.setStrList(strList);
                tv_py.setFontSize(wordFontSize - 6, wordFontSize);
                ll_pinyin.setVisibility(View.VISIBLE);

                ll_pinyin.scrollTo(0, 0);
                recyclerView.setVisibility(View.GONE);
            } else {
                // 逐字停顿显示
                wordList = new ArrayList<>();
                List<SpellBean> list_1 = new ArrayList<>();
                SpellBean spell = new SpellBean();
                for (int i = 0; i < wordLen; i++) {
                    // "|" closes a group and starts a new list. A group is added when the next
                    // unit is "|" or the text ends. For example, [春,天,|,来] gives [[春,天],[来]] and
                    // maxWordLen 2. A fresh bean is created on every pass so that no bean is
                    // shared between slots.
                    if ("|".equals(strArray[i])) {
                        list_1 = new ArrayList<>();
                    } else {
                        spell.setW(strArray[i]);
                        if (pyArray != null && i < pyArray.length)
                            spell.setPyShow(pyArray[i]);
                        spell.setPinyinMode(curSoeParagraphBean.getShow_pinyin());
                        list_1.add(PinyinUtil.dealShengYun(spell));
                    }
                    if (i + 1 == wordLen || (i + 1 < wordLen && "|".equals(strArray[i + 1]))) {
                        wordList.add(list_1);
                        if (maxWordLen < list_1.size())
                            maxWordLen = list_1.size();
                    }
                    spell = new SpellBean();
                }
                curSoeParagraphBean.setMaxWordLen(maxWordLen);
                initListView();
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.scrollTo(0, 0); // 默认显示第一行字
                ll_pinyin.setVisibility(View.GONE);
            }
            // 文字显示结束

            tv_title.setText(curSoeParagraphBean.getTitle()); // 标题
            tv_index.setText("(" + (curSoeIndex + 1) + "/" + soeParagraphBeanList.size() + ")"); //下标显示

            // A font-size change only redraws the text; the timers, sounds and countdown are left
            // as they are.
            if (isChangeFont) {
                return;
            }
            if (imgLoading.getVisibility() == View.GONE) {
                devibels_view.setVolume(0);
                devibels_view.setVisibility(View.VISIBLE);
                devibels_view.setVisibility(View.GONE);
            }

            tv_score.setVisibility(View.GONE);
            tv_right.setVisibility(View.INVISIBLE);
            initReadTime(curSoeParagraphBean.getMax_time());// 初始化结束时间
            tv_end_time.onPause(); // 暂停
            // The countdown is set one second longer than the paper's count_down. It starts when
            // message 1 is handled.
            tv_count_time.initTime(soePaper.getData().getDetail().getCount_down() + 1); // 设置倒数时间
            handler.sendEmptyMessage(1);
        } catch (Exception E) {
            SchoolUtils.Log(E.getMessage());
        }
    }

    /**
     * 用已保存的录音进行流评测
     */
    private void startStreamSOE() {
        // Re-scores the saved paragraph recording. With audio_source "-1" the evaluator takes
        // audio from writeAudio, so the whole file is written in one block after a 200 ms pause
        // and then evaluation is stopped. The result comes back through the same onResult path.
        try {
            SchoolUtils.showProgressDialog(instance, "生成评测报告中……");
            SchoolUtils.Log("启动流评测");
            // 初始化设置参数
            if(curSoeParagraphBean == null || mIse == null)
                return;

            initSpeechEvaluator(false);
            mIse.setParameter("audio_source", "-1");
            String eva_text = curSoeParagraphBean.getEva_text();
            String text_ = !StringUtils.isNullOrEmpty(curSoeParagraphBean.getCustom_eva_text()) ?
                    curSoeParagraphBean.getCustom_eva_text() :
                    eva_text;
            int startCode = mIse.startEvaluating(text_, null, mEvaluatorListener);

            // If the evaluator refuses to start, confirming the dialog goes back through
            // soeErrorRetry, which offers the same retry choices again.
            if (startCode != ErrorCode.SUCCESS) {
                SchoolUtils.confirmDialog(instance, "录制失败，请重试！" + startCode, "系统提示", "重试", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {
                        if (isConfirm)
                            soeErrorRetry("流评测失败");
                    }
                });
            } else {
                byte[] audioData = FileUtil.readFile(curSoeParagraphBean.getPath());
                try {
                    new Thread();
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                // 写入数据
                if (audioData != null && audioData.length > 0)
                    mIse.writeAudio(audioData, 0, audioData.length);
                else
                    soeErrorRetry("流评测失败 audio is null");

                mIse.stopEvaluating();
            }
        } catch (Exception e) {
            SchoolUtils.Log("startStreamSOE:" + e.getMessage());
            soeErrorRetry("流评测异常" + e.getMessage());
        }
    }

    /**
     * Starts a live recording with a new saved file and the paragraph's custom evaluation text
     * when it is set. The reading timer only starts once the evaluator has accepted the start; a
     * refused start offers to call this method again.
     */
    public void onRecord() {
        try {
            devibels_view.setVisibility(View.VISIBLE);
            initReadTime(curSoeParagraphBean.getMax_time());
            // 初始化设置参数 true 保存录制
            initSpeechEvaluator(true);
            String eva_text = curSoeParagraphBean.getEva_text();
            String text_ = !StringUtils.isNullOrEmpty(curSoeParagraphBean.getCustom_eva_text()) ?
                    curSoeParagraphBean.getCustom_eva_text() :
                    eva_text;
            int startCode = mIse.startEvaluating(text_, null, mEvaluatorListener);

            if (startCode != ErrorCode.SUCCESS) {
                SchoolUtils.confirmDialog(instance, "录制失败，请重试！" + startCode, "系统提示", "重试", "", true, new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {
                        if (isConfirm)
                            onRecord();
                    }
                });
            } else {
                tv_end_time.start();
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            UiUtils.showToast(instance, "数据处理失败！");
        }
    }

    @Override
    public void back(View view) {
        SchoolUtils.confirmDialog(instance, "确定要退出评测吗？", "系统提示", "退出", "继续", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                if (isConfirm) {
                    mIse.stopEvaluating();
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirmation, and the key is consumed. Other keys are not
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return false;
    }

    private void initPopWindow() {
        // sy holds the display width and sx the height; the width is used as the popup's width.
        // The popup and its seek bar are built on the first call and then reused.
        int sy = getWindowManager().getDefaultDisplay().getWidth(); // 宽
        int sx = getWindowManager().getDefaultDisplay().getHeight(); // 高
        if (popupWindow == null) {
            pupwindow = getLayoutInflater().inflate(R.layout.pop_soe_set, null);
            popupWindow = new PopupWindow(pupwindow, sy, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 透明背景
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            SeekBar mSeekBar = (SeekBar) pupwindow.findViewById(R.id.mSeekBar);
            int index = 0;
            // The seek bar starts at the position of the current size: index times 50.
            for (int fontSize : wordFontSizeArray) {
                if (fontSize == wordFontSize) {
                    mSeekBar.setProgress(index * 50);
                }
                index++;
            }
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snaps the bar to 0, 50 or 100, which map to size indices 0, 1 and 2. A
                    // progress of exactly 33 takes the middle branch.
                    if (seekBar.getProgress() < 33) {
                        seekBar.setProgress(0);
                        setWordFontSize(0);
                    } else if (33 <= seekBar.getProgress() && seekBar.getProgress() < 66) {
                        seekBar.setProgress(50);
                        setWordFontSize(1);
                    } else {
                        seekBar.setProgress(100);
                        setWordFontSize(2);
                    }
                }
            });
        }
        int h;
        // 显示在 rl_bg 所在的高度
        int[] location = new int[2];
        // The popup is placed at the screen y of rl_bg, so it appears just over the reading area.
        rl_bg.getLocationOnScreen(location);
        h = location[1];
        popupWindow.showAtLocation(layout_title, Gravity.TOP, 0, h);
    }


    private void initMediaPlayer() {
        try {
            // The cue sound is prepared from the assets. When it finishes playing, it sets the
            // second half of the start-recording condition. If the asset cannot be opened, the
            // player may be left unprepared.
            AssetFileDescriptor afd = getAssets().openFd("du.mp3");
            mediaPlayerDu = new MediaPlayer();
            mediaPlayerDu.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());//设置音频文件的相关属性
            afd.close();
            mediaPlayerDu.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    duPlayOver = true;
                    if (countTimeOver && duPlayOver) {
                        startRecordUI();
                    }
                }
            });
            mediaPlayerDu.prepare();// 准备播放音频
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initMediaPlayerWaiting() {
        try {
            // The waiting sound plays during the countdown and is paused when the cue sound
            // starts.
            AssetFileDescriptor afd = getAssets().openFd("waiting.mp3");
            mediaPlayerWaiting = new MediaPlayer();
            mediaPlayerWaiting.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());//设置音频文件的相关属性
            afd.close();
            mediaPlayerWaiting.prepare();// 准备播放音频
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void startRequestPermission() {
        // 统计未授权的权限数量
        int count = 0;
        // Counts the permissions not yet granted. If any are missing, all of them are requested
        // with code 321; otherwise the paper is loaded straight away.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        if (count != 0) {
            ActivityCompat.requestPermissions(this, permissions, 321);
        } else {
            getPaperData();
        }
    }

    @Override
    public void showDialogTipUserGoToAppSettting() {
        // Explains that storage and microphone permissions are required. Confirming opens the app
        // settings, which onRestart checks again on return; otherwise the activity closes.
        SchoolUtils.confirmDialog(this, "请在-应用设置-权限-中，允许寻声朗读使用存储权限、麦克风权限", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                if (isConfirm) {
                    goToAppSetting();
                } else {
                    finish();
                }
            }
        });
    }
}
