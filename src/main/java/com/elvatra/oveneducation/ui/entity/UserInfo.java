/*
 * Holds the signed-in member's profile and balances as plain fields with a getter and setter each
 * and no logic.
 */
package com.elvatra.oveneducation.ui.entity;

/**
 * The signed-in member, as login, register and member_info return it. age is text, as the age extra
 * carries it.
 */
public class UserInfo {
        private String nickname;
        /**
         * Image path relative to the host.
         */
        private String head_img;
        /**
         * Parse before any arithmetic; Integer.parseInt on a null or blank age throws
         * NumberFormatException.
         */
        private String age;
        /**
         * Level is kept as text, not a number.
         */
        private String level;
        /**
         * Water balance.
         */
        private int points;
        /**
         * Coin balance.
         */
        private String euro;
        /**
         * 2 sends a new member through the seeding screen.
         */
        private int first_login;
        /**
         * Kept as text, like euro, while the water balance points is an int.
         */
        private String first_water;
        /**
         * Unlock code of the trees.
         */
        private String r_code;

        public String getNickname() {
                return nickname;
        }

        public void setNickname(String nickname) {
                this.nickname = nickname;
        }

        public String getHead_img() {
                return head_img;
        }

        public void setHead_img(String head_img) {
                this.head_img = head_img;
        }

        public String getAge() {
                return age;
        }

        public void setAge(String age) {
                this.age = age;
        }

        public String getLevel() {
                return level;
        }

        public void setLevel(String level) {
                this.level = level;
        }

        /**
         * Water balance as an int, ready to compare with a price parsed from
         * GoodsListEntity.getOw_water.
         */
        public int getPoints() {
                return points;
        }

        public void setPoints(int points) {
                this.points = points;
        }

        /**
         * Coins come back as text, unlike points; parse before comparing with an ow_money price,
         * so "150" against "120" gives 150 >= 120.
         */
        public String getEuro() {
                return euro;
        }

        public void setEuro(String euro) {
                this.euro = euro;
        }

        /**
         * Returns 0 when the answer carried no value.
         */
        public int getFirst_login() {
                return first_login;
        }

        public void setFirst_login(int first_login) {
                this.first_login = first_login;
        }

        public String getFirst_water() {
                return first_water;
        }

        public void setFirst_water(String first_water) {
                this.first_water = first_water;
        }

        public String getR_code() {
                return r_code;
        }

        public void setR_code(String r_code) {
                this.r_code = r_code;
        }
}
