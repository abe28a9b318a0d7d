/*
 * Holds a list of picture entries, each with a URL and an integer upload state. Both entry fields
 * have setters, so an entry can be updated in place after it is created.
 */
package com.zennolia.app.school.entity21;

import java.util.List;

/**
 * 相册图片列表；upload_state为图片的上传状态
 */
public class PersonBean {
    /**
     * Never assigned in this class, so getData returns null until the field is filled from
     * outside.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img_url;
        private int upload_state;

        /**
         * Leaves upload_state at the int default of 0.
         */
        public DataBean(String img_url) {
            this.img_url = img_url;
        }

        public DataBean(String img_url, int upload_state) {
            this.img_url = img_url;
            this.upload_state = upload_state;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getUpload_state() {
            return upload_state;
        }

        public void setUpload_state(int upload_state) {
            this.upload_state = upload_state;
        }
    }
}
