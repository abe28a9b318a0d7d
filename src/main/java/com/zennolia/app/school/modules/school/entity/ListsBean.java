/*
 * Holds data.works_list, a list of WorksListBean entries, each with four strings and a selected
 * flag. The outer beans use Java serialization, while WorksListBean travels as a Parcelable. Its
 * parcel constructor and writeToParcel form one matched pair that must change together.
 */
package com.zennolia.app.school.modules.school.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's works that can be added to an album.
 */
public class ListsBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<WorksListBean> works_list;

        /**
         * Returns the held list itself, not a copy, so setSelected calls on its items are seen by
         * every holder of this bean.
         */
        public List<WorksListBean> getWorks_list() {
            return works_list;
        }

        /**
         * Parcelable: the checked works go back to the album screen in an Intent.
         */
        public static class WorksListBean implements Parcelable {
            private String works_id;
            private String works_name;
            private String listen_num;
            private String lyric_source;
            /**
             * The one field with a setter; it is parcelled as a single byte, 1 for true and 0 for
             * false.
             */
            private boolean selected;

            public WorksListBean() {
            }

            /**
             * Reads in the same order that writeToParcel writes: four strings, then the byte,
             * where any non-zero value gives true.
             */
            protected WorksListBean(Parcel in) {
                works_id = in.readString();
                works_name = in.readString();
                listen_num = in.readString();
                lyric_source = in.readString();
                selected = in.readByte() != 0;
            }

            /**
             * A field added here must be written at the same position the constructor reads it, or
             * every later value lands in the wrong field; flags is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(works_id);
                dest.writeString(works_name);
                dest.writeString(listen_num);
                dest.writeString(lyric_source);
                dest.writeByte((byte) (selected ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<WorksListBean> CREATOR = new Creator<WorksListBean>() {
                @Override
                public WorksListBean createFromParcel(Parcel in) {
                    return new WorksListBean(in);
                }

                @Override
                public WorksListBean[] newArray(int size) {
                    return new WorksListBean[size];
                }
            };

            public String getWorks_id() {
                return works_id;
            }

            public String getWorks_name() {
                return works_name;
            }

            public String getListen_num() {
                return listen_num;
            }

            public String getLyric_source() {
                return lyric_source;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
