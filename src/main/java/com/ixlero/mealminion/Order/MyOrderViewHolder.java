/*
 * Fills one order card from a MyOrdersData: status text, total, a date shown in local time, a
 * remaining-time label, and a nested list of the order's products. bind sets or resets each view
 * it touches on every call, because RecyclerView reuses the holder for other orders. The remaining
 * time compares the ready time, read as UTC, with the current moment. Orders whose order_time is
 * "Awaiting Confirmation" or "Pick Up" show a word instead.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyOrderViewHolder extends RecyclerView.ViewHolder{

    RecyclerView my_order_recycler;
    /**
     * Whole minutes until ready, from the latest bind that computed them; left unchanged when bind
     * takes the Awaiting or Pick Up branch.
     */
    public int minutes;
    Context context;
    OrderProductAdapter orderProductAdapter;
    TextView order_remaining_time, total_amount,date_and_time,order_status;
    ImageView remaining_time_icon;
    public MyOrderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;
        my_order_recycler=itemView.findViewById(R.id.order_product_recycler);
        total_amount=itemView.findViewById(R.id.total_amount);
        date_and_time=itemView.findViewById(R.id.date_and_time);
        order_remaining_time=itemView.findViewById(R.id.order_remaining_time);
        order_status=itemView.findViewById(R.id.order_status);
        remaining_time_icon=itemView.findViewById(R.id.imageView6);

    }

    public void bind(MyOrdersData myOrdersData, int i) {

        remaining_time_icon.setColorFilter(context.getResources().getColor(R.color.App_theme_color));

        // An empty status hides the label, so a reused card shows no stale status.
        if(myOrdersData.getOnline_order_status().isEmpty()){
            order_status.setVisibility(View.GONE);
        }else{
            order_status.setVisibility(View.VISIBLE);
            order_status.setText("" + myOrdersData.getOnline_order_status());
        }

        // Adds the Rs. prefix only when the total lacks "Rs": 250 shows as Total Amnt : Rs.250,
        // while Rs 250 is shown as given.
        if (!myOrdersData.getTotal_sale().contains("Rs")) {
            total_amount.setText("Total Amnt : Rs."+myOrdersData.getTotal_sale());
        } else {
            total_amount.setText("Total Amnt : "+myOrdersData.getTotal_sale());
        }


        //-----------------date changing format---------------//
        String online_order_acceptance_time = myOrdersData.getOnline_order_acceptance_time();
        SimpleDateFormat dateFormat_old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // The stored time is read as UTC, then the same formatter, switched to the device time
        // zone, prints it; a stored 10:00:00 shows as 15:30:00 on a device set to UTC+5:30.
        dateFormat_old.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsedDate;
        try {
            // A malformed or missing value throws here and ends in the catch below.
            parsedDate = dateFormat_old.parse(online_order_acceptance_time);
            dateFormat_old.setTimeZone(TimeZone.getDefault());
            String new_date = dateFormat_old.format(parsedDate);
            date_and_time.setText(new_date);
        } catch (Exception e) {
            e.printStackTrace();
            // A recycled card would otherwise keep the previous order's date.
            date_and_time.setText("");
        }

        //remaning time and order time
        Date date = new Date();
        Date readyDate = new Date();

        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df2.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatting now as UTC text and parsing it back drops the milliseconds, so both ends of
        // the difference have whole-second precision.
        String dateToStr = df2.format(date);

        //checking moved orders and set the order time.........................//
        if(myOrdersData.getOrder_time().equals("Awaiting Confirmation") || myOrdersData.getOrder_time().equals("Pick Up")){
            if(myOrdersData.getOrder_time().equals("Awaiting Confirmation")){
                order_remaining_time.setText("Awaiting");
            }else {
                order_remaining_time.setText("Pick Up");
            }
            // A recycled card may have these hidden by a past or pending order.
            order_remaining_time.setVisibility(View.VISIBLE);
            remaining_time_icon.setVisibility(View.VISIBLE);

            //........................................................................//
        }else{


            try {
                date = df2.parse(dateToStr);
                if(myOrdersData.getOnline_order_ready_time().isEmpty()){
                    // With no ready time, the ready moment is now, which gives zero minutes and
                    // the Less than a min text.
                    readyDate = new Date();
                }else{
                    // If parsing fails, readyDate keeps the value it had before the try, so the
                    // label again reads less than a minute.
                    readyDate = df2.parse(myOrdersData.getOnline_order_ready_time());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long difference = readyDate.getTime() - date.getTime();
            // Integer division truncates toward zero: 150 seconds gives 2 mins left, while 59
            // seconds or any overdue time gives Less than a min.
            long diffinmins = difference/ 1000 / 60;
            minutes = (int)(diffinmins);

            if(minutes >0){
                order_remaining_time.setText(minutes + "  mins left");
            }else{
                order_remaining_time.setText("Less than a min");
            }


            //.........................setting visibility of moved orders.................//
            if (myOrdersData.getOrder_status().equals("Past Orders")) {
                order_remaining_time.setVisibility(View.GONE);
                remaining_time_icon.setVisibility(View.GONE);
            } else if (myOrdersData.getOnline_order_status().equals("Pending") || myOrdersData.getOnline_order_status().equals("Ready For Pickup")) {
                remaining_time_icon.setVisibility(View.GONE);
                order_remaining_time.setVisibility(View.GONE);
            } else {
                remaining_time_icon.setVisibility(View.VISIBLE);
                order_remaining_time.setVisibility(View.VISIBLE);
            }





        }



        //............................ordered product list.....................................//

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A new layout manager and adapter are built on every bind, so the nested list shows this
        // order's products rather than those of the card's previous order.
        my_order_recycler.setLayoutManager(layoutManager);
        my_order_recycler.setItemAnimator(new DefaultItemAnimator());
        orderProductAdapter = new OrderProductAdapter(context,myOrdersData.getOrderProductsArrayList());
        my_order_recycler.setAdapter(orderProductAdapter);
        orderProductAdapter.notifyDataSetChanged();
    }
}
