/*
 * Holds one evaluation item in three parts. The first is the text and settings sent for scoring
 * (eva_text, custom_eva_text, pinyin, eva_mode and related fields). The second is working state
 * kept in code, such as the SpellBean lists, path, time length and volume totals. The third is the
 * returned EvaResultBean with overall scores and per-word SpellBean results. When Gson is set to
 * exclude unannotated fields, only the @Expose fields are read or written; the rest change only
 * through their setters.
 */
package com.zennolia.app.school.modules.soe.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SoeParagraphBean {

    private String id;
    @Expose
    private EvaResultBean eva_result;
    /**
     * Nested lists of SpellBean, kept beside the flat list in strList. Both references are stored
     * and returned as given, with no copying, so every caller shares the same lists.
     */
    private List<List<SpellBean>> wordList;
    private List<SpellBean> strList;
    /**
     * Only stored here; nothing in this class derives it from wordList or keeps the two in step.
     */
    private int maxWordLen;
    private String path;
    /**
     * Read through isEnd() and written through setEnd(), following the boolean getter naming for a
     * field itself called isEnd.
     */
    private boolean isEnd;

    @Expose
    private String example_wave;
    private float speech_speed;
    @Expose
    private boolean show_pinyin;
    @Expose
    private String audio_path;
    @Expose
    private String title;
    @Expose
    private String custom_eva_text;
    @Expose
    private String eva_text;
    /**
     * The array is stored and returned by reference, so changing an element through any holder
     * changes it for all of them.
     */
    @Expose
    private String[] pinyin;
    @Expose
    private String xf_eva_mode;
    private float time_len;
    private int max_time = 120;
    private int min_time = 10;
    private int min_completion = 20;
    @Expose
    private String eva_mode;

    /**
     * Public static but not final, so an assignment anywhere changes the value every caller sees.
     * They are Strings, so comparing them with eva_mode needs equals rather than ==.
     */
    public static String evaModeParagraph = "paragraph";
    public static String evaModeWord = "word";

    private long volumeSum, volumeCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EvaResultBean getEva_result() {
        return eva_result;
    }

    public long getVolumeSum() {
        return volumeSum;
    }

    public void setVolumeSum(long volumeSum) {
        this.volumeSum = volumeSum;
    }

    public long getVolumeCount() {
        return volumeCount;
    }

    public void setVolumeCount(long volumeCount) {
        this.volumeCount = volumeCount;
    }

    public void setEva_result(EvaResultBean eva_result) {
        this.eva_result = eva_result;
    }

    public int getMaxWordLen() {
        return maxWordLen;
    }

    public void setMaxWordLen(int maxWordLen) {
        this.maxWordLen = maxWordLen;
    }

    public float getTime_len() {
        return time_len;
    }

    public void setTime_len(float time_len) {
        this.time_len = time_len;
    }

    public String getXf_eva_mode() {
        return xf_eva_mode;
    }

    public void setXf_eva_mode(String xf_eva_mode) {
        this.xf_eva_mode = xf_eva_mode;
    }

    public boolean getShow_pinyin() {
        return show_pinyin;
    }

    public void setShow_pinyin(boolean show_pinyin) {
        this.show_pinyin = show_pinyin;
    }

    public String getCustom_eva_text() {
        return custom_eva_text;
    }

    public void setCustom_eva_text(String custom_eva_text) {
        this.custom_eva_text = custom_eva_text;
    }

    public String getEva_text() {
        return eva_text;
    }

    public void setEva_text(String eva_text) {
        this.eva_text = eva_text;
    }

    public String[] getPinyin() {
        return pinyin;
    }

    public void setPinyin(String[] pinyin) {
        this.pinyin = pinyin;
    }

    public int getMax_time() {
        return max_time;
    }

    public void setMax_time(int max_time) {
        this.max_time = max_time;
    }

    public int getMin_time() {
        return min_time;
    }

    public void setMin_time(int min_time) {
        this.min_time = min_time;
    }

    public int getMin_completion() {
        return min_completion;
    }

    public void setMin_completion(int min_completion) {
        this.min_completion = min_completion;
    }

    public String getExample_wave() {
        return example_wave;
    }

    public void setExample_wave(String example_wave) {
        this.example_wave = example_wave;
    }

    public float getSpeech_speed() {
        return speech_speed;
    }

    public void setSpeech_speed(float speech_speed) {
        this.speech_speed = speech_speed;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public List<List<SpellBean>> getWordList() {
        return wordList;
    }

    public void setWordList(List<List<SpellBean>> list) {
        this.wordList = list;
    }

    public List<SpellBean> getStrList() {
        return strList;
    }

    public void setStrList(List<SpellBean> strList) {
        this.strList = strList;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getEva_mode() {
        return eva_mode;
    }

    public void setEva_mode(String eva_mode) {
        this.eva_mode = eva_mode;
    }

    /**
     * Result block held in eva_result: overall float scores, each 0 until filled, plus the
     * per-word SpellBean list in words.
     */
    public static class EvaResultBean {
        @Expose
        private float speech_speed;
        @Expose
        private float phone_score;
        @Expose
        private float tone_score;
        /**
         * emotion_score and accuracy_score are public while the other scores are private, so these
         * two can also be written directly, bypassing the setters.
         */
        @Expose
        public float emotion_score;
        @Expose
        public float accuracy_score;
        @Expose
        private float fluency_score;
        @Expose
        private float integrity_score;
        @Expose
        private float total_score;
        /**
         * The same SpellBean type used by wordList and strList. The list is stored and returned
         * without copying.
         */
        @Expose
        private List<SpellBean> words;

        public float getSpeech_speed() {
            return speech_speed;
        }

        public void setSpeech_speed(float speech_speed) {
            this.speech_speed = speech_speed;
        }

        public List<SpellBean> getWords() {
            return words;
        }

        public void setWords(List<SpellBean> words) {
            this.words = words;
        }

        public float getEmotion_score() {
            return emotion_score;
        }

        public void setEmotion_score(float emotion_score) {
            this.emotion_score = emotion_score;
        }

        public float getAccuracy_score() {
            return accuracy_score;
        }

        public void setAccuracy_score(float accuracy_score) {
            this.accuracy_score = accuracy_score;
        }


        public float getTotal_score() {
            return total_score;
        }

        public void setTotal_score(float total_score) {
            this.total_score = total_score;
        }

        public float getPhone_score() {
            return phone_score;
        }

        public void setPhone_score(float phone_score) {
            this.phone_score = phone_score;
        }

        public float getFluency_score() {
            return fluency_score;
        }

        public void setFluency_score(float fluency_score) {
            this.fluency_score = fluency_score;
        }

        public float getTone_score() {
            return tone_score;
        }

        public void setTone_score(float tone_score) {
            this.tone_score = tone_score;
        }

        public float getIntegrity_score() {
            return integrity_score;
        }

        public void setIntegrity_score(float integrity_score) {
            this.integrity_score = integrity_score;
        }
    }

}
