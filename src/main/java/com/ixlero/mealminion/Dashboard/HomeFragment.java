/*
 * Builds the home menu screen. When its view is created it picks the banners for the current
 * branch from GlobalClass settings and starts a timer that pages the banner slider. It then loads
 * categories and products from GlobalClass.menus, works out a tax amount for each product when
 * reverse tax is on, and shows the products in a two-column staggered grid or a vertical list. The
 * category strip and the product list follow each other: tapping a category scrolls the products
 * to that category, and scrolling the products selects the category of the snapped item. A search
 * overlay filters allProductList by name, and a product tap either opens ItemDetailFragment, adds
 * the product straight to GlobalClass.cartDataArrayList, or opens a quantity bottom sheet; both
 * cart paths post a HomeToCartMessage on GlobalBus.
 */
package com.ixlero.mealminion.Dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.PageIndicatorView;
import com.ixlero.mealminion.Branches.BranchInfoFragment;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.CartItemDetails.AddOnsData;
import com.ixlero.mealminion.CartItemDetails.ItemDetailFragment;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.Banners;
import com.ixlero.mealminion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listens for clicks from its own category, product and banner adapters, each of which is given
 * `this`. The three callbacks are onClickCategory, onProductClick and onSlideItem.
 */
public class HomeFragment extends Fragment implements ClickCategory, ProductClick, SliderClick {

    /**
     * Shown only when the menu has no categories or no products; see the visibility switch at the
     * end of onCreateView.
     */
    LinearLayout no_product_layout;
    AppBarLayout appbar;
    CoordinatorLayout coordinatorLayout;
    ImageView branch_info_icon,notification_image,close_search_bar;
    TextView delicious_label;
    ImageView listType_iv;
    ConstraintLayout constraintLayout2;
    RecyclerView category_list, product_list,search_list;
    CategoryAdapter categoryAdapter;
    /**
     * Reassigned in onCreateView to the menu's category list. Each entry's selected flag drives
     * which chip the category strip highlights.
     */
    ArrayList<CategoryData> categoryDataArrayList = new ArrayList<>();
    ViewPager imageSlider;
    PageIndicatorView indicator;
    /**
     * Holds one entry per banner whose location list contains the current branch, built in
     * onCreateView before initAdvertisements reads it.
     */
    ArrayList<DashboardAdvertisements> dashboardAdvertisementsArrayList = new ArrayList<>();

    /**
     * The full product list, unfiltered. Search and every regrouping by category read from it, so
     * it must be filled before any of them run.
     */
    ArrayList<ProductData> allProductList = new ArrayList<>();
    /**
     * Products regrouped in category order. Positions in this list are the adapter positions that
     * scrollCategorySelected and the scroll-to-category loops count against. It is static, so
     * onCreateView resets it before rebuilding it.
     */
    public static ArrayList<ProductData> productDataArrayList = new ArrayList<>();
    public static ProductListAdapter searchListAdapter;
    /**
     * Created only by ProductList, so it may be null until list mode has been chosen; callers
     * check for null before using it.
     */
    public static ProductListAdapter productListAdapter;
    /**
     * Created by ProductGrid, which onCreateView calls before returning, so later code calls
     * setData on it without a null check.
     */
    public static ProductGridAdapter productGridAdapter;
    /**
     * Used only through findSnapView, to pick the child nearest the snap point of whichever layout
     * manager is active.
     */
    SnapHelper snapHelper = new LinearSnapHelper();
    ConstraintLayout search_constraint,search_layout;
    EditText search_bar;
//AutoScrollingViewPager
    Timer swipeTimer;
    /**
     * Index the banner timer will show next. It wraps to 0 once it reaches NUM_PAGES, and the page
     * listener overwrites it while the pager scrolls.
     */
    int currentPage = 0;
    int NUM_PAGES = 0;
    /**
     * Quantity picked in the bottom sheet. It is a field rather than a local because the plus,
     * minus and add-to-cart listeners share it, and addProductToCart reads it when merging into an
     * existing cart line.
     */
    int quantity = 1;
    /**
     * Unit price times quantity for the open bottom sheet. Only the plus and minus buttons update
     * it; it is then passed to createModel.
     */
    float totalPrice = 0;
    float price = 0;
    Dialog orderAcceptedDialog;

    /**
     * False means the staggered grid is shown, which matches the ProductGrid call at the end of
     * onCreateView; listType_iv flips it.
     */
    boolean isList = false;


    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the views, wires the listeners, builds banners, categories and products from
     * GlobalClass, then picks either the menu layout or the empty-state layout.
     * GlobalClass.parentOrderType, its app settings and GlobalClass.menus are all read without
     * null checks, outside the first banner guard.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentview = inflater.inflate(R.layout.fragment_home, container, false);
        appbar = parentview.findViewById(R.id.appbar);
        close_search_bar = parentview.findViewById(R.id.close_search_bar);
        delicious_label = parentview.findViewById(R.id.delicious_label);
        search_list = parentview.findViewById(R.id.search_list);
        search_constraint = parentview.findViewById(R.id.search_constraint);
        search_bar = parentview.findViewById(R.id.search_bar);
        search_layout = parentview.findViewById(R.id.search_layout);
        notification_image = parentview.findViewById(R.id.notification_image);
        branch_info_icon = parentview.findViewById(R.id.branch_info_icon);
        imageSlider = parentview.findViewById(R.id.dashboard_img_slider);
        indicator = parentview.findViewById(R.id.indicator);
        category_list = parentview.findViewById(R.id.category_list);
        product_list = parentview.findViewById(R.id.product_list);
        constraintLayout2 = parentview.findViewById(R.id.constraintLayout2);
        listType_iv = parentview.findViewById(R.id.listType_iv);
        no_product_layout = parentview.findViewById(R.id.no_product_layout);
        coordinatorLayout = parentview.findViewById(R.id.coordinatorLayout);

