/*
 * Reply of the evaluation details request: getData() holds the student's detail and the list of
 * options to score. ExaminationActivity reads the nested data, shows detail's user_name and copies
 * options into its own list.
 */
package com.zennolia.app.school.modules.soeteacher.entity;

import java.io.Serializable;
import java.util.List;

public class SoeMainBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private DetailBean detail;
        /**
         * The getter returns this list itself; ExaminationActivity adds these same OptionsBean
         * objects to its list, so scoring one changes the object held by this reply too.
         */
        private List<OptionsBean> options;

        public DetailBean getDetail() {
            return detail;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        /**
         * Six string fields, each read through a getter, with no setters.
         */
        public static class DetailBean implements Serializable {
            private String user_name;
            private String phone;
            private String location;
            private String age;
            private String training_age;
            private String gender;

            public String getUser_name() {
                return user_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getLocation() {
                return location;
            }

            public String getAge() {
                return age;
            }

            public String getTraining_age() {
                return training_age;
            }

            public String getGender() {
                return gender;
            }
        }
    }
}
