/*
 * Holds one water ledger row as four strings, with no logic.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * A water ledger row. A row with no changes is a blank spacer.
 */
public class WaterListEntity {
        /**
         * Check for null before formatting, since spacer rows leave it unset; any other value is
         * the amount as text.
         */
        private String changes;
        private String type;
        private String note;
        private String add_time_format;

        public String getChanges() {
                return changes;
        }

        public void setChanges(String changes) {
                this.changes = changes;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public String getNote() {
                return note;
        }

        public void setNote(String note) {
                this.note = note;
        }

        public String getAdd_time_format() {
                return add_time_format;
        }

        public void setAdd_time_format(String add_time_format) {
                this.add_time_format = add_time_format;
        }
}
