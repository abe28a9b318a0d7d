/*
 * Serializable record of one evaluation's language, category, rejection flag, positions, scores
 * and content, plus the Sentence list that subclasses format.
 */
package com.zennolia.app.school.components.iFlyXml;

import com.zennolia.app.school.components.iFlyXml.entity.Sentence;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {

	public String language;

	public String category;

	public boolean is_rejected;

	public String except_info;

	/**
	 * ReadSentenceResult prints time_len only for Chinese results.
	 */
	public int time_len;

	public int beg_pos;

	public int end_pos;

	public float tone_score;

	public float total_score;

	public float integrity_score;

	public float phone_score;

	public float fluency_score;

	public float accuracy_score;

	public float emotion_score;

	public String content;

	public ArrayList<Sentence> sentences;

}
