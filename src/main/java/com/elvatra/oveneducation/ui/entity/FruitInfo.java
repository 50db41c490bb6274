/*
 * Describes a tree's fruits as parallel arrays: fruit values, their positions in the tree
 * picture's own units, and per-fruit sizes, plus one colour resource shared by every line.
 * TreeView reads fruit, points and fruitColor, and a fruitColor of 0 means no connector lines are
 * built.
 */
package com.elvatra.oveneducation.ui.entity;

import android.graphics.Point;

public class FruitInfo {
        private int[] fruit;
        private Point[] points;
        private Point[] fruitSize;
        private int fruitColor;

        /**
         * The arrays are stored as given, so later changes made by the caller show through.
         */
        public FruitInfo(int[] fruit, Point[] points, Point[] fruitSize, int fruitColor) {
                this.fruit = fruit;
                this.points = points;
                this.fruitSize = fruitSize;
                this.fruitColor = fruitColor;
        }

        public int[] getFruit() {
                return fruit;
        }

        public void setFruit(int[] fruit) {
                this.fruit = fruit;
        }

        public Point[] getPoints() {
                return points;
        }

        public void setPoints(Point[] points) {
                this.points = points;
        }

        public Point[] getFruitSize() {
                return fruitSize;
        }

        public void setFruitSize(Point[] fruitSize) {
                this.fruitSize = fruitSize;
        }

        public int getFruitColor() {
                return fruitColor;
        }

        public void setFruitColor(int fruitColor) {
                this.fruitColor = fruitColor;
        }
}
