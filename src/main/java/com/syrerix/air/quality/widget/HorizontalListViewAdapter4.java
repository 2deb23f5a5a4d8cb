/*
 * Binds WeeklyResp.HeatindexBean entries into rows of three text views. The first shows a weekday
 * from TimeUtils.changeW, and the other two show the rounded highest and lowest values with a
 * degree sign. Both values use the five half-open color bands with limits at 27, 32, 41 and 54,
 * the same scale HorizontalListViewAdapter2 applies to its average. Rows are recycled through a
 * ViewHolder stored as the view's tag. setData only replaces the list reference, so callers must
 * refresh the list themselves.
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
 * 各天指数
 */
public class HorizontalListViewAdapter4 extends BaseAdapter {

    private static class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
    }

    /**
     * Reassigned on every getView call from either a new holder or the recycled view's tag; it
     * holds nothing between rows.
     */
    private ViewHolder vh;
    List<WeeklyResp.HeatindexBean.DataBeanX> mData;
    Context mContext;

    /**
     * Description: 构造方法，传入需要适配的数据<br>
     *
     * @param mContext
     * @param data
     */
    public HorizontalListViewAdapter4(Context mContext, List<WeeklyResp.HeatindexBean.DataBeanX> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Description: 重设数据<br>
     *
     * @param mData
     */
    public void setData(List<WeeklyResp.HeatindexBean.DataBeanX> mData) {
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
        // position must be below getCount, or List.get throws.
        WeeklyResp.HeatindexBean.DataBeanX item = mData.get(position);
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
        // An empty highest or lowest shows "-".
        if (TextUtils.isEmpty(highest)) {
            vh.tv2.setText("-");
        } else {
            try {
                // Non-numeric text is caught below without logging and shown as "-". The color is
                // picked from the unrounded value, so "26.7" displays "27°" but stays green
                // because 26.7 is below 27.
                vh.tv2.setText(String.valueOf(Math.round(Double.valueOf(highest))) + "°");
                final double highestValue = Double.valueOf(highest);
                // Bands: below 27, 27 up to 32, 32 up to 41, 41 up to 54, and 54 or more.
                if (highestValue < 27) {
                    vh.tv2.setTextColor(Color.parseColor("#7ED320"));
                } else if (highestValue >= 27 && highestValue < 32) {
                    vh.tv2.setTextColor(Color.parseColor("#fdeb00"));
                } else if (highestValue >= 32 && highestValue < 41) {
                    vh.tv2.setTextColor(Color.parseColor("#f5c922"));
                } else if (highestValue >= 41 && highestValue < 54) {
                    vh.tv2.setTextColor(Color.parseColor("#f5a722"));
                } else if (highestValue >= 54) {
                    // "NaN" parses but passes none of these tests, so no color is set here and the
                    // text reads "0°" from Math.round.
                    vh.tv2.setTextColor(Color.parseColor("#d1021a"));
                }
            } catch (Exception e) {
                vh.tv2.setText("-");
            }
        }

        String lowest = item.getLowest();
        if (TextUtils.isEmpty(lowest)) {
            vh.tv3.setText("-");
        } else {
            try {
                // The lowest value is parsed, rounded and colored on the same scale as the
                // highest, in its own try so a failure here leaves the highest value shown.
                vh.tv3.setText(String.valueOf(Math.round(Double.valueOf(lowest))) + "°");
                final double lowestValue = Double.valueOf(lowest);
                if (lowestValue < 27) {
                    vh.tv3.setTextColor(Color.parseColor("#7ED320"));
                } else if (lowestValue >= 27 && lowestValue < 32) {
                    vh.tv3.setTextColor(Color.parseColor("#fdeb00"));
                } else if (lowestValue >= 32 && lowestValue < 41) {
                    vh.tv3.setTextColor(Color.parseColor("#f5c922"));
                } else if (lowestValue >= 41 && lowestValue < 54) {
                    vh.tv3.setTextColor(Color.parseColor("#f5a722"));
                } else if (lowestValue >= 54) {
                    vh.tv3.setTextColor(Color.parseColor("#d1021a"));
                }
            } catch (Exception e) {
                // Unlike HorizontalListViewAdapter3, this catch does not print the stack trace;
                // the cell only shows "-".
                vh.tv3.setText("-");
            }
        }

        return convertView;
    }

}
