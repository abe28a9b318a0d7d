/*
 * The outer class holds no data. CurseData wraps a list of Course, which is not imported and so
 * resolves from this package.
 */
package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable {

    public static class CurseData implements Serializable {
        private List<Course> list;

        public List<Course> getList() {
            return list;
        }
    }
}
