package com.syrerix.air.quality.bean;

import java.util.List;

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

    public static class Pm25Bean {
        private String highest;
        private String lowest;
        private List<DataBeanXX> data;

        public String getHighest() {
            return highest;
        }

        public String getLowest() {
            return lowest;
        }

        public List<DataBeanXX> getData() {
            return data;
        }

        public static class DataBeanXX {
            private String time;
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

    public static class HeatindexBean {
        private String highest;
        private String lowest;
        private List<DataBeanX> data;

        public String getHighest() {
            return highest;
        }

        public String getLowest() {
            return lowest;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            private String time;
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
}
