/*
 * Holds an image string and an is_first integer with plain getters and setters.
 */
package com.elvatra.oveneducation.ui.entity;

public class UploadScoreEntity {

        private String img;
        private int is_first;

        public String getImg() {
                return img;
        }

        public void setImg(String img) {
                this.img = img;
        }

        public int getIs_first() {
                return is_first;
        }

        public void setIs_first(int is_first) {
                this.is_first = is_first;
        }
}
