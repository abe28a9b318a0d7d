/*
 * Four strings, program_type, user_name, path and platform, each with a setter, so the object can
 * be built in app code as well as parsed.
 */
package com.zennolia.app.school.modules.webview.entity;

import java.io.Serializable;

public class OpenMiniProgramBean implements Serializable {
    private String program_type;
    private String user_name;
    private String path;
    /**
     * Has a setter but no getter, so it is read only reflectively, for example by Gson.
     */
    private String platform;

    public String getUser_name() {
        return user_name;
    }

    public String getPath() {
        return path;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
