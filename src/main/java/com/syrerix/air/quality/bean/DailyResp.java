package com.syrerix.air.quality.bean;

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

    public static class Pm25Bean extends History<Pm25Bean.DataBeanXXX> {
        public static class DataBeanXXX extends Hour {
        }
    }

    public static class HeatindexBean extends History<HeatindexBean.DataBeanXX> {
        public static class DataBeanXX extends Hour {
        }
    }

    /**
     * One hour's average, its time "yyyy-MM-dd HH".
     */
    public static class Hour {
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
