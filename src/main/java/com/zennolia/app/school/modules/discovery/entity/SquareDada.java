/*
 * Holds a response envelope whose data is a SquareInfo. The SquareInfo carries separate lists of
 * notices, activities, famous and nearby members, hot works, popular tasks, popularity and wealth
 * rankings, example readers and class promoters. Most of these lists share their element types
 * with the single-list holders in this package, for example popTask with PopulartasksData and
 * nationalRich with ConsumeranksData. A list taken from here can therefore be wrapped in one of
 * those holders directly. Every list is null until set.
 */
package com.zennolia.app.school.modules.discovery.entity;

import com.zennolia.app.school.modules.advert.PiazzaNoticeBean;
import com.zennolia.app.school.modules.readtutor.entity.ExampleReader;
import com.zennolia.app.school.modules.record.entity.HotWorksBean;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;

import java.io.Serializable;
import java.util.List;

public class SquareDada implements Serializable {
    private int code;
    private SquareInfo data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SquareInfo getData() {
        return data;
    }

    public void setData(SquareInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * SquareInfo is an inner class, not a static one. Each instance keeps a reference to its
     * enclosing SquareDada, and Java serialization of a SquareInfo also writes that outer object.
     */
    public class SquareInfo implements Serializable {
        private List<PiazzaNoticeBean> notice;

        public List<PiazzaNoticeBean> getNotice() {
            return notice;
        }

        public void setNotice(List<PiazzaNoticeBean> notice) {
            this.notice = notice;
        }

        /**
         * famousMember holds StarUserBean, like StartUserData. nearbyMember holds NearbyUserBean,
         * the same element type as FamoususersData.
         */
        private List<ActiveBean> activityList;
        private List<StarUserBean> famousMember;
        private List<NearbyUserBean> nearbyMember;
        private List<HotWorksBean> hotWorks;
        private List<HotPoetryBean> popTask;
        private List<PopularityBean> nationalPop;
        private List<WeelthBean> nationalRich;
        private List<ExampleReader> exampleReader;
        private List<Promoter> classPromoter;

        public List<ExampleReader> getExampleReader() {
            return exampleReader;
        }

        public void setExampleReader(List<ExampleReader> exampleReader) {
            this.exampleReader = exampleReader;
        }

        public List<Promoter> getClassPromoter() {
            return classPromoter;
        }

        public void setClassPromoter(List<Promoter> classPromoter) {
            this.classPromoter = classPromoter;
        }

        public List<ActiveBean> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<ActiveBean> activityList) {
            this.activityList = activityList;
        }

        public List<StarUserBean> getFamousMember() {
            return famousMember;
        }

        public void setFamousMember(List<StarUserBean> famousMember) {
            this.famousMember = famousMember;
        }

        public List<NearbyUserBean> getNearbyMember() {
            return nearbyMember;
        }

        public void setNearbyMember(List<NearbyUserBean> nearbyMember) {
            this.nearbyMember = nearbyMember;
        }

        public List<HotWorksBean> getHotWorks() {
            return hotWorks;
        }

        public void setHotWorks(List<HotWorksBean> hotWorks) {
            this.hotWorks = hotWorks;
        }

        public List<HotPoetryBean> getPopTask() {
            return popTask;
        }

        public void setPopTask(List<HotPoetryBean> popTask) {
            this.popTask = popTask;
        }

        public List<PopularityBean> getNationalPop() {
            return nationalPop;
        }

        public void setNationalPop(List<PopularityBean> nationalPop) {
            this.nationalPop = nationalPop;
        }

        public List<WeelthBean> getNationalRich() {
            return nationalRich;
        }

        public void setNationalRich(List<WeelthBean> nationalRich) {
            this.nationalRich = nationalRich;
        }
    }
}
