/*
 * Stores one shop item's fields with a getter and setter each and no logic of its own.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * A shop item. Prices and stock are whole numbers sent as text; good_choice "1" also lets water
 * pay.
 */
public class GoodsListEntity {
        private int key_id;
        private String goods_name;
        private String content;
        private String image;
        /**
         * Coin price; parse with Integer.parseInt before comparing with a balance, so "120"
         * becomes 120; a null or empty value throws NumberFormatException.
         */
        private String ow_money;
        /**
         * Water price, parsed the same way; compare it with UserInfo.getPoints, which is already
         * an int.
         */
        private String ow_water;
        /**
         * Test with "1".equals(good_choice) so a null value counts as not "1" instead of throwing.
         */
        private String good_choice;
        /**
         * Stock count as text, parsed the same way as the prices.
         */
        private String number;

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

        public String getContent() {
                return content;
        }

        public void setContent(String content) {
                this.content = content;
        }

        public String getImage() {
                return image;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public String getOw_money() {
                return ow_money;
        }

        public void setOw_money(String ow_money) {
                this.ow_money = ow_money;
        }

        public String getOw_water() {
                return ow_water;
        }

        public void setOw_water(String ow_water) {
                this.ow_water = ow_water;
        }

        public String getGood_choice() {
                return good_choice;
        }

        public void setGood_choice(String good_choice) {
                this.good_choice = good_choice;
        }

        public String getNumber() {
                return number;
        }

        public void setNumber(String number) {
                this.number = number;
        }
}
