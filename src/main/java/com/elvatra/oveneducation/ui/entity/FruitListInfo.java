/*
 * Carries one fruit's data for a tree. TreeView pairs each entry with a fruit by list position,
 * reads only is_light and is_click, and passes the whole object on as JSON when the fruit is
 * opened.
 */
package com.elvatra.oveneducation.ui.entity;

public class FruitListInfo {


        private int key_id;
        private String tree_id;
        private String class_name;
        private int sort;
        private int add_time;
        private String ow_level;
        private int type;
        private String need_level;
        private String add_time_format;
        private String type_msg;
        /**
         * TreeView calls showBg(true) for 2 and showBg(false) for every other value.
         */
        private int is_light;
        /**
         * TreeView opens the detail screen only for 2, unless r_code matches one of its fixed
         * codes. A value of 1 hides the fruit's image and line, and other values show both without
         * opening the detail screen.
         */
        private int is_click;

        public int getKey_id() {
                return key_id;
        }

        public void setKey_id(int key_id) {
                this.key_id = key_id;
        }

        public String getTree_id() {
                return tree_id;
        }

        public void setTree_id(String tree_id) {
                this.tree_id = tree_id;
        }

        public String getClass_name() {
                return class_name;
        }

        public void setClass_name(String class_name) {
                this.class_name = class_name;
        }

        public int getSort() {
                return sort;
        }

        public void setSort(int sort) {
                this.sort = sort;
        }

        public int getAdd_time() {
                return add_time;
        }

        public void setAdd_time(int add_time) {
                this.add_time = add_time;
        }

        public String getOw_level() {
                return ow_level;
        }

        public void setOw_level(String ow_level) {
                this.ow_level = ow_level;
        }

        public int getType() {
                return type;
        }

        public void setType(int type) {
                this.type = type;
        }

        public String getNeed_level() {
                return need_level;
        }

        public void setNeed_level(String need_level) {
                this.need_level = need_level;
        }

        public String getAdd_time_format() {
                return add_time_format;
        }

        public void setAdd_time_format(String add_time_format) {
                this.add_time_format = add_time_format;
        }

        public String getType_msg() {
                return type_msg;
        }

        public void setType_msg(String type_msg) {
                this.type_msg = type_msg;
        }

        public int getIs_light() {
                return is_light;
        }

        public void setIs_light(int is_light) {
                this.is_light = is_light;
        }

        public int getIs_click() {
                return is_click;
        }

        public void setIs_click(int is_click) {
                this.is_click = is_click;
        }
}
