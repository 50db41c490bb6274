package com.elvatra.oveneducation.ui.entity;

/**
 * One tree of the tree list.
 */
public class TreeListInfo {
        /**
         * 1 keeps the tree locked.
         */
        private int is_light;

        public int getIs_light() {
                return is_light;
        }

        public void setIs_light(int is_light) {
                this.is_light = is_light;
        }
}
