/*
 * Carries a combined search response: a status code, a message and one AllData payload that groups
 * four result lists, each beside a boolean flag. Every accessor only stores or returns a field,
 * with no checks and no defaults, so data and each list stay null until set and callers must
 * handle that.
 */
package com.zennolia.app.school.modules.search.entity;

import com.zennolia.app.school.entity21.GetCatBean;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;

import java.io.Serializable;
import java.util.List;

public class SuperSearchAllBean implements Serializable {

    private int code;
    private AllData data;
    private String meg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AllData getData() {
        return data;
    }

    public void setData(AllData data) {
        this.data = data;
    }

    public String getMeg() {
        return meg;
    }

    public void setMeg(String meg) {
        this.meg = meg;
    }

    /**
     * AllData is a non-static inner class, so each instance belongs to an enclosing
     * SuperSearchAllBean, and code outside needs an outer instance to create one (outer.new
     * AllData()). The class_list, member_list, task_list and works_list entries reuse item types
     * from other modules.
     */
    public class AllData {

        private List<ClassInfoBean.DataBean> class_list;
        /**
         * Each *_more flag defaults to false and changes only through its setter; note the flag
         * beside works_list is named work_more, without the s, in its field and accessors.
         */
        private boolean class_more;

        private List<TeacherInfoBean.DataBean> member_list;
        private boolean member_more;

        private List<FLDraftBean.DataBean.TaskListBean> task_list;
        private boolean task_more;

        private List<GetCatBean.DataBean> works_list;
        private boolean work_more;


        public boolean isWork_more() {
            return work_more;
        }

        public void setWork_more(boolean work_more) {
            this.work_more = work_more;
        }

        public List<GetCatBean.DataBean> getWorks_list() {
            return works_list;
        }

        public void setWorks_list(List<GetCatBean.DataBean> works_list) {
            this.works_list = works_list;
        }

        public boolean isTask_more() {
            return task_more;
        }

        public void setTask_more(boolean task_more) {
            this.task_more = task_more;
        }

        public List<FLDraftBean.DataBean.TaskListBean> getTask_list() {
            return task_list;
        }

        public void setTask_list(List<FLDraftBean.DataBean.TaskListBean> task_list) {
            this.task_list = task_list;
        }

        public boolean isClass_more() {
            return class_more;
        }

        public void setClass_more(boolean class_more) {
            this.class_more = class_more;
        }

        public List<ClassInfoBean.DataBean> getClass_list() {
            return class_list;
        }

        public void setClass_list(List<ClassInfoBean.DataBean> class_list) {
            this.class_list = class_list;
        }

        public boolean isMember_more() {
            return member_more;
        }

        public void setMember_more(boolean member_more) {
            this.member_more = member_more;
        }

        public List<TeacherInfoBean.DataBean> getMember_list() {
            return member_list;
        }

        public void setMember_list(List<TeacherInfoBean.DataBean> member_list) {
            this.member_list = member_list;
        }
    }
}
