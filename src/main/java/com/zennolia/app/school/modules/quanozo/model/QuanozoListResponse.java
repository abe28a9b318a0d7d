/*
 * Response model for a paged list of books: BaseResponse's fields plus one data bean holding the
 * current page number and the entries for that page. Each entry carries a book code, a cover image
 * URL and a jump URL, and the finish views read the entries through getData().getData().
 */
package com.zennolia.app.school.modules.quanozo.model;

import com.zennolia.app.school.base.BaseResponse;

import java.util.List;

public class QuanozoListResponse extends BaseResponse{

    private QuanozoDataBean data;

    public QuanozoDataBean getData() {
        return data;
    }

    public void setData(QuanozoDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing QuanozoListResponse
     * to be created.
     */
    public class QuanozoDataBean {

        private int current_page;
        /**
         * Entries of the current page. setBookListResponse in the finish views copies this list
         * with addAll, so it must be non-null by then.
         */
        private List<QuanozoBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public List<QuanozoBean> getData() {
            return data;
        }

        public void setData(List<QuanozoBean> data) {
            this.data = data;
        }
    }

    /**
     * Also a non-static inner class, so an instance needs an enclosing QuanozoListResponse. The
     * finish views load its cover_url as the row image and pass the whole entry to onItemPicked.
     */
    public class QuanozoBean {

        private String book_code;
        private String cover_url;
        private String jump_url;

        public String getBook_code() {
            return book_code;
        }

        public void setBook_code(String book_code) {
            this.book_code = book_code;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }


}
