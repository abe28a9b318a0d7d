/*
 * Result subclass that adds a return code and a total score, which toString prints.
 */
package com.zennolia.app.school.components.iFlyXml;

public class FinalResult extends Result {

	public int ret;

	public float total_score;

	@Override
	public String toString() {
		return "返回值："+ret+"，总分："+total_score;
	}
}
