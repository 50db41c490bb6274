/*
 * Describes one tree picture for TreeView. It holds the background and optional leaves resources,
 * the picture's own width and height that set the scale, the fruit layout, and the top of each
 * connector line. The constructor sets only the first four; lineHeight and leavesResource must be
 * set separately, and TreeView does not read leavesHeight.
 */
package com.elvatra.oveneducation.ui.entity;

public class TreeInfo {
        private int treeResource;
        private FruitInfo fruitInfos;
        /**
         * width and height use the same units as the fruit points and lineHeight; TreeView divides
         * by width, so it must not be 0.
         */
        private int width;
        private int height;
        /**
         * Top of each fruit's connector line in picture units, indexed like the fruit array; it is
         * required whenever the fruit colour is nonzero.
         */
        private int[] lineHeight;
        /**
         * 0 means no leaves layer is created.
         */
        private int leavesResource;
        private int leavesHeight;


        public TreeInfo(int treeResource, FruitInfo fruitInfos, int width, int height) {
                this.treeResource = treeResource;
                this.fruitInfos = fruitInfos;
                this.width = width;
                this.height = height;
        }

        public int getTreeResource() {
                return treeResource;
        }

        public void setTreeResource(int treeResource) {
                this.treeResource = treeResource;
        }

        public FruitInfo getFruitInfos() {
                return fruitInfos;
        }

        public void setFruitInfos(FruitInfo fruitInfos) {
                this.fruitInfos = fruitInfos;
        }

        public int getWidth() {
                return width;
        }

        public void setWidth(int width) {
                this.width = width;
        }

        public int getHeight() {
                return height;
        }

        public void setHeight(int height) {
                this.height = height;
        }

        public int[] getLineHeight() {
                return lineHeight;
        }

        public void setLineHeight(int[] lineHeight) {
                this.lineHeight = lineHeight;
        }

        public int getLeavesResource() {
                return leavesResource;
        }

        public void setLeavesResource(int leavesResource) {
                this.leavesResource = leavesResource;
        }

        public int getLeavesHeight() {
                return leavesHeight;
        }

        public void setLeavesHeight(int leavesHeight) {
                this.leavesHeight = leavesHeight;
        }
}
