/*
 * Models a reply whose data carries experience and flower strings with their images, a flower
 * message, a list of medals, a jump URL, an ad (URL and image), a game (URL and message) and an
 * integer show_type.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class ReleaseWorksBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String exp_img;
        private String flower_img;
        private String jump_url;
        /**
         * show_type is the only int here and reads as 0 when the key is missing.
         */
        private int show_type;
        private String flower_message;
        private String ad_url;
        private String ad_img;
        private String game_url;
        private String game_message;
        /**
         * medal may be null or empty. Each entry has a name and an image URL under get_image.
         */
        private List<MedalBean> medal;
        /**
         * exp and flower are strings, not numbers, so any arithmetic needs parsing first.
         */
        private String exp;
        private String flower;

        public String getExp_img() {
            return exp_img;
        }

        public String getFlower_img() {
            return flower_img;
        }

        public String getJump_url() {
            return jump_url;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getFlower_message() {
            return flower_message;
        }

        public String getAd_url() {
            return ad_url;
        }

        public String getAd_img() {
            return ad_img;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getGame_message() {
            return game_message;
        }

        public List<MedalBean> getMedal() {
            return medal;
        }

        public String getExp() {
            return exp;
        }

        public String getFlower() {
            return flower;
        }

        public static class MedalBean implements Serializable {
            private String get_image;
            private String name;

            public String getGet_image() {
                return get_image;
            }

            public String getName() {
                return name;
            }
        }
    }
}
