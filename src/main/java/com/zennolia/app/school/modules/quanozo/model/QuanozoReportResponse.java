/*
 * Response model for a reading report: BaseResponse's fields plus one bean with the total time as
 * a number and as display text, a book count and a share URL.
 */
package com.zennolia.app.school.modules.quanozo.model;

import com.zennolia.app.school.base.BaseResponse;

public class QuanozoReportResponse extends BaseResponse{

    private QuanozoReportBean data;

    public QuanozoReportBean getData() {
        return data;
    }

    public void setData(QuanozoReportBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, tied to an enclosing QuanozoReportResponse instance.
     */
    public class QuanozoReportBean {

        /**
         * The finish views show this text as-is in the time label, so no formatting is derived
         * from all_time there.
         */
        private String all_time_cn;
        private int all_time;
        /**
         * The finish views append " 本", so 3 is shown as "3 本".
         */
        private int all_book_count;
        private String share_url;

        public String getAll_time_cn() {
            return all_time_cn;
        }

        public void setAll_time_cn(String all_time_cn) {
            this.all_time_cn = all_time_cn;
        }

        public int getAll_time() {
            return all_time;
        }

        public void setAll_time(int all_time) {
            this.all_time = all_time;
        }

        public int getAll_book_count() {
            return all_book_count;
        }

        public void setAll_book_count(int all_book_count) {
            this.all_book_count = all_book_count;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
