/*
 * Serializable holder for the read_sentence Result within a paper result, with bean-style
 * accessors.
 */
package com.zennolia.app.school.components.iFlyXml;

import java.io.Serializable;

public class RecPaper implements Serializable{

	public Result read_sentence;//朗读评测
	public Result getRead_sentence() {
		return read_sentence;
	}
	public void setRead_sentence(Result read_sentence) {
		this.read_sentence = read_sentence;
	}
}
