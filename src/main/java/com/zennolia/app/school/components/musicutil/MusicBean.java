/*
 * Plain data for one playlist entry; the inherited selected flag marks the entry MusicUtil is
 * playing.
 */
package com.zennolia.app.school.components.musicutil;

import com.zennolia.app.school.base.SelectedBean;

public class MusicBean extends SelectedBean {
	public String name;
	public String path;
	public String url;
	public int works_id;

	public MusicBean(String name, String path, String url ,int works_id) {
		super();
		this.name = name;
		this.path = path;
		this.url = url;
		this.works_id = works_id;
	}

	/**
	 * works_id stays 0 here, so toWorkDetailAct() skips this entry.
	 */
	public MusicBean(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public MusicBean(String name, String path, String url) {
		super();
		this.name = name;
		this.path = path;
		this.url = url;
	}

}
