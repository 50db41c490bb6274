/*
 * Data holder for one charge option: an id and three text amounts with plain accessors, plus a
 * selection flag kept alongside them. Nothing in this class ties the flag to the other fields.
 */
package com.elvatra.oveneducation.ui.entity;

public class ChargesEntity {

        private int key_id;
        private String ow_money;
        private String ad_water;
        private String ios_water;
        private boolean isSelect;//true选中，false没选中

        public boolean isSelect() {
                return isSelect;
        }

        public void setSelect(boolean select) {
                isSelect = select;
        }

        public int getKey_id() {
                return key_id;
        }

        public void setKey_id(int key_id) {
                this.key_id = key_id;
        }

        public String getOw_money() {
                return ow_money;
        }

        public void setOw_money(String ow_money) {
                this.ow_money = ow_money;
        }

        public String getAd_water() {
                return ad_water;
        }

        public void setAd_water(String ad_water) {
                this.ad_water = ad_water;
        }

        public String getIos_water() {
                return ios_water;
        }

        public void setIos_water(String ios_water) {
                this.ios_water = ios_water;
        }
}
