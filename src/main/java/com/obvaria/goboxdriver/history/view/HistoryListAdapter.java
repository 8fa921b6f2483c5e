/*
 * Builds one row per history entry for the fragment's list. It recycles row views through a
 * ViewHolder kept in the view's tag. Each row shows a descending order number, the order id, the
 * origin and the formatted start date. It also shows a status icon for cancelled, done or
 * escrow-issue orders.
 */
package com.obvaria.goboxdriver.history.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.model.History;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.StringUtil;

import java.util.List;

public class HistoryListAdapter extends ArrayAdapter<History> {

    /**
     * This is the fragment's own mHistories list, so rows appended there show up after the next
     * adapter is built.
     */
    private List<History> histories;
    private Context context;
    private int source, total;

    public HistoryListAdapter(Context context, List<History> histories, int total) {
        super(context, R.layout.history_item, histories);
        this.context = context;
        this.histories = histories;
        this.source = R.layout.history_item;
        this.total = total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        History history = histories.get(position);
        ViewHolder holder;

        // Numbering counts down from total: with total 25, position 0 shows 25 and position 24
        // shows 1.
        int numberIndex = this.total - position;

        // A row is inflated and its child views are looked up only when no recycled view is given;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.source, parent, false);
            holder.orderIndex = (TextView) convertView.findViewById(R.id.number_index);
            holder.originAddress = (TextView) convertView.findViewById(R.id.origin_address);
            holder.startDate = (TextView) convertView.findViewById(R.id.start_date);
            holder.historyFlag = (ImageView) convertView.findViewById(R.id.img_history_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderIndex.setText(String.format(context.getString(R.string.order_ke),
                numberIndex, history.getId()));
        holder.originAddress.setText(history.getOrigin());
        String startDateTime = StringUtil.getDate(history.getStartDate());
        holder.startDate.setText(startDateTime);

        // Both cancellation states show the cancel icon, and done or escrow-issue orders show
        // belum_selesai.
        if(history.getStatus() == Constant.ORDER_STATE_CANCELED_BY_CONSUMER || history.getStatus() == Constant.ORDER_STATE_CANCELED_BY_DRIVER){
            holder.historyFlag.setImageResource(R.drawable.cancel);
            holder.historyFlag.setVisibility(View.VISIBLE);
        }else if(history.getStatus() == Constant.ORDER_STATE_DONE || history.getStatus() == Constant.ORDER_STATE_ESCROW_ISSUE){
            holder.historyFlag.setImageResource(R.drawable.belum_selesai);
            holder.historyFlag.setVisibility(View.VISIBLE);
        } else {
            // The icon is hidden for other states, because a recycled row may still show the icon
            // from an earlier order.
            holder.historyFlag.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView orderIndex;
        TextView originAddress;
        TextView startDate;
        ImageView historyFlag;
    }

}
