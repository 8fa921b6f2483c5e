/*
 * Shows one row per order in the driver's booking list and lets the driver accept an order from
 * its row. getView binds each row through a cached ViewHolder, then sets visibility and layout
 * rules for shipper info, the fragile icon and the list of extra destinations. The row's button
 * opens a price and confirmation dialog; accepting calls the network manager, and the reply comes
 * back on the main thread. The reply leads to a success or failure dialog, and both call back into
 * the BookingView. The expand state for extra destinations is stored on each Order, so it survives
 * row recycling.
 */
package com.obvaria.goboxdriver.booking.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.model.Destination;
import com.obvaria.goboxdriver.model.Order;
import com.obvaria.goboxdriver.model.Origin;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.obvaria.goboxdriver.utils.Constant;
import com.obvaria.goboxdriver.utils.ImageLocationPointerUtil;
import com.obvaria.goboxdriver.utils.RelativeLayoutUtils;
import com.obvaria.goboxdriver.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Adapter whose rows are bound from its own copy of the orders and whose accept flow reports back
 * through BookingView.
 */
public class BookingListAdapter extends ArrayAdapter<Order> {
    /**
     * Taken from the application instance once per adapter and used for every accept request this
     * adapter sends.
     */
    private final NetworkManager mNetworkManager;
    private Context context;
    /**
     * A copy of the constructor array made as a new ArrayList; getView reads orders from this list
     * by position.
     */
    private List<Order> orderList;
    /**
     * Layout resource id that getView inflates for each new row; it is always booking_list_row.
     */
    private int source;
    /**
     * Receives progress, refresh and navigation calls from the accept flow.
     */
    private BookingView bookingView;

    public BookingListAdapter(Context context, Order[] objects, BookingView bookingView) {
        super(context, R.layout.booking_list_row, objects);
        this.context = context;
        // Wrapping the Arrays.asList view in a new ArrayList gives a list separate from the passed
        // array.
        this.orderList = new ArrayList<>(Arrays.asList(objects));
        this.source = R.layout.booking_list_row;
        this.mNetworkManager = MyApplication.getInstance().getNetworkManager();
        this.bookingView = bookingView;
    }

    /**
     * Binds the order at this position into a new or recycled row. The holder caches view lookups,
     * so findViewById runs only when a row is first inflated. Every helper below sets both the
     * shown and the hidden state, so nothing left over from the order the row showed before stays
     * on screen.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Order order = orderList.get(position);
        final ViewHolder holder;

        // A null convertView means no row is free for reuse, so one is inflated and its holder is
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false applies the row's layout params without
            // adding it to the list; the ListView adds it.
            convertView = inflater.inflate(source, parent, false);
            initView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        displayText(order, holder);

        //handle empty pengirim tambahan
        handleEmptyAdditionalSender(holder, order);

        //handle display fragile support
        handleDisplayFragileSupport(order, holder);

        //handle display layout destination
        handleViewDestination(holder, order);

        // The listener is set again on every bind so the lambda holds this row's current order,
        // not the order the recycled row showed before.
        holder.ambil_booking_button.setOnClickListener(v -> {
            showDialog(order);
        });
        return convertView;
    }

    /**
     * Builds the dialog text from the driver's share and the deposit change. For cash with
     * forDriver 100000 and changedDeposit 20000, the cash part is 80000 and cash_add_credit gets
     * 80000 and 20000. With changedDeposit -15000, cash is 115000 and cash_minus_credit gets
     * 115000 and 15000, the sign removed by Math.abs. The credit payment type shows only the
     * deposit change. Any other type leaves the price part empty. The shipper line and the closing
     * question are then added.
     */
    private String getSringInfoPrice(Order order){
        String infoPriceForDriver = "";
        double priceForDriver = order.getForDriver();
        double changedDeposit = order.getChangedDeposit();
        int paymentType = order.getPaymentType();

        // 0: cash payment, 1: credit payment
        if(paymentType == Constant.PAYMENT_TYPE_CASH) {
            // Subtracting a negative deposit change raises the cash amount, so the cash figure in
            // both branches comes from the same formula.
            double cashAmount = priceForDriver - changedDeposit;
            if (changedDeposit >= 0) {
                infoPriceForDriver = String.format(context.getString(R.string.cash_add_credit),
                        StringUtil.getRupiahCurrency(cashAmount), StringUtil.getRupiahCurrency(changedDeposit));
            } else {
                infoPriceForDriver = String.format(context.getString(R.string.cash_minus_credit),
                        StringUtil.getRupiahCurrency(cashAmount), StringUtil.getRupiahCurrency(Math.abs(changedDeposit)));
            }
        } else if(paymentType == Constant.PAYMENT_TYPE_GOJEK_CREDIT){
            if (changedDeposit >= 0) {
                infoPriceForDriver = String.format(context.getString(R.string.gojek_credit_add),
                        StringUtil.getRupiahCurrency(changedDeposit));
            } else {
                infoPriceForDriver = String.format(context.getString(R.string.gojek_credit_minus),
                        StringUtil.getRupiahCurrency(Math.abs(changedDeposit)));
            }
        }

        // The count is joined between two string resources, so both resources must carry their own
        // spacing around the number.
        if (order.getNumOfShipper() > 0) {
            infoPriceForDriver = infoPriceForDriver + "\n \n" + context.getString(R.string.needed_shipper_word) + order.getNumOfShipper() +
                    context.getString(R.string.additional_shipper) + "\n \n" + context.getString(R.string.take_booking_question);
        } else {
            infoPriceForDriver = infoPriceForDriver + "\n \n" + context.getString(R.string.take_booking_question);
        }

        return infoPriceForDriver;
    }

