/*
 * Serializable container for one cast session: a video id and a list of VideosBean entries, each
 * with its own id, name, url and a playing flag that VideoListAdapter uses to highlight the row.
 */
package com.zennolia.app.school.third.cling.bean;

import java.io.Serializable;
import java.util.List;

public class TVVideo implements Serializable {
    private String video_id;
    /**
     * Null until setVideos runs; check before iterating.
     */
    private List<TVVideo.VideosBean> videos;

    public List<TVVideo.VideosBean> getVideos() {
        return videos;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideos(List<TVVideo.VideosBean> videos) {
        this.videos = videos;
    }

    public static class VideosBean implements Serializable {
        private String id;
        /**
         * Nothing here keeps this flag unique, so several entries can be marked playing at once.
         */
        private boolean playing;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public boolean isPlaying() {
            return playing;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
