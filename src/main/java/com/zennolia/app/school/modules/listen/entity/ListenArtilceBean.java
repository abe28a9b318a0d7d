package com.zennolia.app.school.modules.listen.entity;

import java.io.Serializable;
import java.util.List;

public class ListenArtilceBean implements Serializable {
    private ListenArtilceBean.DataBean data;

    public ListenArtilceBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListenArtilceBean.DataBean.ArtilceListBean> artilce_list;

        public List<ListenArtilceBean.DataBean.ArtilceListBean> getArtilce_list() {
            return artilce_list;
        }

        public static class ArtilceListBean implements Serializable {
            private String link;
            private String image;
            private String title;
            private ListenArtilceBean.DataBean.ArtilceListBean.ChannellistBean channellist;

            public String getLink() {
                return link;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public ListenArtilceBean.DataBean.ArtilceListBean.ChannellistBean getChannellist() {
                return channellist;
            }

            public static class ChannellistBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
