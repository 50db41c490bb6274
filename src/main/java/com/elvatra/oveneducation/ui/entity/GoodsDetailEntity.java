/*
 * Groups three lists of saved recipient details, each entry wrapped in its own one-field bean, and
 * hands them out through getters and setters with no logic.
 */
package com.elvatra.oveneducation.ui.entity;

import java.util.List;

/**
 * The member's saved names, addresses and phone numbers, offered when an item is exchanged.
 */
public class GoodsDetailEntity {
        /**
         * Names, addresses and phone numbers sit in separate lists, so nothing here ties the nth
         * name to the nth address; each list is null until its setter runs, so check before
         * iterating.
         */
        private List<ConsigneeBean> consignee;
        private List<AddressBean> address;
        private List<TelBean> tel;

        public List<ConsigneeBean> getConsignee() {
                return consignee;
        }

        public void setConsignee(List<ConsigneeBean> consignee) {
                this.consignee = consignee;
        }

        public List<AddressBean> getAddress() {
                return address;
        }

        public void setAddress(List<AddressBean> address) {
                this.address = address;
        }

        public List<TelBean> getTel() {
                return tel;
        }

        public void setTel(List<TelBean> tel) {
                this.tel = tel;
        }

        /**
         * Holds a single name; a list entry is this wrapper rather than a bare String.
         */
        public static class ConsigneeBean {
                private String consignee;

                public String getConsignee() {
                        return consignee;
                }

                public void setConsignee(String consignee) {
                        this.consignee = consignee;
                }
        }

        public static class AddressBean {
                private String address;

                public String getAddress() {
                        return address;
                }

                public void setAddress(String address) {
                        this.address = address;
                }
        }

        public static class TelBean {
                private String tel;

                public String getTel() {
                        return tel;
                }

                public void setTel(String tel) {
                        this.tel = tel;
                }
        }
}
