/*
 * Shows the signed-in user's contact details and saved addresses in two vertical lists, both read
 * from UserHelper's current user. Buttons and the address adapter's callbacks open edit screens
 * over this one. Those screens answer through event-bus messages, which this fragment receives
 * only between onResume and onPause. Added or edited addresses are saved to the current user at
 * once. A delete first sends the remaining list to the server and is saved only when the server
 * answers status "1", with a loading dialog shown until the call ends and an error dialog if it
 * fails.
 */
package com.ixlero.mealminion.AccountInformation;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements AddressInterface so that MyAddressAdapter, which is given this fragment as its third
 * argument, can call onAddressEdit and onAddressDelete.
 */
public class AccountFragment extends Fragment implements AddressInterface {
    ArrayList<ContactInfo> contactInfoArrayList;
    /**
     * The address adapter is built on this same list object, so a change to the list shows after
     * notifyDataSetChanged or a rebuild in myAddress.
     */
    ArrayList<AddressData> addressDataArrayList;
    RecyclerView contact_info_list, my_address;
    TextView edit_contact_btn, add_address_btn;
    AccountInfoAdapter accountInfoAdapter;
    MyAddressAdapter myAddressAdapter;
    NestedScrollView account_scroll;
    ConstraintLayout account_container;
    /**
     * Holds the most recent loading dialog; each request makes a new one, and the callbacks
     * dismiss whichever dialog this field holds at that moment.
     */
    Dialog loadingApiDialog;
    Button ok_btn;

    public AccountFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        contact_info_list = view.findViewById(R.id.contact_info_list);
        my_address = view.findViewById(R.id.my_address);
        add_address_btn = view.findViewById(R.id.add_address_btn);
        edit_contact_btn = view.findViewById(R.id.edit_contact_btn);
        account_scroll = view.findViewById(R.id.account_scroll);
        account_container = view.findViewById(R.id.account_container);

