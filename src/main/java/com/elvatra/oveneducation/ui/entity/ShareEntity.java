package com.elvatra.oveneducation.ui.entity;

/**
 * What a report shares: url is a path on the share host, logo an image path on the host.
 */
public class ShareEntity {
        private String title;
        private String content;
        private String url;
        private String logo;

        public String getTitle() {
                return title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getContent() {
                return content;
        }

        public void setContent(String content) {
                this.content = content;
        }

        public String getUrl() {
                return url;
        }

        public void setUrl(String url) {
                this.url = url;
        }

        public String getLogo() {
                return logo;
        }

        public void setLogo(String logo) {
                this.logo = logo;
        }
}
