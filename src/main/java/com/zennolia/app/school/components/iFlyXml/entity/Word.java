package com.zennolia.app.school.components.iFlyXml.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词类，用于Xml序列化操作
 * 
 */
public class Word implements Serializable {

	/**
	 * 单词拼写
	 */
	public String content;

	/**
	 * 单词的平均得分
	 */
	public float total_score;

	/**
	 * 单词在整篇朗读中的顺序，从 0 开始
	 */
	public int index;

	/**
	 * 单词在整篇朗读中的顺序，从 0 开始
	 */
	public int global_index;

	/**
	 * 诊断信息或者节点类型（-1-ignored, 0-former word, 1-used in official score calculation, 2-last word）
	 */
	public int dp_message;
	
	/**
	 * 对应的音频单词在音频中的起始位置。
	 */
	public int beg_pos;
	/**
	 * 单词结束时间相对音频起始时刻的时长。
	 */
	public int end_pos;
	
	/**
	 * 对应的音频单词在音频中的时长。
	 */
	public int time_len;
	/**
	 * 单词的音标符号
	 */
	public String symbol;
	/**
	 * 单词的每个音节
	 */
	public ArrayList<Syll> sylls;

}
