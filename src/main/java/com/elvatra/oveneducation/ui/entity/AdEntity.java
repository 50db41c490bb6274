package com.elvatra.oveneducation.ui.entity;

/**
 * A start-screen advert. downloadPath is the local copy of its image, filled in on the device.
 */
public class AdEntity {
        private String image;
        private String downloadPath;

        public String getImage() {
                return image;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public String getDownloadPath() {
                return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
                this.downloadPath = downloadPath;
        }
}
