package com.syrerix.air.quality.bean;

import java.util.List;

/**
 * The daily history of a place: hourly PM2.5 and heat-index averages with their highest and lowest.
 */
public class DailyResp {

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
        private List<DataBeanXXX> data;

        public String getHighest() {
            return highest;
        }

        public String getLowest() {
            return lowest;
        }

        public List<DataBeanXXX> getData() {
            return data;
        }

        public static class DataBeanXXX {
            private String time;
            private String average;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAverage() {
                return average;
            }

            public void setAverage(String average) {
                this.average = average;
            }
        }
    }

    public static class HeatindexBean {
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
            private String average;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAverage() {
                return average;
            }

            public void setAverage(String average) {
                this.average = average;
            }
        }
    }
}
