/*
 * Holds one coin ledger row as five strings with no logic.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * A coin ledger row. status "1" is income; a row with no status is a blank spacer.
 */
public class ObListEntity {
        /**
         * Test with "1".equals(status) so the spacer row's null status counts as not income
         * instead of throwing.
         */
        private String status;
        private String type;
        /**
         * Amount as text; parse it before any arithmetic.
         */
        private String number;
        private String remark;
        private String add_time_format;

        public String getStatus() {
                return status;
        }

        public void setStatus(String status) {
                this.status = status;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public String getNumber() {
                return number;
        }

        public void setNumber(String number) {
                this.number = number;
        }

        public String getRemark() {
                return remark;
        }

        public void setRemark(String remark) {
                this.remark = remark;
        }

        public String getAdd_time_format() {
                return add_time_format;
        }

        public void setAdd_time_format(String add_time_format) {
                this.add_time_format = add_time_format;
        }
}
