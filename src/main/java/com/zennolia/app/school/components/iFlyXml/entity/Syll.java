package com.zennolia.app.school.components.iFlyXml.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音节类，用于Xml序列化操作
 */
public class Syll implements Serializable {

	/**
	 * 音素拼写
	 */
	public String content;

	/**
	 * 音素的标准发音文本
	 */
	public String symbol;

	/**
	 * 诊断信息或者节点类型（-1-ignored, 0-former word, 1-used in official score calculation, 2-last word）
	 */
	public int dp_message;

	/**
	 * 发音类型异常（weak, accent, ！！）
	 */
	public String rec_node_type;

	/**
	 * 音素起始时刻的时长（10ms为单位计数）
	 */
	public int beg_pos;

	/**
	 * 音素结束时刻的时长（10ms为单位计数）
	 */
	public int end_pos;

	/**
	 * 音素长度（10ms为单位计数）
	 */
	public int time_len;

	/**
	 * 音素评测信息列表
	 */
	public ArrayList<Phone> phones;
	
	/**
	 * Splits content on single spaces and joins the standard symbol of each piece in order.
	 * Content must be non-null; an empty content still yields one empty piece.
	 */
	public String getStdSymbol()
	{
		String[] phons = content.split(" ");
		String spty = "";
		for(int j=0;j<phons.length;j++)
		{
			spty+=Phone.getStdSymbol(phons[j]);
		}
		return spty;
	}
}
