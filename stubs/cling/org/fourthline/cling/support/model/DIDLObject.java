// Stand-in for Cling's DIDL-Lite object (org.fourthline.cling.support.model): a media item's id,
// parent, title, creator, UPnP class and resources.
package org.fourthline.cling.support.model;

import java.util.Arrays;
import java.util.List;

public abstract class DIDLObject {
    private final String id;
    private final String parentID;
    private final String title;
    private final String creator;
    private final Class clazz;
    private final List<Res> resources;

    protected DIDLObject(String id, String parentID, String title, String creator, Class clazz, Res... resources) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.clazz = clazz;
        this.resources = Arrays.asList(resources);
    }

    public String getId() { return id; }
    public String getParentID() { return parentID; }
    public String getTitle() { return title; }
    public String getCreator() { return creator; }
    /**
     * Always true here, where Cling's DIDL objects keep a restricted flag that can be set.
     */
    public boolean isRestricted() { return true; }
    public Class getClazz() { return clazz; }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public static class Class {
        private final String value;

        public Class(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
