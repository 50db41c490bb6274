/*
 * Bundles the message page's three lists, each of its own bean type, so banners and channels
 * arrive together in one object. DynamicBean and RecommendBean carry just an image, while TypeBean
 * adds a numeric id and a name. Each list is null until its setter runs.
 */
package com.elvatra.oveneducation.ui.entity;

import java.util.List;

/**
 * The message page: news and recommended banners and the video channels.
 */
public class MessageEntity {
        /**
         * Each news entry holds only an image path, relative text as received.
         */
        private List<DynamicBean> dynamic;
        private List<RecommendBean> recommend;
        private List<TypeBean> type;

        public List<DynamicBean> getDynamic() {
                return dynamic;
        }

        public void setDynamic(List<DynamicBean> dynamic) {
                this.dynamic = dynamic;
        }

        public List<RecommendBean> getRecommend() {
                return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
                this.recommend = recommend;
        }

        public List<TypeBean> getType() {
                return type;
        }

        public void setType(List<TypeBean> type) {
                this.type = type;
        }

        /**
         * DynamicBean and RecommendBean have the same shape but stay separate types, so a
         * List<DynamicBean> can't be assigned where a List<RecommendBean> is expected.
         */
        public static class DynamicBean {
                private String image;

                public String getImage() {
                        return image;
                }

                public void setImage(String image) {
                        this.image = image;
                }
        }

        public static class RecommendBean {
                private String image;

                public String getImage() {
                        return image;
                }

                public void setImage(String image) {
                        this.image = image;
                }
        }

        /**
         * Unlike the banner beans, a channel carries a numeric key_id and a name along with its
         * image.
         */
        public static class TypeBean {
                private int key_id;
                private String name;
                private String image;

                public int getKey_id() {
                        return key_id;
                }

                public void setKey_id(int key_id) {
                        this.key_id = key_id;
                }

                public String getName() {
                        return name;
                }

                public void setName(String name) {
                        this.name = name;
                }

                public String getImage() {
                        return image;
                }

                public void setImage(String image) {
                        this.image = image;
                }
        }
}
