/*
 * Holds data with a list of articles, each with link, image and title strings and a nested
 * channellist that carries only a name.
 */
package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;
import java.util.List;

public class ListenArtilceBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ArtilceListBean> artilce_list;

        public List<ArtilceListBean> getArtilce_list() {
            return artilce_list;
        }

        public static class ArtilceListBean implements Serializable {
            private String link;
            private String image;
            private String title;
            /**
             * channellist is a single object, not a list. Nothing here creates it, so
             * getChannellist needs a null check before its name is read.
             */
            private ChannellistBean channellist;

            public String getLink() {
                return link;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public ChannellistBean getChannellist() {
                return channellist;
            }

            /**
             * ChannellistBean is Serializable too, so serializing an article also reaches this
             * object without error.
             */
            public static class ChannellistBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