        // add() rather than replace() puts the edit screen over this fragment without removing it,
        // and addToBackStack lets Back return here.
        edit_contact_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new EditInformationFragment()).addToBackStack(null).commit();
            }
        });

        add_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null, unlike onAddressEdit, which passes the chosen address with its
                // index set, opens the editor without an existing address.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new EditAddressFragment(null)).addToBackStack(null).commit();
            }
        });

        addressDataArrayList = new ArrayList<>();
        // The list comes from the current user and must be set before myAddress builds the adapter
        // on it.
        addressDataArrayList = UserHelper.getCurrentUser().getAddressDataArrayList();
        myAddress();
        contactList();

        // Type 3 shows account_container in place of the scrolling lists; any other type shows the
        // lists and hides the container.
        if(UserHelper.getCurrentUser().getType() == 3){
            account_scroll.setVisibility(View.GONE);
            account_container.setVisibility(View.VISIBLE);

        }else{
            account_scroll.setVisibility(View.VISIBLE);
            account_container.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means that messages posted while the
        // fragment is not resumed are not delivered to it.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * The message's content is not read; the rows are rebuilt by reading the current user again.
     */
    @Subscribe
    public void getMessage(Events.ContactToAccountMessage contactToAccountMessage){
        contactList();
    }

    @Subscribe
    public void getMessage(Events.AddressToAccount addressToAccount){
        // "add" puts the new address first: with three addresses, it becomes position 0 and the
        // others move to 1–3. Any other value replaces the address at the index stored in the
        // message's data, which onAddressEdit sets from the row position; for index 2 the loop
        // stops at position 2 and sets that slot. An index outside 0..size-1 matches no position,
        // so the list stays the same but is still saved and redrawn below.
        if(addressToAccount.getValue().equals("add")){
            addressDataArrayList.add(0, addressToAccount.getAddressToAccount());
        }else{
            int position = 0;
            for (AddressData addressData : addressDataArrayList){
                if(position == addressToAccount.getAddressToAccount().getIndex()){
                    AddressData newData = addressToAccount.getAddressToAccount();
                    addressDataArrayList.set(position, newData);
                    break;
                }
                position = position + 1;
            }
        }

        // The changed list is stored on the current user and saved before the adapter is rebuilt;
        // no server call is made on this path.
        User currentUser = UserHelper.getCurrentUser();
        currentUser.setAddressDataArrayList(addressDataArrayList);
        UserHelper.saveCurrentUser(currentUser);
        myAddress();
    }


    /**
     * Builds a new layout manager and adapter on each call, so the list is redrawn from
     * addressDataArrayList as it stands now.
     */
    private void myAddress() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        my_address.setLayoutManager(linearLayoutManager);

        myAddressAdapter = new MyAddressAdapter(getActivity(), addressDataArrayList, this);
        my_address.setAdapter(myAddressAdapter);
        myAddressAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from scratch and adds a row only for a field that is not an empty string,
     * in the order name, email, contact number, gender, date of birth. A user with only a name and
     * an email gets two rows. A fresh adapter is set on each call, so no old rows remain.
     */
    private void contactList(){
        contactInfoArrayList = new ArrayList<>();
        if(!UserHelper.getCurrentUser().getName().isEmpty()){
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_type("Name");
            contactInfo.setContact_info(UserHelper.getCurrentUser().getName());
            contactInfoArrayList.add(contactInfo);
        }

        if(!UserHelper.getCurrentUser().getEmail().isEmpty()){
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_type("Email");
            contactInfo.setContact_info(UserHelper.getCurrentUser().getEmail());
            contactInfoArrayList.add(contactInfo);
        }

        if(!UserHelper.getCurrentUser().getContact_no().isEmpty()){
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_type("Contact Number");
            contactInfo.setContact_info(UserHelper.getCurrentUser().getContact_no());
            contactInfoArrayList.add(contactInfo);
        }

        if(!UserHelper.getCurrentUser().getGender().isEmpty()){
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_type("Gender");
            contactInfo.setContact_info(UserHelper.getCurrentUser().getGender());
            contactInfoArrayList.add(contactInfo);
        }

        if(!UserHelper.getCurrentUser().getDate_of_birth().isEmpty()){
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_type("Date Of Birth");
            contactInfo.setContact_info(UserHelper.getCurrentUser().getDate_of_birth());
            contactInfoArrayList.add(contactInfo);
        }



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contact_info_list.setLayoutManager(linearLayoutManager);

        accountInfoAdapter = new AccountInfoAdapter(getActivity(), contactInfoArrayList);
        contact_info_list.setAdapter(accountInfoAdapter);
        accountInfoAdapter.notifyDataSetChanged();
    }

    /**
     * The row position is stored in the address itself so that the editor's reply can be matched
     * back to its slot in the AddressToAccount handler.
     */
    @Override
    public void onAddressEdit(AddressData addressData, int position) {
        addressData.setIndex(position);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new EditAddressFragment(addressData)).addToBackStack(null).commit();
    }

    @Override
    public void onAddressDelete(AddressData addressData, int position) {

        // With one address or none, the delete is ignored, so this path can never empty the list.
        if(addressDataArrayList.size() > 1){

            // Removal is by equality, so the first element equal to addressData goes. The row
            // disappears before the server answers, while the saved user changes only on the
            // success path of updateAddressAPI.
            addressDataArrayList.remove(addressData);
            myAddressAdapter.notifyDataSetChanged();
            updateAddressAPI();
        }
    }

    /**
     * Sends the whole current address list to the server, not only the change. Each address
     * becomes a JSON object with eight fields. If building one throws, that address is left out,
     * because it is added to the array only after all eight fields are put.
     */
    private void updateAddressAPI(){
        GlobalClass.generateToken();
        JSONArray jsonArray = new JSONArray();
        // The request body is built from the list just edited above.
        for(int i =0; i < addressDataArrayList.size(); i ++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("street_address_1", addressDataArrayList.get(i).getStreet_address_1());
                jsonObject.put("street_address_2", addressDataArrayList.get(i).getStreet_address_2());
                jsonObject.put("country", addressDataArrayList.get(i).getCountry());
                jsonObject.put("state", addressDataArrayList.get(i).getState());
                jsonObject.put("city", addressDataArrayList.get(i).getCity());
                jsonObject.put("zip_code", addressDataArrayList.get(i).getZip_code());
                jsonObject.put("latitude", addressDataArrayList.get(i).getLatitude());
                jsonObject.put("longitude", addressDataArrayList.get(i).getLongitude());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The loading dialog is shown before the call is queued, and both callbacks dismiss it, so
        // it covers the screen until the call ends.
        loadingApiDialog();
        // Retrofit runs the call off the main thread and delivers the callbacks on the main thread
        // on Android, so the dialogs can be touched inside them.
        Call<JsonElement> call = ApiClient.getClient().updateUserAddress(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,  UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(), jsonArray, "Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // A body with no "status" field makes getString throw, which leads to
                    // onFailure just as text that cannot be parsed does.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String status = jsonObject.getString("status");
                    // Only status "1" saves the list to the current user. Any other status closes
                    // the dialog with no message and leaves the saved user unchanged.
                    if(status.equals("1")){
                        User currentUser = UserHelper.getCurrentUser();
                        currentUser.setAddressDataArrayList(addressDataArrayList);
                        UserHelper.saveCurrentUser(currentUser);
                    }
                    // If the body cannot be parsed, the exception is caught before this line and
                    // the call ends as a failed one.
                    loadingApiDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Transport errors, non-2xx replies and bad bodies all end here: each one closes
                // the loading dialog and shows the error dialog.
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Builds a dialog that Back and outside taps cannot close, so only ok_btn dismisses it.
     */
    private void showErrorDialog() {
        final Dialog errorDialog = new Dialog(getActivity());
        errorDialog.setCancelable(false);

        // The layout is inflated with the application context from FacebookSdk rather than the
        // activity, while the dialog itself is still tied to the activity.
        LayoutInflater dialogLayout = LayoutInflater.from(FacebookSdk.getApplicationContext());
        final View errorLayout = dialogLayout.inflate(R.layout.error_dialog, null);
        errorDialog.setContentView(errorLayout);
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows.
        errorDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        ok_btn = errorLayout.findViewById(R.id.ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = errorDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is divided before multiplying, so integer division rounds down first: a 1080
        // px screen gives 10 × 90 = 900 px (not 972 px), and so does a 1079 px screen.
        layoutParams.width = (width / 100) * 90;
        // Centred horizontally; the height follows the content.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        errorDialog.getWindow().setAttributes(layoutParams);
        errorDialog.show();
        errorDialog.setCancelable(false);
    }

    /**
     * Creates a fresh dialog on each call that Back cannot close and stores it in
     * loadingApiDialog, replacing any earlier reference.
     */
    private void loadingApiDialog(){
        loadingApiDialog = new Dialog(getActivity());
        loadingApiDialog.setCancelable(false);

        LayoutInflater dialogLayout = LayoutInflater.from(getActivity());
        final View loadingLayout = dialogLayout.inflate(R.layout.loading_dialog, null);
        loadingApiDialog.setContentView(loadingLayout);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = loadingApiDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Half width, with the same rounding: 1080 px gives 10 × 50 = 500 px.
        layoutParams.width = (width / 100) * 50;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        loadingApiDialog.getWindow().setAttributes(layoutParams);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);

    }
}
