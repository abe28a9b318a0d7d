/*
 * Holds three nested configuration objects (app config, ginger endpoints, logger endpoints) and
 * carries them across an Android Parcel. writeToParcel and the protected Parcel constructor handle
 * the three fields in the same fixed order, and CREATOR rebuilds an instance through that
 * constructor.
 */
package com.alleza.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BasicUrlsEntity implements Parcelable {

    private AppConfigEntity appConfig;
    private GingerEndpointsEntity gingerEndpoints;
    private LoggerEndpointsEntity loggerEndpoints;


    public AppConfigEntity getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfigEntity appConfig) {
        this.appConfig = appConfig;
    }



    public GingerEndpointsEntity getGingerEndpoints() {
        return gingerEndpoints;
    }

    public void setGingerEndpoints(GingerEndpointsEntity gingerEndpoints) {
        this.gingerEndpoints = gingerEndpoints;
    }

    public LoggerEndpointsEntity getLoggerEndpoints() {
        return loggerEndpoints;
    }

    public void setLoggerEndpoints(LoggerEndpointsEntity loggerEndpoints) {
        this.loggerEndpoints = loggerEndpoints;
    }

    @Override
    public String toString() {
        return "BasicUrlsEntity{" +
                "appConfig=" + appConfig +
                ", gingerEndpoints=" + gingerEndpoints +
                ", loggerEndpoints=" + loggerEndpoints +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or each field
        // would be read back as the wrong type. Each nested type must itself be Parcelable, and a
        // null field is written so that it reads back as null.
        dest.writeParcelable(this.appConfig, flags);
        dest.writeParcelable(this.gingerEndpoints, flags);
        dest.writeParcelable(this.loggerEndpoints, flags);
    }

    public BasicUrlsEntity() {
    }

    protected BasicUrlsEntity(Parcel in) {
        // Each field's own class loader is passed so readParcelable can find that type's CREATOR
        // when unmarshalling.
        this.appConfig = in.readParcelable(AppConfigEntity.class.getClassLoader());
        this.gingerEndpoints = in.readParcelable(GingerEndpointsEntity.class.getClassLoader());
        this.loggerEndpoints = in.readParcelable(LoggerEndpointsEntity.class.getClassLoader());
    }

    /**
     * Android locates this public static field by the name CREATOR to rebuild instances from a
     * Parcel, so it must keep this exact name.
     */
    public static final Parcelable.Creator<BasicUrlsEntity> CREATOR = new Parcelable.Creator<BasicUrlsEntity>() {
        @Override
        public BasicUrlsEntity createFromParcel(Parcel source) {
            return new BasicUrlsEntity(source);
        }

        @Override
        public BasicUrlsEntity[] newArray(int size) {
            return new BasicUrlsEntity[size];
        }
    };
}
