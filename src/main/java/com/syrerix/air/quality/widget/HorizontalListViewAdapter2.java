/*
 * Adapts a list of heat-index entries for a horizontal list. Each row shows an hour label from
 * TimeUtils.changeAP and the entry's average, rounded, with a degree sign and colored by one of
 * five bands. Rows are recycled through a ViewHolder stored as the view's tag. setData only swaps
 * the list reference, so callers must refresh the list themselves.
 */
package com.syrerix.air.quality.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.bean.DailyResp;
import com.syrerix.air.quality.toolsUtil.TimeUtils;

import java.util.List;

/**
 * 各时段指数
 */
public class HorizontalListViewAdapter2 extends BaseAdapter {

    private static class ViewHolder {
        private TextView tv1;
        private TextView tv2;
    }

    /**
     * Reassigned at the start of every getView call to the holder of the row being bound; it
     * carries nothing from one row to the next.
     */
    private ViewHolder vh;
    List<DailyResp.HeatindexBean.DataBeanXX> mData;
    Context mContext;

    /**
     * Description: 构造方法，传入需要适配的数据<br>
     *
     * @param mContext
     * @param data
     */
    public HorizontalListViewAdapter2(Context mContext, List<DailyResp.HeatindexBean.DataBeanXX> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Description: 重设数据<br>
     *
     * @param mData
     */
    public void setData(List<DailyResp.HeatindexBean.DataBeanXX> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // mData must be non-null; an empty list gives zero rows.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the data entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyResp.HeatindexBean.DataBeanXX item = mData.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_1, null);
            vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            vh.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A malformed time shows "-", and an hour outside 0..23 shows "0", as changeAP decides.
        vh.tv1.setText(TimeUtils.changeAP(item.getTime()));

        String average = item.getAverage();
        if (TextUtils.isEmpty(average)) {
            // An empty average shows "0" here, not "-".
            vh.tv2.setText("0");
        } else {
            try {
                // Non-numeric text throws NumberFormatException and is shown as "-" by the catch.
                // The label is rounded, but the bands test the raw value, so "31.6" displays "32°"
                // yet takes the 27-to-32 color.
                vh.tv2.setText(String.valueOf(Math.round(Double.valueOf(average))) + "°");
                final double averageValue = Double.valueOf(average);
                // Bands are half-open: below 27, 27 up to 32, 32 up to 41, 41 up to 54, and 54 or
                // more.
                if (averageValue < 27) {
                    vh.tv2.setTextColor(Color.parseColor("#7ED320"));
                } else if (averageValue >= 27 && averageValue < 32) {
                    vh.tv2.setTextColor(Color.parseColor("#fdeb00"));
                } else if (averageValue >= 32 && averageValue < 41) {
                    vh.tv2.setTextColor(Color.parseColor("#f5c922"));
                } else if (averageValue >= 41 && averageValue < 54) {
                    vh.tv2.setTextColor(Color.parseColor("#f5a722"));
                } else if (averageValue >= 54) {
                    vh.tv2.setTextColor(Color.parseColor("#d1021a"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                vh.tv2.setText("-");
            }
        }
        return convertView;
    }

}
