/*
 * Carries one fruit video's fields behind plain getters and setters with no checks or logic, so
 * each value is kept exactly as it was passed in.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * A video of a fruit. resource is the fruit artwork chosen on the device.
 */
public class FruitDetail {
        /**
         * Whole-number id; as an int it reads 0 until set, so an unset id looks the same as id 0.
         */
        private int key_id;
        /**
         * The tree id is text, unlike this video's own numeric key_id, so compare it with equals
         * rather than ==.
         */
        private String tree_id;
        private String title;
        private String image;
        /**
         * "1" selects the alternative artwork.
         */
        private String ys;
        /**
         * 1 once the member owns the video.
         */
        private int is_have;
        private int res_id;
        /**
         * An action video, whose content holds its ActionVideoInfo; otherwise a plain video.
         */
        private boolean actionVideo;
        /**
         * Kept as raw text; this class does no parsing of it, even for an action video.
         */
        private String content;
        /**
         * Price in water.
         */
        private int water_money;
        private String file_url;
        /**
         * An int, so it reads 0 until setResource runs.
         */
        private int resource;

        public int getKey_id() {
                return key_id;
        }

        public void setKey_id(int key_id) {
                this.key_id = key_id;
        }

        public String getTree_id() {
                return tree_id;
        }

        public void setTree_id(String tree_id) {
                this.tree_id = tree_id;
        }

        public String getTitle() {
                return title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getImage() {
                return image;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public String getYs() {
                return ys;
        }

        public void setYs(String ys) {
                this.ys = ys;
        }

        /**
         * Returns the stored flag as given; a flag that was never set reads 0.
         */
        public int getIs_have() {
                return is_have;
        }

        public void setIs_have(int is_have) {
                this.is_have = is_have;
        }

        public void setRes_id(int res_id) {
                this.res_id = res_id;
        }

        /**
         * False until setActionVideo(true) runs, so a video counts as plain by default.
         */
        public boolean isActionVideo() {
                return actionVideo;
        }

        public void setActionVideo(boolean actionVideo) {
                this.actionVideo = actionVideo;
        }

        public String getContent() {
                return content;
        }

        public void setContent(String content) {
                this.content = content;
        }

        /**
         * Whole units of water held as an int, unlike the text prices in GoodsListEntity.
         */
        public int getWater_money() {
                return water_money;
        }

        public void setWater_money(int water_money) {
                this.water_money = water_money;
        }

        public String getFile_url() {
                return file_url;
        }

        public void setFile_url(String file_url) {
                this.file_url = file_url;
        }

        public int getResource() {
                return resource;
        }

        public void setResource(int resource) {
                this.resource = resource;
        }
}
