/*
 * Holds the download state of one work (status code, id, progress and byte counts) and can be
 * passed between Android components as a Parcelable. Status takes one of the DOWNLOAD_ constants,
 * which are plain ints and are not checked by the setters.
 */
package com.zennolia.app.school.modules.listen;

import android.os.Parcel;
import android.os.Parcelable;

public class WorksDownloads implements Parcelable {

    public final static int DOWNLOAD_NOT = 0;
    public final static int DOWNLOAD_STARTED = 1;
    public final static int DOWNLOAD_COMPLETED = 2;
    public final static int DOWNLOAD_PENDING = 3;
    public final static int DOWNLOAD_PAUSED = 4;

    public final static int DOWNLOAD_ERROR = 5;

    private int status;
    private String id;
    private int progress;
    /**
     * Stored as int, so byte counts above 2,147,483,647 cannot be represented.
     */
    private int totalBytes;
    private int soFarBytes;

    /**
     * The parameter order differs from the field and parcel order: id comes before status.
     */
    public WorksDownloads(String id, int status, int progress, int totalBytes,int soFar) {
        this.id = id;
        this.status = status;
        this.progress = progress;
        this.totalBytes = totalBytes;
        this.soFarBytes = soFar;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: status, id,
        // progress, totalBytes, soFarBytes. Changing one without the other shifts every later
        // field.
        dest.writeInt(this.status);
        dest.writeString(this.id);
        dest.writeInt(this.progress);
        dest.writeInt(this.totalBytes);
        dest.writeInt(this.soFarBytes);
    }

    /**
     * Leaves id null and all numbers 0, so status equals DOWNLOAD_NOT.
     */
    public WorksDownloads() {
    }

    protected WorksDownloads(Parcel in) {
        this.status = in.readInt();
        this.id = in.readString();
        this.progress = in.readInt();
        this.totalBytes = in.readInt();
        this.soFarBytes = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<WorksDownloads> CREATOR = new Parcelable.Creator<WorksDownloads>() {
        @Override
        public WorksDownloads createFromParcel(Parcel source) {
            return new WorksDownloads(source);
        }

        @Override
        public WorksDownloads[] newArray(int size) {
            return new WorksDownloads[size];
        }
    };

    @Override
    public String toString() {
        return "WorksDownloads{" +
                "status=" + status +
                ", id='" + id + '\'' +
                ", progress=" + progress +
                ", totalBytes=" + totalBytes +
                ", soFarBytes=" + soFarBytes +
                '}';
    }
}
