package com.obvaria.goboxdriver.mybooking.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.home.view.HomeActivity;
import com.obvaria.goboxdriver.model.Destination;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.Origin;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.ImageLocationPointerUtil;
import com.obvaria.goboxdriver.utils.RelativeLayoutUtils;
import com.obvaria.goboxdriver.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists booking orders, one row each. Each row can expand in place to show every destination after
 * the first.
 */
public class MyBookingRecyclerViewAdapter extends RecyclerView.Adapter<MyBookingRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<Order> orderList;

    public MyBookingRecyclerViewAdapter(Context context, Order[] orders) {
        this.mContext = context;
        // Copies the array's elements into a new list, so the item count is fixed at construction.
        // A null array throws here.
        this.orderList = new ArrayList<>(Arrays.asList(orders));
    }

    @Override
    public MyBookingRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.mybooking_list_row, parent, false);
        return new MyBookingRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position must be within the list, or get throws.
        final Order order = orderList.get(position);

        showOrderDetails(holder, order);
        showFragileSupportInfo(holder, order);
        showAdditionalShipperInfo(holder, order);
        handleViewDestination(holder, order);

        // The listener is set again on every bind so a recycled row opens the order it currently
        // shows.
        holder.detail_booking_button.setOnClickListener((view) -> {
            if (ConnectionManager.isConnected(mContext)) {
                ((HomeActivity) mContext).goToBookingDetail(order.getId(), false);
            } else {
                ConnectionManager.showNoInternetConnection(mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Show Order Details in View. This include: Payment Details, Purchase Location, Booking Price,
     * Shipping Distance, Start Date, End Date
     *
     * @param holder View Holder
     * @param order  Order
     */
    private void showOrderDetails(final ViewHolder holder, Order order) {
        // Stays zero for every payment type except 0.
        double cashAmount = 0;
        if (order.getPaymentType() == Constant.PAYMENT_TYPE_CASH) {
            // Example: forDriver 50000 and changedDeposit 20000 show a cash amount of 30000.
            cashAmount = order.getForDriver() - order.getChangedDeposit();
        }

        holder.total_price.setText(StringUtil.getRupiahCurrency(order.getTotalPrice()));
        holder.distance.setText(String.format(mContext.getResources().getString(R.string.km), StringUtil.getDistanceInKilometers(order.getDistance())));
        holder.startDate.setText(String.format(mContext.getResources().getString(R.string.start_date), StringUtil.getDate(order.getEstimatedStartTime())));
        holder.endDate.setText(String.format(mContext.getResources().getString(R.string.end_date), StringUtil.getDate(order.getEstimatedFinishTime())));
        // The order must have an origin, or the next line throws.
        Origin origin = order.getOrigin();
        holder.locationA.setText(origin.getAddress());
        holder.instructionA.setText(origin.getInfo());
        holder.items.setText(order.getItems());

        holder.txtCashAmount.setText(StringUtil.getRupiahCurrency(cashAmount));
        holder.txtCreditAmount.setText(StringUtil.getRupiahCurrency(order.getChangedDeposit()));
        holder.txtShippingPrice.setText(StringUtil.getRupiahCurrency(order.getTotalShippingPrice()));
    }

    /**
     * Show Fragile & Support Info View. This include Fragile Support & Air Conditioner Support
     *
     * @param holder
     * @param order
     */
    private void showFragileSupportInfo(ViewHolder holder, Order order) {
        // The icon is hidden only when neither support flag is set. In that case the row below it
        // is re-anchored under the items text.
        if (!order.isFragileItemSupport() && !order.isAirConditionerSupport()) {
//          remove fragile icon here
            holder.fragileIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = RelativeLayoutUtils.getLayoutParamsBelow(R.id.items, 0, 10, 0, 0);
            holder.lineBelowFragileIcon.setLayoutParams(layoutParams);
        } else {
//          show fragile icon here, with the row below it anchored back under it for a recycled row
            holder.fragileIcon.setVisibility(View.VISIBLE);
            holder.lineBelowFragileIcon.setLayoutParams(RelativeLayoutUtils.getLayoutParamsBelow(R.id.fragile_icon, 0, 10, 0, 0));
        }
    }

    /**
     * Show Additional Shipper Info View
     *
     * @param holder
     * @param order
     */
    private void showAdditionalShipperInfo(ViewHolder holder, Order order) {
        int additionalSenders = order.getNumOfShipper();
        // Any nonzero count, negative included, takes the else branch and is shown as is.
        if (additionalSenders == 0) {
//          When Additional Shipper is 0, we need to remove :
//          icon_pengirim, pengirim_tambahan, separator_cash_credit, layout_additional_shipper
            holder.icon_additional_sender.setVisibility(View.GONE);
            holder.additional_sender.setVisibility(View.GONE);

            holder.lineBelowTotalPriceShipper.setVisibility(View.GONE);
            holder.layoutAdditionalShipper.setVisibility(View.GONE);

//          place mRelativeLayout directly below divider_horizontal
            RelativeLayout.LayoutParams layoutParams = RelativeLayoutUtils.getLayoutParamsBelow(R.id.divider_horizontal, 0, 0, 0, 0);
            holder.mRelativeLayout.setLayoutParams(layoutParams);
        } else {
//          a recycled row gets the shipper views back, with mRelativeLayout below their separator
            holder.icon_additional_sender.setVisibility(View.VISIBLE);
            holder.additional_sender.setVisibility(View.VISIBLE);
            holder.lineBelowTotalPriceShipper.setVisibility(View.VISIBLE);
            holder.layoutAdditionalShipper.setVisibility(View.VISIBLE);
            holder.mRelativeLayout.setLayoutParams(RelativeLayoutUtils.getLayoutParamsBelow(R.id.separator_cash_credit, 0, 0, 0, 0));
            holder.additional_sender.setText(String.format(mContext.getResources().getString(R.string.num_of_shippers), additionalSenders));
        }
    }

    /**
     * Show View of Destination Info. This include Destination Location, Destination Info etc.
     *
     * @param holder
     * @param order
     */
    private void handleViewDestination(ViewHolder holder, Order order) {
        final Destination[] destination = order.getDestinations();

        // Example: three destinations leave two for the expand label. An empty array gives -1, and
        // no label.
        int destinationLeft = destination.length - 1; // First destination is always shown
        // Guards index 0 when the order has no destinations.
        if (destination.length > 0) {
            holder.locationB.setText(destination[0].getAddress());
            holder.instructionB.setText(destination[0].getInfo());
        }

        // A recycled row drops the destination rows of the order it showed before.
        holder.destinationLayout.removeAllViews();
        holder.destinationLayout.setVisibility(View.GONE);

        // The expand flag is stored on the order, not the view. A rebind of an expanded order
        // shows its destination rows again, without the label.
        if (!order.isExpandActive()) {
            if (destinationLeft > 0) {
//              show Texview
                holder.plusDuaSelanjutnya.setVisibility(View.VISIBLE);
                holder.plusDuaSelanjutnya.setText(String.format(mContext.getResources().getString(R.string.destination_left), destinationLeft));

                holder.plusDuaSelanjutnya.setOnClickListener((view) -> {
                    // The order is flagged before its rows are added, so later binds skip the
                    // expand label.
                    order.setExpandActive(true);

                    holder.plusDuaSelanjutnya.setVisibility(View.GONE);
                    handleExpandView(holder, destination);
                });
            } else {
//              hide Textview
                holder.plusDuaSelanjutnya.setVisibility(View.GONE);
            }
        } else {
            holder.plusDuaSelanjutnya.setVisibility(View.GONE);
            handleExpandView(holder, destination);
        }
    }

    /**
     * Handle Whenever Expand View of Destination is Clicked
     *
     * @param holder
     * @param destinations
     */
    private void handleExpandView(ViewHolder holder, Destination[] destinations) {
//      change visibility of destinationLayout
        holder.destinationLayout.setVisibility(View.VISIBLE);

//      Change layout parameters for destinationLayout
        RelativeLayout.LayoutParams layoutParamDestination = RelativeLayoutUtils.getLayoutParamsBelow(R.id.detail_locationB, 0, 0, 0, 0);
        holder.destinationLayout.setLayoutParams(layoutParamDestination);

//      add view into destinationLayout
        for (int i = 1; i < destinations.length; i++) {
            View rowView = renderView(destinations[i]);
            holder.destinationLayout.addView(rowView);
        }

//      Change layout parameters for ambil_booking_layout
        RelativeLayout.LayoutParams layoutParams = RelativeLayoutUtils.getLayoutParamsBelow(R.id.listNextDestination, 35, 20, 35, 0);
        holder.ambil_booking_layout.setLayoutParams(layoutParams);
    }

    /**
     * Create Expand View of New Destination.
     *
     * @param destination
     * @return Destination View
     */
    private View renderView(Destination destination) {
        // Inflated without a parent. The row only gets its layout params when it is added to
        // destinationLayout.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.booking_destination_row, null);
        ImageView imgLocationPointer = (ImageView) rowView.findViewById(R.id.next_location);
        // The pointer image is chosen by the destination's own order value, not by its array
        // index.
        imgLocationPointer.setImageResource(ImageLocationPointerUtil.getImageLocationPointer(destination.getOrder()));

        TextView nextLocation = (TextView) rowView.findViewById(R.id.nextAddress);
        nextLocation.setText(destination.getAddress());

        TextView nextDetailLocation = (TextView) rowView.findViewById(R.id.next_detail_address);
        nextDetailLocation.setText(destination.getInfo());
        return rowView;
    }

    /**
     * Looks up every row view once, when the holder is created, so binds don't search the view
     * tree.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        // View for Handling Booking Price
        TextView total_price;
        TextView distance;

        // View for Handling Start Date & End Date
        TextView startDate;
        TextView endDate;

        // View Handling Additional Sender
        TextView additional_sender;
        ImageView icon_additional_sender;

        // View Handling Locations
        TextView locationA;
        TextView locationB;

        // View Handling Activity Instructions for Locations
        TextView instructionA;
        TextView instructionB;

        // View Handling Other Destinations
        TextView plusDuaSelanjutnya;
        ViewGroup destinationLayout;

        RelativeLayout ambil_booking_layout;
        Button detail_booking_button;
        RelativeLayout mRelativeLayout;

        // View Handling Fragile Icon
        ImageView fragileIcon;
        RelativeLayout lineBelowFragileIcon;

        // View Handling Shipping Info
        TextView txtCashAmount;
        TextView txtCreditAmount;
        TextView txtShippingPrice;
        View lineBelowTotalPriceShipper;
        RelativeLayout layoutAdditionalShipper;

        // View Handling Items
        TextView items;

        public ViewHolder(View convertView) {
            super(convertView);
            total_price = (TextView) convertView.findViewById(R.id.price_tag);
            distance = (TextView) convertView.findViewById(R.id.distance);
            startDate = (TextView) convertView.findViewById(R.id.start_date);
            endDate = (TextView) convertView.findViewById(R.id.end_date);

            // Uses the same ids as the destination rows from renderView. No such rows exist yet at
            // this point, so these ids resolve to the row's own views.
            locationA = (TextView) convertView.findViewById(R.id.nextAddress);
            locationB = (TextView) convertView.findViewById(R.id.locationB);

            instructionA = (TextView) convertView.findViewById(R.id.next_detail_address);
            instructionB = (TextView) convertView.findViewById(R.id.detail_locationB);

            plusDuaSelanjutnya = (TextView) convertView.findViewById(R.id.next_destination_text);
            ambil_booking_layout = (RelativeLayout) convertView.findViewById(R.id.button_ambilbooking_layout);
            detail_booking_button = (Button) convertView.findViewById(R.id.detail_booking_button);
            additional_sender = (TextView) convertView.findViewById(R.id.pengirim_tambahan);
            items = (TextView) convertView.findViewById(R.id.items);
            icon_additional_sender = (ImageView) convertView.findViewById(R.id.icon_pengirim);

            lineBelowTotalPriceShipper = convertView.findViewById(R.id.separator_cash_credit);
            mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
            destinationLayout = (ViewGroup) convertView.findViewById(R.id.listNextDestination);

            fragileIcon = (ImageView) convertView.findViewById(R.id.fragile_icon);
            lineBelowFragileIcon = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);

            txtCashAmount = (TextView) convertView.findViewById(R.id.cash_amount);
            txtCreditAmount = (TextView) convertView.findViewById(R.id.credit_amount);
            txtShippingPrice = (TextView) convertView.findViewById(R.id.shippers);
            layoutAdditionalShipper = (RelativeLayout) convertView.findViewById(R.id.layout_additional_shipper);
        }
    }
}