    /**
     * The line below the icon is placed under the fragile icon when it shows, or under the items
     * text when the icon is gone. A RelativeLayout rule that pointed at a GONE view would leave
     * the line without its intended anchor. Either support flag alone is enough to show the icon.
     */
    private void handleDisplayFragileSupport(Order order, final ViewHolder holder){
        if(order.isFragileItemSupport() || order.isAirConditionerSupport()){
            holder.fragileIcon.setVisibility(View.VISIBLE);
            // A recycled row gets the line back below the icon.
            holder.lineBelowFragileIcon.setLayoutParams(RelativeLayoutUtils.getLayoutParamsBelow(R.id.fragile_icon, 0, 10, 0, 0));
        } else {
            holder.fragileIcon.setVisibility(View.GONE);
            holder.lineBelowFragileIcon.setLayoutParams(RelativeLayoutUtils.getLayoutParamsBelow(R.id.items, 0, 10, 0, 0));
        }
    }

    /**
     * Fills the row's text fields. The cash amount uses the same forDriver minus changedDeposit
     * rule as the dialog, but stays 0 for non-cash orders. The credit field shows changedDeposit
     * with its sign, unlike the dialog, which shows its absolute value.
     */
    private void displayText(Order order, ViewHolder holder){
        double cashAmount = 0;
        if(order.getPaymentType() == Constant.PAYMENT_TYPE_CASH){
            cashAmount = order.getForDriver() - order.getChangedDeposit();
        }
        holder.total_price.setText(StringUtil.getRupiahCurrency(order.getTotalPrice()));
        holder.distance.setText(String.format(context.getResources().getString(R.string.km), StringUtil.getDistanceInKilometers(order.getDistance())));
        holder.startDate.setText(String.format(context.getResources().getString(R.string.start_date), StringUtil.getDate(order.getEstimatedStartTime())));
        holder.endDate.setText(String.format(context.getResources().getString(R.string.end_date), StringUtil.getDate(order.getEstimatedFinishTime())));
        // The origin is used without a null check, so every order bound here needs an Origin.
        Origin origin = order.getOrigin();
        holder.locationA.setText(origin.getAddress());
        holder.instructionA.setText(origin.getInfo());
        holder.items.setText(order.getItems());
        holder.txtCashAmount.setText(StringUtil.getRupiahCurrency(cashAmount));
        holder.txtCreditAmount.setText(StringUtil.getRupiahCurrency(order.getChangedDeposit()));
        // A count of zero or less shows a dash instead of the formatted text_orang string.
        if(order.getNumOfShipper() > 0) {
            holder.txtShippers.setText(String.format(context.getString(R.string.text_orang),
                    order.getNumOfShipper()));
        } else {
            holder.txtShippers.setText("-");
        }
    }

