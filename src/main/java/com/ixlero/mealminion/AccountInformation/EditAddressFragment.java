/*
 * Shows a form for one address, filled from the given AddressData when editing and empty when
 * adding, with a city spinner built from GlobalClass.cityModelArrayList. Saving copies the form
 * into a fresh AddressData. For a non-guest it then sends either that one address (add) or the
 * whole account list with the entry replaced (edit), and posts the result only on a status of "1".
 * The fields city_id and city are shared between the spinner listener and saveAddress, so the
 * spinner's last pick is what gets saved.
 */
package com.ixlero.mealminion.AccountInformation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.CityModel;
import com.ixlero.mealminion.OrderTypePage.SpinnerAdapter;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds an address (none given) or edits the given one, whose index is its place in the account
 * list. Once saved (on the server unless the user is a guest) it is posted to the account screen
 * as AddressToAccount, value "add" or "edit", and the screen closes.
 */
public class EditAddressFragment extends Fragment {
    /**
     * Null in add mode. In edit mode it is the list element itself and is not changed here, since
     * saving works on a copy. Its nullness also picks the API call and the event's "add" or "edit"
     * value.
     */
    AddressData addressData;
    EditText apartment, street, zip_code;
    /**
     * Both start empty, so an address added with no city pick carries empty strings; the spinner
     * listener overwrites them.
     */
    String city_id = "", city = "";
    /**
     * Created for each server save and dismissed in both callbacks.
     */
    Dialog loadingApiDialog;

    /**
     * Leaves addressData null, which makes the screen add a new address.
     */
    public EditAddressFragment() {

    }

    public EditAddressFragment(AddressData addressData) {
        this.addressData = addressData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_address, container, false);
        apartment = view.findViewById(R.id.apartment);
        street = view.findViewById(R.id.street);
        zip_code = view.findViewById(R.id.zip_code);
        Spinner city_spinner = view.findViewById(R.id.city_spinner);

        // Only editing pre-fills; the stored city id also drives the spinner's starting row below.
        if (addressData != null) {
            apartment.setText(addressData.getStreet_address_1());
            street.setText(addressData.getStreet_address_2());
            zip_code.setText(addressData.getZip_code());
            city_id = addressData.getCity_id();
            city = addressData.getCity();
        }

        // city_list mirrors cityModelArrayList in order, so a spinner position is also an index
        // into that list. selection ends at the matching city's index, or 0 when none matches. For
        // ids "3" and "7" with city_id "7", the match is seen when city_list holds one name, so
        // selection is 1.
        ArrayList<String> city_list = new ArrayList<>();
        int selection = 0;
        for (CityModel cm : GlobalClass.cityModelArrayList) {
            if (cm.getId().equals(city_id)) {
                selection = city_list.size();
            }
            city_list.add(cm.getName());
        }
        city_spinner.setAdapter(new SpinnerAdapter(getActivity(), R.layout.items_city, city_list));
        city_spinner.setSelection(selection);
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up by position in the global list, which holds only while it keeps the
                // order used to build city_list.
                city_id = GlobalClass.cityModelArrayList.get(position).getId();
                city = GlobalClass.cityModelArrayList.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; nothing is posted to the account screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        return view;
    }

    private void saveAddress() {
        // An edit starts from a copy of the old address, so its location, country, state and index
        // stay; a new address takes the current location.
        final AddressData newData = addressData == null ? new AddressData() : new Gson().fromJson(new Gson().toJson(addressData), AddressData.class);
        // Form text is taken as typed, with no empty-field check.
        newData.setStreet_address_1(apartment.getText().toString());
        newData.setStreet_address_2(street.getText().toString());
        newData.setCity_id(city_id);
        newData.setCity(city);
        newData.setZip_code(zip_code.getText().toString());
        if (addressData == null) {
            newData.setLatitude(String.valueOf(GlobalClass.latitude));
            newData.setLongitude(String.valueOf(GlobalClass.longitude));
        }

        // Guests keep their addresses on the device only.
        if (UserHelper.getCurrentUser().getType() == 3) {
            saved(newData);
            return;
        }

        GlobalClass.generateToken();
        Call<JsonElement> call;
        // A new address is sent alone, built with the country, state and city id getters.
        if (addressData == null) {
            call = ApiClient.getClient().addUserAddress(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getSync_id(),
                    toJson(newData, newData.getCountry_id(), newData.getState_id(), newData.getCity_id()), "Android");
        } else {
            // The whole list is sent, with the edited entry in its place.
            ArrayList<AddressData> addressDataArrayList = UserHelper.getCurrentUser().getAddressDataArrayList();
            // newData's index must lie inside the list or set throws; for index 2 in a three-entry
            // list, the third entry is replaced. Each entry is then serialised with getCountry,
            // getState and getCity rather than the id getters used when adding.
            addressDataArrayList.set(newData.getIndex(), newData);
            JSONArray jsonArray = new JSONArray();
            for (AddressData data : addressDataArrayList) {
                jsonArray.put(toJson(data, data.getCountry(), data.getState(), data.getCity()));
            }
            call = ApiClient.getClient().updateUserAddress(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getSync_id(), jsonArray, "Android");
        }

        // The dialog can't be cancelled by the user, so each callback below must dismiss it.
        loadingApiDialog = EditInformationFragment.loadingApiDialog(getActivity());
        // ApiClient posts callbacks to the main looper, so the toasts and dialogs here run on the
        // UI thread.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                loadingApiDialog.dismiss();
                try {
                    // A null body, as on an HTTP error status, or a missing status key throws into
                    // the catch. The catch only prints the trace and leaves the screen open with
                    // nothing saved.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(getActivity(), jsonObject.optString("text"), Toast.LENGTH_SHORT).show();
                        // Success passes on newData, which holds the form values, not the server's
                        // reply.
                        saved(newData);
                    } else {
                        EditInformationFragment.showAlertDialog(getActivity(), "Error", jsonObject.optString("text"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                EditInformationFragment.showAlertDialog(getActivity(), "Error", "There was an error communicating with the server. Please try again.");
            }
        });
    }

    /**
     * The account screen puts the address into its list and saves the list into the stored user.
     */
    private void saved(AddressData newData) {
        // Posts before popping, so the account screen receives the address as this screen closes.
        GlobalBus.getBus().post(new Events.AddressToAccount(newData, addressData == null ? "add" : "edit"));
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Builds one address object for the API from the given country, state and city. A
     * JSONException is printed and whatever was built so far is returned. org.json drops a key
     * whose value is null.
     */
    private JSONObject toJson(AddressData data, String country, String state, String city) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("street_address_1", data.getStreet_address_1());
            jsonObject.put("street_address_2", data.getStreet_address_2());
            jsonObject.put("country", country);
            jsonObject.put("state", state);
            jsonObject.put("city", city);
            jsonObject.put("zip_code", data.getZip_code());
            jsonObject.put("latitude", data.getLatitude());
            jsonObject.put("longitude", data.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
