/*
 * Holds per-class clock-in task lists: a ClockTaskBean wraps a list of ClockTaskData, each
 * carrying level and day counts plus two lists of tasks. Every type here is Serializable and has
 * no setters, so nothing in this file sets a field. An absent String or List reads as null, an int
 * as 0 and a boolean as false.
 */
package com.zennolia.app.school.modules.school.clocktask.entity;

import java.io.Serializable;
import java.util.List;

public class ClockTaskBean implements Serializable {
    private List<ClockTaskData> data;

    public List<ClockTaskData> getData() {
        return data;
    }

    /**
     * current_days and total_days are Strings, so the caller must parse them for any arithmetic,
     * while class_id and level_id are ints.
     */
    public static class ClockTaskData implements Serializable {
        private String level_name;
        private String target;
        private String current_days;
        private String total_days;
        private List<WarmupTaskBean> warmup_task;
        private List<WorksTaskBean> works_task;
        private int class_id;
        private int level_id;
        private boolean is_passed;

        public String getLevel_name() {
            return level_name;
        }

        public String getTarget() {
            return target;
        }

        public String getCurrent_days() {
            return current_days;
        }

        public String getTotal_days() {
            return total_days;
        }

        public List<WarmupTaskBean> getWarmup_task() {
            return warmup_task;
        }

        public List<WorksTaskBean> getWorks_task() {
            return works_task;
        }

        public int getClass_id() {
            return class_id;
        }

        public int getLevel_id() {
            return level_id;
        }

        /**
         * Named the same as its field, is_passed, rather than with a separate is or get prefix.
         */
        public boolean is_passed() {
            return is_passed;
        }

        /**
         * WarmupTaskBean and WorksTaskBean have the same four fields, and in both task_id is a
         * String while exercise_id is an int.
         */
        public static class WarmupTaskBean implements Serializable {
            private String task_name;
            private boolean today_finished;
            private String task_id;
            private int exercise_id;

            public String getTask_name() {
                return task_name;
            }

            public boolean isToday_finished() {
                return today_finished;
            }

            public String getTask_id() {
                return task_id;
            }

            public int getExercise_id() {
                return exercise_id;
            }
        }

        public static class WorksTaskBean implements Serializable {
            private String task_name;
            private boolean today_finished;
            private String task_id;
            private int exercise_id;

            public String getTask_name() {
                return task_name;
            }

            public boolean isToday_finished() {
                return today_finished;
            }

            public String getTask_id() {
                return task_id;
            }

            public int getExercise_id() {
                return exercise_id;
            }
        }
    }
}
