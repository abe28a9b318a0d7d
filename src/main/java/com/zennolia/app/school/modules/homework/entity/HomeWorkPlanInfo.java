/*
 * Holds a list of plan items, each with a task id, a title and an int duration. Unlike the reply
 * beans, every field here has a setter, so callers build the object themselves. setItemList stores
 * the list it is given without copying it.
 */
package com.zennolia.app.school.modules.homework.entity;

import java.io.Serializable;
import java.util.List;

public class HomeWorkPlanInfo implements Serializable {
    private List<HomeWorkPlanInfo.TaskBean> itemList;

    public List<HomeWorkPlanInfo.TaskBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<HomeWorkPlanInfo.TaskBean> itemList) {
        this.itemList = itemList;
    }

    public static class TaskBean implements Serializable {
        /**
         * Reads 0 until setDuration is called.
         */
        private int duration;
        private String title;
        private String taskId;

        public String getTaskId() {
            return taskId;
        }

        public String getTitle() {
            return title;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
