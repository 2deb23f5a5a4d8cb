/*
 * Holds a place's weekly history as Gson fills it: one History per reading, each with an overall
 * highest and lowest and a list of Day rows. The two nested row classes add nothing to Day and
 * only give each History its own element type. All values stay as strings, exactly as sent.
 */
package com.syrerix.air.quality.bean;

/**
 * The weekly history of a place: each day's highest and lowest PM2.5 and heat index.
 */
public class WeeklyResp {

    private Pm25Bean pm25;
    private HeatindexBean heatindex;

    public Pm25Bean getPm25() {
        return pm25;
    }

    public HeatindexBean getHeatindex() {
        return heatindex;
    }

    public static class Pm25Bean extends History<Pm25Bean.DataBeanXX> {
        public static class DataBeanXX extends Day {
        }
    }

    public static class HeatindexBean extends History<HeatindexBean.DataBeanX> {
        public static class DataBeanX extends Day {
        }
    }

    /**
     * One day's highest and lowest, its time "yyyy-MM-dd".
     */
    public static class Day {
        private String time;
        /**
         * Highest and lowest are not parsed here; any caller that compares them must convert them
         * first.
         */
        private String highest;
        private String lowest;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getHighest() {
            return highest;
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public String getLowest() {
            return lowest;
        }

        public void setLowest(String lowest) {
            this.lowest = lowest;
        }
    }
}
