/*
 * Holds one article's id, title, image, HTML body and display time, each stored as given with no
 * logic.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * An article, as a list row and as its detail. content is HTML.
 */
public class MessageListEntity {
        private int key_id;
        private String title;
        private String image;
        /**
         * HTML as received; it needs an HTML-aware view, since setting it as plain text shows the
         * tags.
         */
        private String content;
        /**
         * Time already formatted as text for display, so no date parsing happens here.
         */
        private String add_time_format;

        public int getKey_id() {
                return key_id;
        }

        public void setKey_id(int key_id) {
                this.key_id = key_id;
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

        public String getContent() {
                return content;
        }

        public void setContent(String content) {
                this.content = content;
        }

        public String getAdd_time_format() {
                return add_time_format;
        }

        public void setAdd_time_format(String add_time_format) {
                this.add_time_format = add_time_format;
        }
}