        // Tints the toggle icon with the theme colour at start; the toggle listener reapplies the
        // tint after each image change.
        listType_iv.setColorFilter(getResources().getColor(R.color.App_theme_color));

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The bar is fully collapsed when the absolute offset equals the total scroll
                // range. For example, with a range of 300, an offset of -300 hides the label, 0
                // shows it, and -150 leaves it as it was.
                int scrollRange = appBarLayout.getTotalScrollRange();
                if (Math.abs(verticalOffset) - scrollRange == 0) {
                    delicious_label.setVisibility(View.GONE);
                } else if (verticalOffset == 0) {
                    delicious_label.setVisibility(View.VISIBLE);
                }
            }
        });

        // The boolean is not checked, so both gaining and losing focus open the overlay and reset
        // it to the full product list.
        search_bar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                search_layout.setVisibility(View.VISIBLE);
                // Relies on searchList having already created searchListAdapter; onCreateView
                // calls it before the user can focus the bar.
                searchListAdapter.setData(allProductList);
            }
        });

        // A click covers the case where the bar already has focus, when the focus listener would
        // not fire again.
        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_layout.setVisibility(View.VISIBLE);
                searchListAdapter.setData(allProductList);
            }
        });

        close_search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the text watcher with length 0, which hands the full
                // list to the current search adapter. searchList then swaps in a new adapter with
                // an empty list, so the overlay starts empty until the next focus or click.
                hideKeyboard();
                search_layout.setVisibility(View.GONE);
                search_bar.setText("");
                searchList();
            }
        });

        constraintLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this area's tap to the activity's back handling.
                getActivity().onBackPressed();
            }
        });


        // The notification icon has a listener with no action.
        notification_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        branch_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BranchInfoFragment branchInfoFragment = new BranchInfoFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add rather than replace keeps this fragment and its view under the branch
                // screen. addToBackStack(null) lets back pop the branch screen and return here.
                fragmentTransaction.add(R.id.framelayout, branchInfoFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        listType_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each switch builds a fresh adapter for the new layout over productDataArrayList
                // and swaps the icon: the list image while in list mode, the grid image while in
                // grid mode.
                if (!isList) {
                    isList = true;
                    ProductList();
                    listType_iv.setImageResource(R.drawable.listviewimage);
                    listType_iv.setColorFilter(getResources().getColor(R.color.App_theme_color));
                } else {
                    isList = false;
                    ProductGrid();
                    listType_iv.setImageResource(R.drawable.gridimage);
                    listType_iv.setColorFilter(getResources().getColor(R.color.App_theme_color));
                }

                // Scrolls the new layout to the first product of the selected category. index
                // counts the products before the first match: for products [A cat1, B cat1, C
                // cat2] with cat2 selected, the loop stops at C with index 2. With no match it
                // makes no scroll.
                try {
                    int index = 0;
                    for (CategoryData categoryData : categoryDataArrayList) {

                        if (categoryData.isSelected()) {

                            for (ProductData productData : productDataArrayList) {

                                if (productData.getCategoryID().equals(categoryData.getCategory_id())) {
                                    product_list.scrollToPosition(index);
                                    break;
                                }
                                index++;
                            }

                            // Only the first selected category is used, even if several carry the
                            // flag.
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Fresh lists on every view creation, so a recreated view does not add to data left from
        // an earlier one; this matters most for the static productDataArrayList.
        categoryDataArrayList = new ArrayList<>();
        allProductList = new ArrayList<>();
        productDataArrayList = new ArrayList<>();

        if (GlobalClass.parentOrderType != null && GlobalClass.parentOrderType.getAppSettings() != null) {

            dashboardAdvertisementsArrayList = new ArrayList<>();

            // A banner is kept when any of its locations equals the current branch's sync id. The
            // break stops after the first match, so a banner that lists the same branch twice is
            // added only once.
            for (Banners banners: GlobalClass.parentOrderType.getAppSettings().menuSettings.getBannersArrayList()) {

                for (String branchID : banners.getLocations()) {

                    if (branchID.equals(GlobalClass.branchData.getSync_id())) {

                        DashboardAdvertisements dashboardAdvertisements = new DashboardAdvertisements();
                        dashboardAdvertisements.setImage(banners.getImage());
                        dashboardAdvertisements.setProduct_id(banners.getProduct_id());
                        dashboardAdvertisements.setOpen_product(banners.getOpen_product());
                        dashboardAdvertisementsArrayList.add(dashboardAdvertisements);
                        break;
                    }
                }
            }
        }

        // The banner interval comes from the menu settings as a string; initAdvertisements turns
        // it into milliseconds.
        initAdvertisements(GlobalClass.parentOrderType.getAppSettings().menuSettings.getBanner_time());


        // Categories are taken as the menu provides them, so the strip and the product grouping
        // follow the menu's own category order.
        categoryDataArrayList = GlobalClass.menus.getCategoryDataArrayList();

        allProductList.addAll(GlobalClass.menus.getProductDataArrayList());

        // Order matters here: initiateCategory needs the categories set above, and searchList must
        // create searchListAdapter before any search listener can fire.
        initiateCategory();
        searchProducts();
        searchList();

        // Any exception in this block, such as a price or quantity that is not a number, stops the
        // remaining work. If it happens before the regrouping, productDataArrayList stays the
        // empty list made above.
        try{

            for (ProductData productData : allProductList) {


                // An empty price becomes "0" so that parseFloat below does not throw; this changes
                // the product object itself.
                if (productData.getProduct_price().isEmpty()) {
                    productData.setProduct_price("0");
                }

                // For example, price "120" and quantity "1" give a sub_total of 120.
                float sub_total = (Float.parseFloat(productData.getProduct_price()) * Float.parseFloat(productData.getProduct_quantity()));

                // With reverse tax on, the tax is sub_total / 100 times the percentage of the
                // billing entry whose id matches the settings' tax id. For example, 120 / 100 * 5
                // = 6.0. Products that are not taxable, or that find no matching entry, get 0.
                // With reverse tax off, the product's tax value is not touched.
                if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                    float productTaxPrice = 0;

                    if (productData.getProductInfo().getTaxable().equals("Yes")) {

                        for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {

                            if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {

                                productTaxPrice = sub_total / 100 * Float.parseFloat(billingData.getTax_percentage()) ;

                                break;
                            }
                        }

                    }
                    productData.setProductTaxPrice(productTaxPrice);
                }

            }

            // Products are regrouped by category order first, then by their order in
            // allProductList. For categories [Drinks, Mains] and products [Burger in Mains, Cola
            // in Drinks], the result is [Cola, Burger]. Products whose category is not in the list
            // are left out, and the contains check skips repeats.
            productDataArrayList = new ArrayList<>();
            for (CategoryData categoryData : categoryDataArrayList) {

                for (ProductData productData : allProductList) {

                    if (productData.getCategoryID().equals(categoryData.getCategory_id())) {
                        if (!productDataArrayList.contains(productData)) {
                            productDataArrayList.add(productData);
                        }
                        // Runs for every matching product, so the list is held at the top while it
                        // fills.
                        product_list.scrollToPosition(0);


                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Grid is the starting layout, in line with isList starting false.
        ProductGrid();

        // Hands the loaded menus to any subscribers of this event type on the shared bus.
        Events.PresenterToAllTabs presenterToAllTabs = new Events.PresenterToAllTabs(GlobalClass.menus);
        //post message
        GlobalBus.getBus().post(presenterToAllTabs);

        // The menu layout is shown only when there is at least one category and at least one
        // product. Otherwise the search bar becomes invisible but keeps its space, the menu area
        // is removed, and a "no active menu" dialog opens.
        if(categoryDataArrayList.size() != 0 && allProductList.size() != 0){
            search_constraint.setVisibility(View.VISIBLE);
            no_product_layout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
            delicious_label.setVisibility(View.VISIBLE);
            listType_iv.setVisibility(View.VISIBLE);
        } else{
            search_constraint.setVisibility(View.INVISIBLE);
            no_product_layout.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);
            delicious_label.setVisibility(View.GONE);
            listType_iv.setVisibility(View.GONE);
            showMenuDialog();
        }

        return parentview;
    }

    /**
     * Receives HomeToCartMessage events while the fragment is registered between onResume and
     * onPause, including those this fragment posts after cart changes. The body takes no action.
     */
    @Subscribe
    public void getMessage(Events.HomeToCartMessage message) {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so events reach this fragment only
        // while it is in the foreground.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer pages this view only; the next view creation starts its own.
        swipeTimer.cancel();
    }

    /**
     * Hides the soft keyboard for the activity window. It falls back to a throwaway view when
     * nothing has focus, because a window token is still needed.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getWindow().getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Replaces the static searchListAdapter with one over an empty list. The focus, click and text
     * listeners fill it later through setData.
     */
    private void searchList() {
        LinearLayoutManager ll = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        search_list.setLayoutManager(ll);
        search_list.setItemAnimator(new DefaultItemAnimator());
        searchListAdapter = new ProductListAdapter(getActivity(), new ArrayList<>(), HomeFragment.this);
        search_list.setAdapter(searchListAdapter);
        searchListAdapter.notifyDataSetChanged();


    }

    /**
     * Adds a text watcher to the search bar. Only onTextChanged does any work; the other two
     * callbacks are empty.
     */
    private void searchProducts() {
        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Any non-empty text opens the overlay and filters. Empty text resets to the full
                // list but leaves the overlay's visibility as it was.
                if (search_bar.length() > 0) {
                    search_layout.setVisibility(View.VISIBLE);
                    filterData(query.toString());
                } else {
                    searchListAdapter.setData(allProductList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Matches names by a case-insensitive substring test and keeps allProductList's order. For
     * example, "piz" matches "Pizza Margherita" and "Mini Pizza". Lowercasing uses the default
     * locale.
     */
    private void filterData(String query) {
        ArrayList<ProductData> productDataFilterList = new ArrayList<>();

        for (ProductData productData : allProductList) {
            if (productData.getProduct_name().toLowerCase().contains(query.toLowerCase())) {
                productDataFilterList.add(productData);
            }
        }
        searchListAdapter.setData(productDataFilterList);
    }

    /**
     * Sets up the single-column vertical layout. Its adapter receives the current
     * productDataArrayList object, so later regroupings must reach it through setData.
     */
    private void ProductList() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        product_list.setLayoutManager(linearLayoutManager);
        product_list.setItemAnimator(new DefaultItemAnimator());
        productListAdapter = new ProductListAdapter(getActivity(), productDataArrayList,this );
        product_list.setAdapter(productListAdapter);
        productListAdapter.notifyDataSetChanged();


        // Maps the item at the snap point to its category whenever the scroll state changes, so
        // the category strip follows the list. Both branches do the same work; only the idle
        // branch catches exceptions.
        product_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findSnapView returns null when the layout manager has no children, which the
                // null checks below allow for.
                View view = snapHelper.findSnapView(linearLayoutManager);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (view != null) {
                        int position = linearLayoutManager.getPosition(view);
                        scrollCategorySelected(position);

                    }

                } else {
                    try {
                        if (view != null) {
                            int position = linearLayoutManager.getPosition(view);
                            scrollCategorySelected(position);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


            }
        });

    }

    /**
     * Sets up two vertical staggered columns. Each call makes a new productGridAdapter over the
     * current productDataArrayList.
     */
    private void ProductGrid() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        product_list.setLayoutManager(staggeredGridLayoutManager);
        product_list.setItemAnimator(new DefaultItemAnimator());
        productGridAdapter = new ProductGridAdapter(getActivity(), productDataArrayList, this);
        product_list.setAdapter(productGridAdapter);
        productGridAdapter.notifyDataSetChanged();


        // Follows the same snap-to-category logic as the list layout, using the staggered layout
        // manager's positions.
        product_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                View view = snapHelper.findSnapView(staggeredGridLayoutManager);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (view != null) {
                        int position = staggeredGridLayoutManager.getPosition(view);
                        scrollCategorySelected(position);
                    }

                } else {

                    try {
                        if (view != null) {
                            int position = staggeredGridLayoutManager.getPosition(view);
                            scrollCategorySelected(position);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }


            }
        });

    }

    /**
     * Turns an adapter position into a selected category. It reads that product's category id,
     * clears every selection, selects the matching category and scrolls the strip to it. For
     * categories [A, B, C] and a product in B, index 1 is selected. Exceptions, such as a position
     * past the end of productDataArrayList, are printed and ignored.
     */
    private void scrollCategorySelected(int position) {

        try {
            int index = 0;
            if(productDataArrayList.size() > 0) {


                // The loop does not break on a match, so index keeps counting; if two categories
                // shared an id, the later one would end up selected.
                for (CategoryData categoryData : categoryDataArrayList) {


                    if (categoryData.getCategory_id().equals(productDataArrayList.get(position).getCategoryID())) {


                        for (CategoryData categoryData1 : categoryDataArrayList) {
                            categoryData1.setSelected(false);
                        }
                        categoryDataArrayList.get(index).setSelected(true);
                        categoryAdapter.setData(categoryDataArrayList);
                        category_list.scrollToPosition(index);

                    }
                    index++;
                }

                // canScrollVertically(1) is false once the list is at its bottom. The last
                // category is then selected, so a short final category still gets highlighted even
                // if its products never reach the snap point.
                if (!product_list.canScrollVertically(1)) {


                    for (CategoryData categoryData2 : categoryDataArrayList) {
                        categoryData2.setSelected(false);
                    }
                    categoryDataArrayList.get(categoryDataArrayList.size() - 1).setSelected(true);
                    categoryAdapter.setData(categoryDataArrayList);
                    category_list.scrollToPosition(categoryDataArrayList.size() - 1);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Selects only the first category when there is at least one, then binds the horizontal strip.
     * An empty list gives an empty strip with nothing selected.
     */
    private void initiateCategory() {

        if (categoryDataArrayList.size() > 0) {
            for (CategoryData categoryData : categoryDataArrayList) {
                categoryData.setSelected(false);
            }
            categoryDataArrayList.get(0).setSelected(true);
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        category_list.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryAdapter(getActivity(), categoryDataArrayList, this);
        category_list.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

    }

    //AutoScrollingViewPager
    private void initAdvertisements(String seconds) {

        // Binds the banner pager, then starts a timer that advances it. The adapter gets the
        // application context from FacebookSdk rather than the activity.
        DashboardSliderAdapter dashboardSliderAdapter = new DashboardSliderAdapter(FacebookSdk.getApplicationContext(),dashboardAdvertisementsArrayList,this);
        imageSlider.setAdapter(dashboardSliderAdapter);
        dashboardSliderAdapter.notifyDataSetChanged();

        // A single banner needs no page dots, so the indicator is hidden. With zero banners it
        // stays visible.
        if (dashboardAdvertisementsArrayList.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
        indicator.setViewPager(imageSlider);
        NUM_PAGES = dashboardAdvertisementsArrayList.size();
        int start;
        // The setting is a number of seconds, used both as the first delay and as the repeat
        // period. An empty value gives 5000 ms and "3" gives 3000 ms. A value that is not a number
        // throws NumberFormatException out of onCreateView.
        if (seconds.isEmpty()) {
            start = 5 * 1000;
        } else {
            start = Integer.parseInt(seconds) * 1000;
        }
        /*After setting the adapter use the timer */
        final Handler handler = new Handler();
        // Wraps at the page count. With NUM_PAGES 3 it shows pages 0, 1 and 2, then finds
        // currentPage at 3 and resets it to 0. The post-increment stores the next index after
        // requesting the current one.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                imageSlider.setCurrentItem(currentPage++, true);
            }
        };

        // Timer callbacks run on a background thread, so each tick posts Update to the handler.
        // The handler was made on the thread running onCreateView, which is where the ViewPager
        // must be changed.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, start, start);


        // Every scroll callback, whether from a hand swipe or a timer animation, overwrites
        // currentPage with the reported position.
        imageSlider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                currentPage = i;
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Selects the tapped category and rebuilds productDataArrayList in full category order, the
     * same way onCreateView does. It then sends the new list to the grid adapter, and to the list
     * adapter when one exists, and scrolls to the tapped category's first product.
     */
    @Override
    public void onClickCategory(CategoryData categoryData, int pos) {

        for (CategoryData categoryData1 : categoryDataArrayList) {
            categoryData1.setSelected(false);
        }
        categoryData.setSelected(true);


        // A new list object replaces the static field, so existing adapters only see it through
        // the setData calls below.
        productDataArrayList = new ArrayList<>();
        for (CategoryData categoryData2 : categoryDataArrayList) {


            for (ProductData productData : allProductList){

                if (productData.getCategoryID().equals(categoryData2.getCategory_id())) {
                    if (!productDataArrayList.contains(productData)) {
                        productDataArrayList.add(productData);
                        // For the first category the list is held at the top while it is rebuilt.
                        if (pos == 0) {
                            product_list.scrollToPosition(0);
                        }

                    }

                }
            }

        }
        productGridAdapter.setData(productDataArrayList);


        // index counts the products before the tapped category's first product. For [Cola, Tea,
        // Burger] with Mains tapped, it stops at 2 and scrolls there.
        int index = 0;
        for (ProductData productData : productDataArrayList) {
            if (productData.getCategoryID().equals(categoryData.getCategory_id())) {
                product_list.scrollToPosition(index);
                break;
            }
            index++;
        }

        categoryAdapter.setData(categoryDataArrayList);
        category_list.scrollToPosition(pos);

        if (productListAdapter != null) {
            productListAdapter.setData(productDataArrayList);
        }
    }

    /**
     * Copies the category's choices onto the product as its add-ons, then decides how to open it.
     * Products with sizes, flavours, add-ons or weights open ItemDetailFragment. Simple products
     * either go straight to the cart or open the quantity bottom sheet, depending on an app
     * setting.
     */
    @Override
    public void onProductClick(ProductData productData, int pos) {

        for (final CategoryData categoryData : categoryDataArrayList) {

            // The category is found here by its sync id, while grouping elsewhere in the class
            // compares against category ids.
            if (productData.getCategoryID().equals(categoryData.getSync_id())) {

                // Reset on each tap of a product whose category matches, so repeated taps do not
                // pile up copies.
                productData.category_addons = new ArrayList<>();
                //noinspection unchecked
                ArrayList<ProductChoices> productChoicesArrayList = (ArrayList<ProductChoices>) categoryData.getProductChoicesArrayList().clone();

                for (ProductChoices category_addon : productChoicesArrayList) {
                    ProductChoices productChoices = new ProductChoices();

                    productChoices.setSync_id(category_addon.getSync_id());
                    productChoices.setChoices_title(category_addon.getChoices_title());
                    productChoices.setAllow_multiple_choices(category_addon.getAllow_multiple_choices());
                    productChoices.setOptional_maximum_limit(category_addon.getOptional_maximum_limit());
                    productChoices.setNo_limit(category_addon.getNo_limit());
                    productChoices.setNo_limit_optional(category_addon.getNo_limit_optional());
                    productChoices.setForce_maximum(category_addon.getForce_maximum());
                    productChoices.setForce_minimum(category_addon.getForce_minimum());
                    productChoices.setChoices_option(category_addon.getChoices_option());
                    productChoices.setChoices_order(category_addon.getChoices_order());
                    productChoices.setMax_value(category_addon.getMax_value());

                    // A fresh add-on list is made only when the source has entries. A choice with
                    // none keeps whatever list the new ProductChoices starts with.
                    if (category_addon.getAddOnsListArrayList().size() > 0) {
                        productChoices.addOnsListArrayList = new ArrayList<>();

                        for (AddOnsData addOnsData : category_addon.getAddOnsListArrayList()) {
                            AddOnsData addOnsData1 = new AddOnsData();

                            addOnsData1.setSelected(addOnsData.isSelected());
                            addOnsData1.setPre_select(addOnsData.getPre_select());
                            addOnsData1.setAdd_on_item_id(addOnsData.getAdd_on_item_id());
                            addOnsData1.setSync_id(addOnsData.getSync_id());
                            addOnsData1.setName(addOnsData.getName());
                            addOnsData1.setPrice(addOnsData.getPrice());
                            addOnsData1.setAdd_on_item_price_unit(addOnsData.getAdd_on_item_price_unit());
                            addOnsData1.setQuantity(addOnsData.getQuantity());
                            productChoices.addOnsListArrayList.add(addOnsData1);
                        }

                    }
                    productData.getCategory_addons().add(productChoices);
                }

                break;
            }

        }

        // Only sets "YES". A product with no category add-ons keeps its earlier value, which the
        // check below then reads.
        if (productData.getCategory_addons().size() > 0) {
            productData.setAddOns_available("YES");
        }

        // Formatting the current UTC time and parsing it back gives a Date cut to whole seconds.
        // It is formatted again below as the cart add time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = simpleDateFormat.format(new Date());
        Date date1 = null;
        try {
            date1 = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The flags are compared case-sensitively with "YES", the same value set just above for
        // add-ons.
        if (productData.getSize_available().equals("YES") || productData.getFlavor_available().equals("YES") || productData.getAddOns_available().equals("YES")|| productData.getWeight_available().equals("YES") ) {

            ItemDetailFragment itemDetailFragment = new ItemDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Product", productData);
            itemDetailFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, itemDetailFragment).addToBackStack(null).commit();

        } else {

            // With the setting "Yes" the product goes straight into the cart; otherwise the bottom
            // sheet lets the user pick a quantity first.
            if (GlobalClass.parentOrderType.getAppSettings().getSimple_product_open().equals("Yes")){

                addProductToCart(productData,simpleDateFormat.format(date1));
            } else {
                showBottomSheet(productData);
            }


        }
    }

    /**
     * Shows a full-width dialog anchored at the bottom. It offers a 1 to 99 quantity picker, an
     * add-to-cart button and a link to the detail screen for special instructions.
     */
    private void showBottomSheet(final ProductData productData) {

        final Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_layout, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(null);

        CardView parentDetailCV = view.findViewById(R.id.parentDetailCV);
        parentDetailCV.setBackgroundResource(R.drawable.top_corner_rounded);

        CardView itemImageCv = view.findViewById(R.id.itemImageCv);
        final ImageView itemPhotoIv = view.findViewById(R.id.itemPhotoIv);
        final TextView productNameTv = view.findViewById(R.id.product_name);
        final TextView product_price = view.findViewById(R.id.product_price);
        final TextView descriptionTv = view.findViewById(R.id.product_description);
        ImageView plus_icon = view.findViewById(R.id.plus_icon);
        plus_icon.setColorFilter(getActivity().getResources().getColor(R.color.App_theme_color));


        Button add_cart_btn = view.findViewById(R.id.add_cart_btn);
        final ImageView minusTv = view.findViewById(R.id.minusTv);
        final TextView quantityTv = view.findViewById(R.id.quantityTv);
        final ImageView plusTv = view.findViewById(R.id.plusTv);
        TextView product_instructions = view.findViewById(R.id.product_instructions);
        ConstraintLayout instruction_layout = view.findViewById(R.id.instruction_layout);

        plusTv.setColorFilter(getActivity().getResources().getColor(R.color.App_theme_color));


        // Resets the shared quantity field from the product's own quantity each time a sheet
        // opens. A product quantity that is not an integer throws here.
        quantity = Integer.parseInt(productData.getProduct_quantity());
        quantityTv.setText("" + quantity);


        // An empty image string hides the image card rather than loading a blank image.
        if (productData.getProduct_image().equals("")) {
            itemImageCv.setVisibility(View.GONE);
        } else {
            itemImageCv.setVisibility(View.VISIBLE);

            Glide.with(getActivity())
                    .load(productData.getProduct_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.white)
                    .into(itemPhotoIv);


        }


        if (productData.getProduct_description().isEmpty()) {
            descriptionTv.setVisibility(View.GONE);
        } else {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(productData.getProduct_description());
        }

        productNameTv.setText(productData.getProduct_name());
        price = Float.parseFloat(productData.getProduct_price());
        // Shows the unit price with two decimals; for example, 7.5 is shown as 7.50 after the
        // product's price unit.
        product_price.setText(productData.getProduct_price_unit() + String.format("%.2f", price));

        plusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Caps the count at 99 and recomputes the line total. For example, price 7.5 with
                // quantity 3 shows 22.50.
                if (quantity < 99) {
                    quantity++;
                    quantityTv.setText("" + quantity);

                    totalPrice = price * quantity;
                    product_price.setText(productData.getProduct_price_unit() + String.format("%.2f", totalPrice));

                }
            }
        });

        minusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Floors the count at 1, so the sheet never offers zero.
                if (quantity > 1) {
                    quantity--;
                    quantityTv.setText("" + quantity);

                    totalPrice = price * quantity;
                    product_price.setText(productData.getProduct_price_unit() + String.format("%.2f", totalPrice));
                }
            }
        });

        instruction_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives a separate ProductData built from the sheet's current
                // price and quantity. The sheet is then dismissed.
                ProductData productData1 = createModel(totalPrice,price, quantity,productData);
                ItemDetailFragment itemDetailFragment = new ItemDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Product", productData1);
                itemDetailFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, itemDetailFragment).addToBackStack(null).commit();
                dialog.dismiss();

            }
        });
        // Adds the selected quantity to an existing cart line with the same product sync id, or
        // creates a new line at the front of the cart. It then refreshes the product adapters,
        // posts a HomeToCartMessage and closes the sheet.
        add_cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String date = simpleDateFormat.format(new Date());
                Date date1 = null;
                try {
                    date1 = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int count = 0;
                boolean itemFound = false;

                // count tracks the index of the line being checked, so set() writes the line back
                // at its own position.
                for (CartData cartData : GlobalClass.cartDataArrayList) {
                    if (cartData.getProduct_id().equals(productData.getSync_id())) {

                        // Lines already at 99 or more are left unchanged with no toast, but still
                        // count as found, so no duplicate line is created. Below that, for
                        // example, 2 in the cart plus 3 selected gives 5.
                        if (Integer.parseInt(cartData.getProduct_quantity()) < 99) {
                            cartData.setProduct_quantity(String.valueOf(Integer.parseInt(cartData.getProduct_quantity()) + quantity));
                            productData.setCartCounter(Integer.parseInt(cartData.getProduct_quantity()));
                            GlobalClass.cartDataArrayList.set(count, cartData);
                            DashboardFragment.showToastView();
                        }
                        itemFound = true;
                        break;
                    }
                    count++;
                }

                if (!itemFound) {
                    CartData cartData = new CartData();
                    cartData.setProduct_id(productData.getSync_id());
                    cartData.setMenu_id(productData.getMenu_id());
                    cartData.setProduct_name(productData.getProduct_name());
                    cartData.setProduct_description(productData.getProduct_description());
                    cartData.setProduct_image(productData.getProduct_image());
                    // The price is stored through String.valueOf(float), so "7.50" is saved as
                    // "7.5".
                    cartData.setProduct_price(String.valueOf(price));
                    cartData.setProduct_price_unit(productData.getProduct_price_unit());
                    cartData.setProduct_quantity(String.valueOf(quantity));
                    cartData.setProduct_initial_prize(price);
                    cartData.setCategoryID(productData.getCategoryID());
                    cartData.setUnit_price(price);
                    cartData.setType(productData.getType());
                    cartData.setSize_available(productData.getSize_available());
                    cartData.setSpecial_instructions("");
                    cartData.setWeight_property(productData.getWeight_property());
                    cartData.setWeight_price(productData.getWeight_price());
                    cartData.setWeight_quantity(productData.getWeight_quantity());
                    cartData.setAdd_time(simpleDateFormat.format(date1));
                    cartData.setProduct_index(productData.getProduct_index());
                    cartData.setProductInfo(productData.getProductInfo());

                    float productTaxPrice = 0;
                    // The tax base uses the product's own price and quantity fields, then follows
                    // the same reverse-tax rule as onCreateView.
                    float sub_total = (Float.parseFloat(productData.getProduct_price()) * Float.parseFloat(productData.getProduct_quantity()));

                    if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {

                        if (productData.getProductInfo().getTaxable().equals("Yes")) {

                            for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {

                                if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {

                                    productTaxPrice = sub_total / 100 * Float.parseFloat(billingData.getTax_percentage()) ;

                                    break;
                                }
                            }

                        }
                        cartData.setProductTaxPrice(productTaxPrice);
                    }



                    cartData.setSizeDataArrayList(productData.getSizeDataArrayList());
                    cartData.setFlavorDataArrayList(productData.getFlavorDataArrayList());
                    cartData.setProductChoicesArrayList(productData.getProductChoicesArrayList());

                    cartData.setFlavor_available(productData.getFlavor_available());
                    cartData.setAddOns_available(productData.getAddOns_available());
                    cartData.setWeight_available(productData.getWeight_available());
                    // Index 0 puts the newest line first in the cart list.
                    GlobalClass.cartDataArrayList.add(0, cartData);
                    DashboardFragment.showToastView();
                }


                // Clears the counter on the product shown in the list; the merge branch above had
                // set it before this.
                productData.setCartCounter(0);

                productGridAdapter.setData(productDataArrayList);
                if (productListAdapter != null) {
                    productListAdapter.setData(productDataArrayList);
                }

                Events.HomeToCartMessage homeToCartMessage = new Events.HomeToCartMessage("Update");

                //post message
                GlobalBus.getBus().post(homeToCartMessage);

                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If the fragment is no longer attached to an activity, it returns before sizing or
        // showing the dialog.
        if (getActivity() == null){
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Sets the window animation style before the attributes are applied and the dialog is
        // shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Builds a separate ProductData for the detail screen. It carries the given unit price and
     * quantity, empty special instructions, and the source product's ids, options and lists. Its
     * tax value is worked out by the same reverse-tax rule as elsewhere in the class.
     */
    private ProductData createModel(float totalPrice, float price, int quantity,ProductData productData) {

        ProductData productData1 = new ProductData();
        productData1.setSync_id(productData.getSync_id());
        productData1.setMenu_id(productData.getMenu_id());
        productData1.setProduct_name(productData.getProduct_name());
        productData1.setProduct_description(productData.getProduct_description());
        productData1.setProduct_image(productData.getProduct_image());
        productData1.setProduct_price(String.valueOf(price));
        productData1.setProduct_price_unit(productData.getProduct_price_unit());
        productData1.setProduct_quantity(String.valueOf(quantity));
        productData1.setCategoryID(productData.getCategoryID());
        productData1.setUnit_price(price);
        productData1.setType(productData.getType());
        productData1.setSize_available(productData.getSize_available());
        productData1.setSpecial_instructions("");
        productData1.setWeight_property(productData.getWeight_property());
        productData1.setWeight_price(productData.getWeight_price());
        productData1.setWeight_quantity(productData.getWeight_quantity());
        productData1.setProduct_index(productData.getProduct_index());
        productData1.setProductInfo(productData.getProductInfo());

        float productTaxPrice = 0;
        // As in the bottom sheet, the tax base comes from the source product's price and quantity
        // fields, not from the quantity parameter.
        float sub_total = (Float.parseFloat(productData.getProduct_price()) * Float.parseFloat(productData.getProduct_quantity()));

        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {

            if (productData.getProductInfo().getTaxable().equals("Yes")) {

                for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {

                    if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {

                        productTaxPrice = sub_total / 100 * Float.parseFloat(billingData.getTax_percentage()) ;

                        break;
                    }
                }

            }
            productData1.setProductTaxPrice(productTaxPrice);
        }



        productData1.setSizeDataArrayList(productData.getSizeDataArrayList());
        productData1.setFlavorDataArrayList(productData.getFlavorDataArrayList());
        productData1.setProductChoicesArrayList(productData.getProductChoicesArrayList());

        productData1.setFlavor_available(productData.getFlavor_available());
        productData1.setAddOns_available(productData.getAddOns_available());
        productData1.setWeight_available(productData.getWeight_available());

        return productData1;

    }
    /**
     * Direct add for simple products, with no sheet shown. An existing line is increased by the
     * shared quantity field, which is 1 unless a bottom sheet has set it. A new line takes the
     * product's own quantity, price and special instructions, and addTime as its add time.
     */
    private void addProductToCart(final ProductData selectedProductData,String addTime) {


        int count = 0;
        boolean itemFound = false;

        for (CartData cartData : GlobalClass.cartDataArrayList) {
            if (cartData.getProduct_id().equals(selectedProductData.getSync_id())) {

                // Same cap as the bottom sheet: lines at 99 or more are left as they are but still
                // count as found.
                if (Integer.parseInt(cartData.getProduct_quantity()) < 99) {
                    cartData.setProduct_quantity(String.valueOf(Integer.parseInt(cartData.getProduct_quantity()) + quantity));
                    selectedProductData.setCartCounter(Integer.parseInt(cartData.getProduct_quantity()));
                    GlobalClass.cartDataArrayList.set(count, cartData);
                    DashboardFragment.showToastView();
                }
                itemFound = true;
                break;
            }
            count++;
        }

        if (!itemFound) {
            CartData cartData = new CartData();
            cartData.setProduct_id(selectedProductData.getSync_id());
            cartData.setMenu_id(selectedProductData.getMenu_id());
            cartData.setProduct_name(selectedProductData.getProduct_name());
            cartData.setProduct_description(selectedProductData.getProduct_description());
            cartData.setProduct_image(selectedProductData.getProduct_image());
            cartData.setProduct_price(selectedProductData.getProduct_price());
            cartData.setProduct_price_unit(selectedProductData.getProduct_price_unit());
            cartData.setProduct_quantity(selectedProductData.getProduct_quantity());
            // Unlike the bottom sheet, both the initial and the unit price are parsed from the
            // product's own price string.
            cartData.setProduct_initial_prize(Float.parseFloat(selectedProductData.getProduct_price()));
            cartData.setCategoryID(selectedProductData.getCategoryID());
            cartData.setUnit_price(Float.parseFloat(selectedProductData.getProduct_price()));
            cartData.setType(selectedProductData.getType());
            cartData.setSize_available(selectedProductData.getSize_available());
            cartData.setSpecial_instructions(selectedProductData.getSpecial_instructions());
            cartData.setWeight_property(selectedProductData.getWeight_property());
            cartData.setWeight_price(selectedProductData.getWeight_price());
            cartData.setWeight_quantity(selectedProductData.getWeight_quantity());
            cartData.setAdd_time(addTime);
            cartData.setProduct_index(selectedProductData.getProduct_index());
            cartData.setProductInfo(selectedProductData.getProductInfo());


            float productTaxPrice = 0;
            float sub_total = (Float.parseFloat(selectedProductData.getProduct_price()) * Float.parseFloat(selectedProductData.getProduct_quantity()));

            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {

                if (selectedProductData.getProductInfo().getTaxable().equals("Yes")) {

                    for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {

                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {

                            productTaxPrice = sub_total / 100 * Float.parseFloat(billingData.getTax_percentage()) ;

                            break;
                        }
                    }

                }
                cartData.setProductTaxPrice(productTaxPrice);
            }

            cartData.setSizeDataArrayList(selectedProductData.getSizeDataArrayList());
            cartData.setFlavorDataArrayList(selectedProductData.getFlavorDataArrayList());
            cartData.setProductChoicesArrayList(selectedProductData.getProductChoicesArrayList());

            cartData.setFlavor_available(selectedProductData.getFlavor_available());
            cartData.setAddOns_available(selectedProductData.getAddOns_available());
            cartData.setWeight_available(selectedProductData.getWeight_available());

            // The new line goes to the front of the cart, matching the bottom-sheet path.
            GlobalClass.cartDataArrayList.add(0, cartData);
            DashboardFragment.showToastView();
        }




        selectedProductData.setCartCounter(0);

        // Refreshes whichever product adapters exist so any cart counter the adapters show is
        // redrawn.
        productGridAdapter.setData(productDataArrayList);
        if (productListAdapter != null) {
            productListAdapter.setData(productDataArrayList);
        }

        Events.HomeToCartMessage homeToCartMessage = new Events.HomeToCartMessage("Update");

        //post message
        GlobalBus.getBus().post(homeToCartMessage);
    }

    /**
     * Shows a centred dialog titled Menu with a single OK button that only closes it. onCreateView
     * calls it when there are no categories or no products.
     */
    private void showMenuDialog() {

        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.error_dialog, null);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(null);

        TextView title_tv = dialogLayout.findViewById(R.id.textView60);
        title_tv.setText("Menu");
        TextView message_tv = dialogLayout.findViewById(R.id.textView62);
        message_tv.setText("No active menu found at this moment");
        Button ok_btn = dialogLayout.findViewById(R.id.ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() == null){
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Integer division comes first, so the width rounds down to whole percent units. For
        // example, 1080 px gives 1080 / 100 = 10, then 10 * 80 = 800 px, not 864.
        layoutParams.width = (width / 100) * 80;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Acts only on banners whose open flag is "Yes". It finds the product by sync id, sets an
     * empty price to "0", fills in the reverse-tax amount, overwrites the price unit with a fixed
     * prefix and opens ItemDetailFragment. Unlike a product tap, it goes to the detail screen
     * whatever the product's option flags. With no matching product, nothing happens.
     */
    @Override
    public void onSlideItem(DashboardAdvertisements dashboardAdvertisements, int pos) {

        if (dashboardAdvertisements.getOpen_product().equals("Yes")) {

            for (ProductData productData : allProductList) {

                if (productData.getSync_id().equals(dashboardAdvertisements.getProduct_id())) {


                    if (productData.getProduct_price().isEmpty()) {
                        productData.setProduct_price("0");
                    }

                    float sub_total = (Float.parseFloat(productData.getProduct_price()) * Float.parseFloat(productData.getProduct_quantity()));

                    if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                        float productTaxPrice = 0;

                        if (productData.getProductInfo().getTaxable().equals("Yes")) {

                            for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {

                                if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {

                                    productTaxPrice = sub_total / 100 * Float.parseFloat(billingData.getTax_percentage()) ;

                                    break;
                                }
                            }

                        }
                        productData.setProductTaxPrice(productTaxPrice);
                    }

                    productData.setProduct_price_unit("Rs.");
                    ItemDetailFragment itemDetailFragment = new ItemDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Product", productData);
                    itemDetailFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, itemDetailFragment).addToBackStack(null).commit();

                    // Stops at the first product with the banner's id, so only one detail screen
                    // is added.
                    break;
                }
            }
        }

    }
}