    /**
     * With no extra shippers, the shipper views and their separator are hidden, and
     * mRelativeLayout is placed under divider_horizontal. The separator is GONE in that case and
     * can't serve as an anchor.
     */
    private void handleEmptyAdditionalSender(final ViewHolder holder, Order order) {
        int additionalSenders = order.getNumOfShipper();
        if (additionalSenders == 0) {
            holder.icon_additional_sender.setVisibility(View.GONE);
            holder.additional_sender.setVisibility(View.GONE);
            holder.layoutAdditionalShipper.setVisibility(View.GONE);
            holder.lineBelowPriceTxt.setVisibility(View.GONE);
            // Margins are all zero here and in the other branch, so the two branches differ only
            // in the anchor view.
            holder.mRelativeLayout.setLayoutParams(RelativeLayoutUtils.getLayoutParamsBelow(R.id.divider_horizontal, 0, 0, 0, 0));
        } else {
            // A recycled row gets the shipper views back, with the layout below their separator.
            holder.icon_additional_sender.setVisibility(View.VISIBLE);
            holder.additional_sender.setVisibility(View.VISIBLE);
            holder.layoutAdditionalShipper.setVisibility(View.VISIBLE);
            holder.lineBelowPriceTxt.setVisibility(View.VISIBLE);
            holder.mRelativeLayout.setLayoutParams(RelativeLayoutUtils.getLayoutParamsBelow(R.id.separator_cash_credit, 0, 0, 0, 0));
            holder.additional_sender.setText(String.format(context.getResources().getString(R.string.num_of_shippers), additionalSenders));
        }
    }

