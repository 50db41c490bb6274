package com.elvatra.oveneducation.ui.entity;

/**
 * Alipay answer of a recharge: url is the order string.
 */
public class ZfbEntity {
        private String url;

        public String getUrl() {
                return url;
        }

        public void setUrl(String url) {
                this.url = url;
        }
}
