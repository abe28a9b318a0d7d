package com.lorvivio;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipMD5Entity implements Parcelable {
    public OffLineSourceEnum shareType;
    public JSONObject resourceJson;
    public String zipMD5;
    public boolean isSaveSuccess = false;

    public ZipMD5Entity() {
    }

    /**
     * Empty, null or malformed input leaves zipMD5 null and isSaveSuccess false.
     */
    public ZipMD5Entity(String md5) {

        paraseMD5(md5);
    }

    //解析md5
    private void paraseMD5(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(md5);
            // opt accessors do not throw on missing keys: they give false and an empty string
            // instead.
            isSaveSuccess = json.optBoolean("isSaveSuccess");
            zipMD5 = json.optString("zipMD5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts entries other than the two bookkeeping keys, e.g.
     * {"a":"1","b":"2","zipMD5":"x"} gives 2. An empty object gives 0, and unparseable input
     * gives 0.
     */
    public int getJSONLength(String md5Str) {
        int  count = 0;
        try {
            JSONObject json = new JSONObject(md5Str);
            if (json.has("isSaveSuccess")) {
                json.remove("isSaveSuccess");
            }
            if (json.has("zipMD5")) {
                json.remove("zipMD5");
            }
            String jsonString = json.toString();
            String[] temp = jsonString.split(",");
            count = json.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the value stored under key, converted to a string by optString. A missing key gives
     * optString's empty result, and malformed JSON is caught, so the initial value is returned.
     */
    public String loadMD5(String jsonStr, String key) {
        String value = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            value = json.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Mutates the caller's json in place, then saves the whole object under the fixed preference
     * key "ssound_sdk" with apply(), which writes asynchronously. For example, {} with key "a",
     * md5 "m" and zip "z" becomes {"a":"m","isSaveSuccess":true,"zipMD5":"z"}; getJSONLength on
     * that string gives 1. A JSONException can only come from put, and it stops the save.
     */
    public void saveMD5( JSONObject json, SharedPreferences sharedPreferences, String key, String md5 , String zip) {
        try {
            json.put(key, md5);
            json.put("isSaveSuccess", true);
            json.put("zipMD5", zip);
            sharedPreferences.edit().putString("ssound_sdk", json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void addResourcePath(File file, List<String> resPaths, OffLineSourceEnum shareType) {
        //根目录
        File offlineEngineRoot = new File(file.getAbsoluteFile() + "/eval/");
        // listFiles returns null when the root is missing or is not a directory; the list is then
        // left unchanged.
        File[] resourceDirs = offlineEngineRoot.listFiles();
        if (resourceDirs == null) {
            return;
        }
        for (int r = 0; r < resourceDirs.length; r++) {
            File resourceDir = resourceDirs[r];
            if (!resourceDir.isDirectory()) {
                continue;
            }
            File[] resources = resourceDir.listFiles();
            for (int i = 0; i < resources.length; i++) {
                File resource = resources[i];
                String name = resource.getName();
                if (name.startsWith("chn.char_utf8") || name.startsWith("version")) {
                    continue;
                }
                // SOURCE_CH drops names starting with "eng", SOURCE_EN drops names starting with
                // "chn", and SOURCE_BOTN keeps everything; any other value adds nothing. For
                // example, with entries chn.snt and eng.wrd, CH keeps only chn.snt and EN keeps
                // only eng.wrd.
                switch (shareType) {
                    case SOURCE_CH:
                        if (!name.startsWith("eng")) {
                            if (resource.isDirectory()) {
                                File[] files = resource.listFiles();
                                for (int j = 0; j < files.length; j++) {
                                    File file1 = files[j];
                                    resPaths.add(file1.getPath());
                                }
                            } else {
                                resPaths.add(resource.getPath());
                            }
                        }
                        break;
                    case SOURCE_EN:
                        if (!name.startsWith("chn")) {
                            if (resource.isDirectory()) {
                                File[] files = resource.listFiles();
                                for (int j = 0; j < files.length; j++) {
                                    File file1 = files[j];
                                    resPaths.add(file1.getPath());
                                }
                            } else {
                                resPaths.add(resource.getPath());
                            }
                        }
                        break;
                    case SOURCE_BOTN:
                        if (resource.isDirectory()) {
                            File[] files = resource.listFiles();
                            for (int j = 0; j < files.length; j++) {
                                File file1 = files[j];
                                resPaths.add(file1.getPath());
                            }
                        } else {
                            resPaths.add(resource.getPath());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Always returns a fresh list, which is empty when the eval root does not exist.
     */
    public static List<String> addResourcePathList(File file, OffLineSourceEnum shareType) {
        List<String> list = new ArrayList<>();
        addResourcePath(file, list, shareType);
        return list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ZipMD5Entity{" +
                "shareType=" + shareType +
                ", resourceJson=" + resourceJson +
                ", zipMD5='" + zipMD5 + '\'' +
                ", isSaveSuccess=" + isSaveSuccess +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two fields are written, and the boolean is stored as byte 1 or 0; the Parcel
        // constructor must read them in the same order.
        dest.writeString(this.zipMD5);
        dest.writeByte(this.isSaveSuccess ? (byte) 1 : (byte) 0);
    }

    protected ZipMD5Entity(Parcel in) {
        this.zipMD5 = in.readString();
        this.isSaveSuccess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ZipMD5Entity> CREATOR = new Parcelable.Creator<ZipMD5Entity>() {
        @Override
        public ZipMD5Entity createFromParcel(Parcel source) {
            return new ZipMD5Entity(source);
        }

        @Override
        public ZipMD5Entity[] newArray(int size) {
            return new ZipMD5Entity[size];
        }
    };
}