    /**
     * Shows the price summary with yes and no buttons. Yes checks the connection before sending
     * the accept request; with no connection only the no-connection message is shown. The two
     * branches build the same dialog; on API 23 and up it uses the Material light alert theme.
     */
    public void showDialog(final Order order) {
        String infoPriceDriver = getSringInfoPrice(order);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(infoPriceDriver)
                    .setPositiveButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
                        if (ConnectionManager.isConnected(context)) {
                            changeStatusBooking(order);
                        } else {
                            ConnectionManager.showNoInternetConnection(context);
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.no), (dialog, which) -> {
                        //do nothing
                    })
                    .show();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(infoPriceDriver)
                    .setPositiveButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
                        if (ConnectionManager.isConnected(context)) {
                            changeStatusBooking(order);
                        } else {
                            ConnectionManager.showNoInternetConnection(context);
                        }

                    })
                    .setNegativeButton(context.getResources().getString(R.string.no), (dialog, which) -> {
                        //do nothing
                    })
                    .show();
        }

    }

    /**
     * Shows the progress dialog, then asks the server to accept the order by its id as a string.
     * observeOn moves both callbacks to the main thread, which they need because they touch
     * dialogs and views. The progress dialog is closed in the success branch only for status 200;
     * the error path closes it in getErrorMessage.
     */
    private void changeStatusBooking(final Order order) {
        bookingView.showProgressDialog();
        mNetworkManager.acceptOrderCore(String.valueOf(order.getId())).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (response.getStatus() == 200) {
                                bookingView.dismissProgressDialog();
                                String message = context.getResources().getString(R.string.take_booking_succeed);
                                handleSuccessTakeBooking(order, message);
                            }
                        },
                        throwable -> {
                            getErrorMessage(throwable);
                        }
                );
    }

    /**
     * Closes the progress dialog for any error. For a RetrofitError it reads the JSON body's
     * message field and shows it. Any exception while reading, such as a missing response, an
     * empty body or no message key, falls back to the contact_server_fail text. Errors of other
     * types close the progress dialog and show nothing.
     */
    final void getErrorMessage(Throwable error) {
        bookingView.dismissProgressDialog();
        if (error instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) error;
            try {
                // The body stream is read inside the try so that a null response or body leads to
                // the fallback message instead of a crash.
                String message = StringUtil.convertToJson(retrofitError.getResponse().getBody().in())
                        .getString("message");
                handleFailedTakeBooking(message);
            } catch (Exception ex) {
                ex.printStackTrace();
                handleFailedTakeBooking(context.getResources().getString(R.string.contact_server_fail));
            }
        }
    }

    /**
     * Confirms the accepted order. OK first calls getBookingRequest(false), then goToMyBookingPage
     * with the accepted order, in that order.
     */
    private void handleSuccessTakeBooking(final Order order, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                        bookingView.getBookingRequest(false);
                        bookingView.goToMyBookingPage(order);
                    })
                    .show();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                        bookingView.getBookingRequest(false);
                        bookingView.goToMyBookingPage(order);
                    })
                    .show();
        }
    }

    /**
     * Shows the server's or the fallback message. OK only calls getBookingRequest(false); it
     * doesn't navigate.
     */
    private void handleFailedTakeBooking(String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                        bookingView.getBookingRequest(false);
                    })
                    .show();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                        bookingView.getBookingRequest(false);
                    })
                    .show();
        }
    }

    /**
     * The first destination fills the locationB fields; the others are extra rows. destinationLeft
     * is the count of extra destinations: 3 destinations give 2, which is put into
     * destination_left for the link text. An empty array gives -1, so the link stays hidden.
     */
    private void handleViewDestination(final ViewHolder holder, final Order order) {
        final Destination[] destination = order.getDestinations();
        int destinationLeft = destination.length - 1;
        if (destination.length > 0) {
            holder.locationB.setText(destination[0].getAddress());
            holder.instructionB.setText(destination[0].getInfo());
        }
        // A recycled row drops the rows of the order it showed before.
        holder.destinationLayout.removeAllViews();
        // The container stays hidden until handleExpandView shows it, for an order whose expand
        // state is already true or after a click on the link.
        holder.destinationLayout.setVisibility(View.GONE);

        if(!order.isExpandActive()) {
            // With one destination or none nothing is left, so the expand link is hidden.
            if (destinationLeft > 0) {
                holder.plusDuaSelanjutnya.setVisibility(View.VISIBLE);
                holder.plusDuaSelanjutnya.setText(String.format(context.getResources().getString(R.string.destination_left), destinationLeft));
                // The expand state lives on the Order, not on the row view, so it survives
                // recycling. After one click the state is true, and later binds show the rows
                // again with the link hidden.
                holder.plusDuaSelanjutnya.setOnClickListener(v -> {
                    order.setExpandActive(true);
                    holder.plusDuaSelanjutnya.setVisibility(View.GONE);
                    handleExpandView(destination, holder);
                });
            } else {
                holder.plusDuaSelanjutnya.setVisibility(View.GONE);
            }
        } else {
            holder.plusDuaSelanjutnya.setVisibility(View.GONE);
            handleExpandView(destination, holder);
        }
    }

    /**
     * Shows the container under the first destination's detail text and adds one row per
     * destination from index 1 on, since index 0 is already in the locationB fields. For 3
     * destinations, rows come from indices 1 and 2. The take-booking layout is then placed under
     * the container so the button follows the added rows.
     */
    private void handleExpandView(Destination[] destinations, final ViewHolder holder) {
        holder.destinationLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParamDestination = RelativeLayoutUtils.getLayoutParamsBelow(R.id.detail_locationB, 0, 0, 0, 0);
        holder.destinationLayout.setLayoutParams(layoutParamDestination);
        for (int i = 1; i < destinations.length; i++) {
            View rowView = renderView(destinations[i]);
            holder.destinationLayout.addView(rowView);
        }
        RelativeLayout.LayoutParams layoutParams = RelativeLayoutUtils.getLayoutParamsBelow(R.id.listNextDestination, 35, 20, 35, 0);
        holder.ambil_booking_layout.setLayoutParams(layoutParams);
    }

    /**
     * Builds one extra-destination row. It is inflated without a parent, and handleExpandView
     * attaches it with addView. The pointer image comes from the destination's getOrder value
     * through ImageLocationPointerUtil.
     */
    private View renderView(Destination destination){
        View rowView = LayoutInflater.from(context).inflate(R.layout.booking_destination_row, null);
        ImageView imgLocationPointer = (ImageView) rowView.findViewById(R.id.next_location);
        imgLocationPointer.setImageResource(ImageLocationPointerUtil.getImageLocationPointer(destination.getOrder()));
        TextView nextLocation = (TextView) rowView.findViewById(R.id.nextAddress);
        nextLocation.setText(destination.getAddress());
        TextView nextDetailLocation = (TextView) rowView.findViewById(R.id.next_detail_address);
        nextDetailLocation.setText(destination.getInfo());
        return rowView;
    }

    /**
     * Runs once per inflated row and stores every view the binding code needs. Each id must exist
     * in booking_list_row, or the binding code would get a null view.
     */
    private void initView(View convertView, ViewHolder holder){
        holder.total_price = (TextView) convertView.findViewById(R.id.price_tag);
        holder.distance = (TextView) convertView.findViewById(R.id.distance);
        holder.startDate = (TextView) convertView.findViewById(R.id.start_date);
        holder.endDate = (TextView) convertView.findViewById(R.id.end_date);
        holder.locationA = (TextView) convertView.findViewById(R.id.nextAddress);
        holder.locationB = (TextView) convertView.findViewById(R.id.locationB);
        holder.instructionA = (TextView) convertView.findViewById(R.id.next_detail_address);
        holder.instructionB = (TextView) convertView.findViewById(R.id.detail_locationB);
        holder.plusDuaSelanjutnya = (TextView) convertView.findViewById(R.id.next_destination_text);
        holder.ambil_booking_layout = (RelativeLayout) convertView.findViewById(R.id.button_ambilbooking_layout);
        holder.ambil_booking_button = (Button) convertView.findViewById(R.id.take_booking);
        holder.additional_sender = (TextView) convertView.findViewById(R.id.pengirim_tambahan);
        holder.items = (TextView) convertView.findViewById(R.id.items);
        holder.icon_additional_sender = (ImageView) convertView.findViewById(R.id.icon_pengirim);
        holder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
        holder.destinationLayout = (ViewGroup) convertView.findViewById(R.id.listNextDestination);
        holder.fragileIcon = (ImageView) convertView.findViewById(R.id.fragile_icon);
        holder.lineBelowFragileIcon = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
        // No cast is needed because the holder field is a plain View, used only for its
        // visibility.
        holder.lineBelowPriceTxt = convertView.findViewById(R.id.separator_cash_credit);
        holder.txtCashAmount = (TextView) convertView.findViewById(R.id.cash_amount);
        holder.txtCreditAmount = (TextView) convertView.findViewById(R.id.credit_amount);
        holder.txtShippers = (TextView) convertView.findViewById(R.id.shippers);
        holder.layoutAdditionalShipper = (RelativeLayout) convertView.findViewById(R.id.layout_additional_shipper);
    }

    /**
     * Caches the row's views so recycled rows skip the lookups. An inner class, so each instance
     * holds a reference to the adapter.
     */
    class ViewHolder {
        TextView total_price;
        TextView distance;
        TextView startDate;
        TextView endDate;
        TextView locationA;
        TextView locationB;
        TextView instructionA;
        TextView instructionB;
        /**
         * The link that expands the extra destinations; its text shows how many are left.
         */
        TextView plusDuaSelanjutnya;
        /**
         * Container of the take-booking button, placed under the extra destinations once they are
         * expanded.
         */
        RelativeLayout ambil_booking_layout;
        TextView items;
        TextView additional_sender;
        Button ambil_booking_button;
        /**
         * Container with id listNextDestination, into which handleExpandView adds the extra
         * destination rows.
         */
        ViewGroup destinationLayout;
        ViewGroup lineBelowFragileIcon;
        ImageView fragileIcon;
        ImageView icon_additional_sender;
        RelativeLayout mRelativeLayout;
        TextView txtCreditAmount;
        TextView txtCashAmount;
        TextView txtShippers;
        RelativeLayout layoutAdditionalShipper;
        View lineBelowPriceTxt;
    }



}
