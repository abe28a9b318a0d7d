package com.zennolia.app.school.components.iFlyXml.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 句子类，用于Xml序列化操作
 */
public class Sentence implements Serializable {

	/**
	 * 分数信息
	 */
	public float total_score;

	/**
	 * 句子文本内容
	 */
	public String content;
	
	/**
	 * 句子在整篇朗读中的顺序
	 */
	public int index;
	
	/**
	 * 句子在整篇朗读中的字数
	 */
	public int word_count;
	
	/**
	 * 对应的音频句子在音频中的起始位置。
	 */
	public int beg_pos;
	/**
	 * 句结束时间相对音频起始时刻的时长。
	 */
	public int end_pos;
	
	/**
	 * 对应的音频句子在音频中的时长。
	 */
	public int time_len;
	
	/**
	 * 该句的单词
	 */
	public ArrayList<Word> words;

}
