package com.elvatra.oveneducation.ui.entity;

/**
 * A finished exercise's report. Both values are numbers sent as text; rate runs from 0 to 1.
 */
public class ReportEntity {
        private String score;
        private String rate;

        public String getScore() {
                return score;
        }

        public void setScore(String score) {
                this.score = score;
        }

        public String getRate() {
                return rate;
        }

        public void setRate(String rate) {
                this.rate = rate;
        }
}
