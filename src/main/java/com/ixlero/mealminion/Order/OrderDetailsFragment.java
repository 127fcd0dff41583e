/*
 * Shows one order's details. It reads the MyOrdersData passed under the "Product" argument, lists
 * its products with OrderProductAdapter, and shows its start time converted from UTC to the device
 * zone, its status and its total. The bill rows come from the shared GlobalClass.menus billing
 * list. onCreateView finds every view before calling productDetailLayout and productBillLayout,
 * because both write into those views. Tapping constraintLayout2 pops the back stack, returning to
 * the screen that added this fragment.
 */
package com.ixlero.mealminion.Order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrderDetailsFragment extends Fragment {
    RecyclerView orderProductDetails,orderBillRecycler;
    TextView order_start_time,order_status_b,total_bill_amount;
    OrderProductAdapter orderProductAdapter;
    OrderDetailBillAdapter orderDetailBillAdapter;
    ConstraintLayout constraintLayout2;
    MyOrdersData myOrdersData=new MyOrdersData();
    ArrayList<MyOrdersData> myOrdersDataArrayList =new ArrayList<>();
    TextView total_bill_b;
    ArrayList<ProductData> productDataArrayList;
    ArrayList<BillingData> billingDataArrayList =new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_order_details,container,false);
        // Needs arguments holding a Serializable under "Product", as
        // OrderFragment.onOrderDetailsClick sets them; with no arguments getArguments() returns
        // null and this line throws.
        myOrdersData=(MyOrdersData)getArguments().getSerializable("Product");
        orderProductDetails=view.findViewById(R.id.orderProductDetails);
        orderBillRecycler=view.findViewById(R.id.orderBillRecycler);
        constraintLayout2=view.findViewById(R.id.constraintLayout2);
        order_start_time=view.findViewById(R.id.order_start_time);
        order_status_b=view.findViewById(R.id.order_status_b);
        total_bill_b=view.findViewById(R.id.total_bill_b);
        constraintLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OrderFragment adds this fragment with addToBackStack, so popping the latest
                // entry removes it again.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        productDataArrayList=new ArrayList<>();
        billingDataArrayList =new ArrayList<>();
        // The fresh list made just above is replaced by the shared GlobalClass.menus billing list,
        // so the bill rows do not come from the order argument.
        billingDataArrayList = GlobalClass.menus.getBillingDataArrayList();
        // Runs after every findViewById call, since both methods write into those views.
        productDetailLayout();
        productBillLayout();

        return view;
    }

    private void productBillLayout() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        orderBillRecycler.setLayoutManager(linearLayoutManager);
        orderBillRecycler.setItemAnimator(new DefaultItemAnimator());
        orderDetailBillAdapter =new OrderDetailBillAdapter(getActivity(), billingDataArrayList,this);
        orderBillRecycler.setAdapter(orderDetailBillAdapter);
        orderDetailBillAdapter.notifyDataSetChanged();

    }

    /**
     * Lists the order's products as its card does, and shows its start time, status and total.
     */
    private void productDetailLayout() {
        orderProductDetails.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        orderProductAdapter=new OrderProductAdapter(getActivity(),myOrdersData.getOrderProductsArrayList());
        orderProductDetails.setAdapter(orderProductAdapter);
        // Parses the stored time as UTC, then switches the same formatter to the device zone
        // before formatting; for example 10:00:00 UTC shows as 15:30:00 in a UTC+5:30 zone, with
        // the date shifting when the hour crosses midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date startDate = dateFormat.parse(myOrdersData.getOrder_start_time());
            dateFormat.setTimeZone(TimeZone.getDefault());
            order_start_time.setText(dateFormat.format(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        order_status_b.setText(myOrdersData.getOnline_order_status());
        // The raw total_sale string is shown after a fixed prefix, with no number formatting.
        total_bill_b.setText("Total Amnt : Rs."+myOrdersData.getTotal_sale());
    }

}
