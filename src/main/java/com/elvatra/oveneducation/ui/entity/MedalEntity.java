/*
 * Holds one medal's won flag and its two image paths, with no logic choosing between them.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * A medal: image2 shows once it is won (is_get 1), image before.
 */
public class MedalEntity {
        /**
         * Compare with 1; as an int it reads 0 until set.
         */
        private int is_get;
        private String image;
        private String image2;

        public int getIs_get() {
                return is_get;
        }

        public void setIs_get(int is_get) {
                this.is_get = is_get;
        }

        public String getImage() {
                return image;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public String getImage2() {
                return image2;
        }

        public void setImage2(String image2) {
                this.image2 = image2;
        }
}
