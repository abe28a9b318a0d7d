/*
 * Carries three strings through a Parcel: taskId, filled from the task_id key via Gson's
 * SerializedName, plus example_url and position under their own key names. writeToParcel and the
 * Parcel constructor handle the fields in the same order, which lets CREATOR rebuild an equal
 * object.
 */
package com.zennolia.app.school.modules.muse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A work's task ("task_info"): its id, its example reading and its position.
 */
public class TaskInfoEntity implements Parcelable {
    /**
     * Without this annotation Gson would look for a taskId key and leave the field null.
     */
    @SerializedName("task_id")
    private String taskId;
    private String example_url;
    private String position;

    public String getTaskId() {
        return taskId;
    }

    public String getExample_url() {
        return example_url;
    }

    public String getPosition() {
        return position;
    }

    public TaskInfoEntity() {
    }

    protected TaskInfoEntity(Parcel in) {
        // Reads must follow writeToParcel's order exactly: taskId, then example_url, then
        // position. All three are strings, so a reordering raises no error and silently swaps
        // values.
        this.taskId = in.readString();
        this.example_url = in.readString();
        this.position = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.example_url);
        dest.writeString(this.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TaskInfoEntity> CREATOR = new Parcelable.Creator<TaskInfoEntity>() {
        @Override
        public TaskInfoEntity createFromParcel(Parcel source) {
            return new TaskInfoEntity(source);
        }

        @Override
        public TaskInfoEntity[] newArray(int size) {
            return new TaskInfoEntity[size];
        }
    };
}
