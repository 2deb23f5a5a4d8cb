/*
 * Turns each hourly PM2.5 row of a daily history into a two-text item: the hour, formatted by
 * TimeUtils.changeAP, and the average rounded to a whole number and coloured by band.
 * HorizontalListView calls getView with no view to reuse, but the adapter can also reuse a view
 * through the holder in its tag. setData only swaps the list, so the caller must also call
 * notifyDataSetChanged for the strip to redraw.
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
 * 各时段空气质量
 */
public class HorizontalListViewAdapter1 extends BaseAdapter {

    private static class ViewHolder {
        private TextView tv1;
        private TextView tv2;
    }

    /**
     * One field shared by every getView call, so it only ever holds the views of the last item
     * drawn.
     */
    private ViewHolder vh;
    List<DailyResp.Pm25Bean.DataBeanXXX> mData;
    Context mContext;

    public HorizontalListViewAdapter1(Context mContext, List<DailyResp.Pm25Bean.DataBeanXXX> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    public void setData(List<DailyResp.Pm25Bean.DataBeanXXX> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyResp.Pm25Bean.DataBeanXXX item = mData.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with no parent, so the layout parameters of the item's root are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_1, null);
            vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            vh.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv1.setText(TimeUtils.changeAP(item.getTime()));

        String average = item.getAverage();
        if (TextUtils.isEmpty(average)) {
            // An empty or null average shows "0" and keeps whatever text colour the view already
            // had.
            vh.tv2.setText("0");
        } else {
            try {
                // PM2.5 shows no degree sign; its bands are those of HorizontalListViewAdapter3.
                vh.tv2.setText(String.valueOf(Math.round(Double.valueOf(average))));
                // Bands use the raw value, not the rounded one. For example, 55 is green; 55.4
                // displays as 55 but is yellow; 150 is yellow; 150.2 and 250 are orange; anything
                // above 250 is red.
                final double averageValue = Double.valueOf(average);
                if (averageValue <= 55) {
                    vh.tv2.setTextColor(Color.parseColor("#7ED321"));
                } else if (averageValue > 55 && averageValue <= 150) {
                    vh.tv2.setTextColor(Color.parseColor("#FCEA00"));
                } else if (averageValue > 150 && averageValue <= 250) {
                    vh.tv2.setTextColor(Color.parseColor("#F5A623"));
                } else {
                    vh.tv2.setTextColor(Color.parseColor("#D0021B"));
                }
            } catch (Exception e) {
                // A non-numeric average such as "n/a" makes valueOf throw, so the text reads "-"
                // and keeps its previous colour.
                vh.tv2.setText("-");
            }
        }
        return convertView;
    }

}
