/*
 * Stores one exchange order's id, goods, price paid, status text and time, with no logic.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * An exchange order. exchange_coin is set when coins paid for it, otherwise ow_water did.
 */
public class OrderListEntity {
        private int key_id;
        private String goods_name;
        private String image;
        /**
         * Test whether this is set first; when it isn't, ow_water holds what the order cost.
         */
        private String exchange_coin;
        private String ow_water;
        /**
         * Status arrives as ready-made text; no status code is kept to branch on.
         */
        private String status_msg;
        private String add_time_format;

        public int getKey_id() {
                return key_id;
        }

        public void setKey_id(int key_id) {
                this.key_id = key_id;
        }

        public String getGoods_name() {
                return goods_name;
        }

        public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
        }

        public String getImage() {
                return image;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public String getExchange_coin() {
                return exchange_coin;
        }

        public void setExchange_coin(String exchange_coin) {
                this.exchange_coin = exchange_coin;
        }

        public String getOw_water() {
                return ow_water;
        }

        public void setOw_water(String ow_water) {
                this.ow_water = ow_water;
        }

        public String getStatus_msg() {
                return status_msg;
        }

        public void setStatus_msg(String status_msg) {
                this.status_msg = status_msg;
        }

        public String getAdd_time_format() {
                return add_time_format;
        }

        public void setAdd_time_format(String add_time_format) {
                this.add_time_format = add_time_format;
        }
}
