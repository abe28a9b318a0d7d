/*
 * Serializable record of one scheduled lesson, with public fields for ids, names, times, counters
 * and state flags and no logic of its own.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;

public class Course implements Serializable {
	public String avatar;
	/**
	 * Counts such as this, homework_count and depletion_course_num are stored as text, so callers
	 * must parse them before doing arithmetic.
	 */
	public String check_count;
	public String class_id;
	public String class_name;
	public String classroom_id;
	public String classroom_name;
	public int comment_state;
	public String content;
	public String course_id;
	public String course_name;
	public String create_time;
	public String depletion_course_num;
	public boolean disabled;
	public int end_state;
	public String end_time;
	public String help_teacher_id;
	public String homework_count;
	public boolean ishomework;
	public String period_id;
	public String schedule_id;
	public String school_id;
	public boolean sign_status;
	public String start_time;
	public boolean status;
	public String teacher_id;
	public String teacher_name;
}
