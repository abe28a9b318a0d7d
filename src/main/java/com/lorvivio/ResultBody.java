/*
 * Plain holder for one result: an integer code, a message, four identifier strings and a raw json
 * string. It can be filled through setters or rebuilt from a Parcel. writeToParcel and the
 * protected Parcel constructor walk the fields in the same order, one int followed by six strings,
 * and CREATOR calls that constructor. toString prints every field, json included.
 */
package com.lorvivio;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultBody implements Parcelable {

    private int code;
    private String message;
    private String tokenId;
    private String applicationId;
    private String requestId;
    private String recordId;
    private String json;

    public String getApplicationId() {
        return applicationId;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    public String getMessage() {
        return message;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        return "ResultBody{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", json='" + json + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, then the six strings in declaration order. The Parcel constructor
        // reads in exactly this sequence, so a new field must be added at the same position in
        // both places; otherwise every later string would land in the wrong field.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.tokenId);
        dest.writeString(this.applicationId);
        dest.writeString(this.requestId);
        dest.writeString(this.recordId);
        dest.writeString(this.json);
    }

    /**
     * Leaves code at 0 and every string null until the setters are called.
     */
    public ResultBody() {
    }

    protected ResultBody(Parcel in) {
        // Reads mirror writeToParcel one for one; a string written as null comes back as null.
        this.code = in.readInt();
        this.message = in.readString();
        this.tokenId = in.readString();
        this.applicationId = in.readString();
        this.requestId = in.readString();
        this.recordId = in.readString();
        this.json = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unmarshals a ResultBody.
     */
    public static final Creator<ResultBody> CREATOR = new Creator<ResultBody>() {
        @Override
        public ResultBody createFromParcel(Parcel source) {
            return new ResultBody(source);
        }

        @Override
        public ResultBody[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ResultBody[size];
        }
    };
}
