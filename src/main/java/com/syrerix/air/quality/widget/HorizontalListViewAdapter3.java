/*
 * Binds WeeklyResp.Pm25Bean entries into rows of three text views. The first shows a weekday from
 * TimeUtils.changeW, and the other two show the rounded highest and lowest values without a unit.
 * Both values use the same four color bands, whose upper limits of 55, 150 and 250 are inclusive.
 * Rows are recycled through a ViewHolder kept as the view's tag, and setData swaps the list
 * without refreshing it.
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
import com.syrerix.air.quality.bean.WeeklyResp;
import com.syrerix.air.quality.toolsUtil.TimeUtils;

import java.util.List;

/**
 * 各天空气质量
 */
public class HorizontalListViewAdapter3 extends BaseAdapter {

    private static class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
    }

    /**
     * Reassigned on every getView call; it only ever refers to the holder of the row currently
     * being bound.
     */
    private ViewHolder vh;
    List<WeeklyResp.Pm25Bean.DataBeanXX> mData;
    Context mContext;

    /**
     * Description: 构造方法，传入需要适配的数据<br>
     *
     * @param mContext
     * @param data
     */
    public HorizontalListViewAdapter3(Context mContext, List<WeeklyResp.Pm25Bean.DataBeanXX> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Description: 重设数据<br>
     *
     * @param mData
     */
    public void setData(List<WeeklyResp.Pm25Bean.DataBeanXX> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // mData must be non-null. setData needs a notifyDataSetChanged call from the caller.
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
        WeeklyResp.Pm25Bean.DataBeanXX item = mData.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_2, null);
            vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            vh.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            vh.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A missing or unparseable date shows "-".
        vh.tv1.setText(TimeUtils.changeW(item.getTime()));

        String highest = item.getHighest();
        if (TextUtils.isEmpty(highest)) {
            vh.tv2.setText("-");
        } else {
            try {
                // Non-numeric text is caught below and shown as "-". The color is chosen from the
                // unrounded value, so "55.4" displays "55" but is above 55 and turns yellow, and
                // "150.3" displays "150" but falls in the third band.
                vh.tv2.setText(String.valueOf(Math.round(Double.valueOf(highest))));
                final double highestValue = Double.valueOf(highest);
                if (highestValue <= 55) {
                    vh.tv2.setTextColor(Color.parseColor("#7ED321"));
                } else if (highestValue > 55 && highestValue <= 150) {
                    vh.tv2.setTextColor(Color.parseColor("#FCEA00"));
                } else if (highestValue > 150&&highestValue<=250) {
                    vh.tv2.setTextColor(Color.parseColor("#F5A623"));
                } else {
                    // This branch also catches "NaN", which Double.valueOf accepts and which fails
                    // every comparison, so the row is red and Math.round shows "0".
                    vh.tv2.setTextColor(Color.parseColor("#D0021B"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                vh.tv2.setText("-");
            }
        }

        String lowest = item.getLowest();
        if (TextUtils.isEmpty(lowest)) {
            vh.tv3.setText("-");
        } else {
            try {
                // The lowest value uses the same parsing, rounding and bands as the highest but in
                // its own try, so one bad field does not blank the other.
                vh.tv3.setText(String.valueOf(Math.round(Double.valueOf(lowest))));
                final double lowestValue = Double.valueOf(lowest);
                if (lowestValue <= 55) {
                    vh.tv3.setTextColor(Color.parseColor("#7ED321"));
                } else if (lowestValue > 55 && lowestValue <= 150) {
                    vh.tv3.setTextColor(Color.parseColor("#FCEA00"));
                } else if (lowestValue > 150 && lowestValue <= 250) {
                    vh.tv3.setTextColor(Color.parseColor("#F5A623"));
                } else {
                    vh.tv3.setTextColor(Color.parseColor("#D0021B"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                vh.tv3.setText("-");
            }
        }
        return convertView;
    }

}
