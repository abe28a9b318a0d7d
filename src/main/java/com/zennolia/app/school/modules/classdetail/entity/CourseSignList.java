/*
 * Serializable sign-in result holding two integer counts and a list of MemberItemBean entries.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class CourseSignList implements Serializable {

	public int count;
	public int sign;
	public List<MemberItemBean> list;
}
