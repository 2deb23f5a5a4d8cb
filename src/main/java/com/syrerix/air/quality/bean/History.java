package com.syrerix.air.quality.bean;

import java.util.List;

/**
 * One reading's history for a range: its rows with their highest and lowest.
 */
public class History<T> {

    private String highest;
    private String lowest;
    private List<T> data;

    public String getHighest() {
        return highest;
    }

    public String getLowest() {
        return lowest;
    }

    public List<T> getData() {
        return data;
    }
}
