/*
 * Serializable top-level result that wraps a RecPaper, with bean-style accessors for rec_paper.
 */
package com.zennolia.app.school.components.iFlyXml;

import java.io.Serializable;

public class XmlResult implements Serializable{
	public RecPaper rec_paper;//试卷结果

	public RecPaper getRec_paper() {
		return rec_paper;
	}

	public void setRec_paper(RecPaper rec_paper) {
		this.rec_paper = rec_paper;
	}
}
