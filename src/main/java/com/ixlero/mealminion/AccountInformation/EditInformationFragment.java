/*
 * Fills the form from UserHelper's current user, checks the entries on save and copies them onto
 * that user object before either save path runs. Guests end at the local save. Other users send
 * the profile through the API and reach the same local save only on a status of "1". Also holds
 * the static dialog helpers that both edit screens use: a blocking loading dialog and a one-button
 * error dialog, both sized by show.
 */
package com.ixlero.mealminion.AccountInformation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the user's name, contact number, gender and date of birth (and a guest's e-mail). Other
 * users are saved through the profile API, guests only locally; then the contact rows are told to
 * rebuild and the screen closes.
 */
public class EditInformationFragment extends Fragment {
    EditText fullNameEt, emailEt, contactValueEt;
    TextView optionalDOBEt;
    RadioGroup gender_group;
    /**
     * Replaced on each profile save and dismissed by both callbacks.
     */
    Dialog loadingApiDialog;

    public EditInformationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_information, container, false);
        fullNameEt = view.findViewById(R.id.fullNameEt);
        emailEt = view.findViewById(R.id.emailEt);
        contactValueEt = view.findViewById(R.id.contactValueEt);
        optionalDOBEt = view.findViewById(R.id.optionalDOBEt);
        gender_group = view.findViewById(R.id.gender_group);

        User user = UserHelper.getCurrentUser();
        fullNameEt.setText(user.getName());
        emailEt.setText(user.getEmail());
        contactValueEt.setText(user.getContact_no());
        optionalDOBEt.setText(user.getDate_of_birth());
        // No gender yet counts as "Other", as in the order-type screen's profile dialog.
        gender_group.check(user.getGender().equals("Male") ? R.id.male : user.getGender().equals("Female") ? R.id.female : R.id.other);
        // The profile API has no e-mail field, so only guests edit it here.
        emailEt.setVisibility(user.getType() == 3 ? View.VISIBLE : View.GONE);

        optionalDOBEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date, and setMaxDate blocks days after today.
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat formatter = new DecimalFormat("00");
                        // monthOfYear is zero-based, hence the +1, and "00" pads to two digits.
                        // For example, 5 March 2001 arrives as 2001, 2, 5 and becomes
                        // "2001-03-05".
                        optionalDOBEt.setText(year + "-" + formatter.format(monthOfYear + 1) + "-" + formatter.format(dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        return view;
    }

    private void saveProfile() {
        final User user = UserHelper.getCurrentUser();
        String name = fullNameEt.getText().toString();
        String contact = contactValueEt.getText().toString();
        String dob = optionalDOBEt.getText().toString();
        int checked = gender_group.getCheckedRadioButtonId();
        // Any id other than male or female, including -1 when nothing is checked, saves as
        // "Other".
        String gender = checked == R.id.male ? "Male" : checked == R.id.female ? "Female" : "Other";

        // Checks run in order: name, contact, then a guest's e-mail. The first empty one shows a
        // toast and returns before the user object changes.
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Full Name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (contact.isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (user.getType() == 3 && emailEt.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Email", Toast.LENGTH_SHORT).show();
            return;
        }
        user.setName(name);
        user.setContact_no(contact);
        user.setGender(gender);
        // An empty date leaves the stored one unchanged locally, though the API call below still
        // gets the empty string.
        if (!dob.isEmpty()) {
            user.setDate_of_birth(dob);
        }

        // A guest has no account on the server, so the edit is kept on the device only.
        if (user.getType() == 3) {
            user.setEmail(emailEt.getText().toString());
            saved(user);
            return;
        }

        // Non-cancelable, so each callback below dismisses it.
        loadingApiDialog = loadingApiDialog(getActivity());
        // The user object was already changed above; on an error or failure it is not written back
        // through saveCurrentUser.
        ApiClient.getClient().updateUserProfile(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),
                user.getSync_id(), gender, dob, contact, name).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                loadingApiDialog.dismiss();
                try {
                    // A null body or a missing status key throws into the catch, which only prints
                    // it.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(getActivity(), jsonObject.getString("text"), Toast.LENGTH_LONG).show();
                        saved(user);
                    } else {
                        // The first non-empty field error is shown.
                        JSONObject errorObject = jsonObject.getJSONObject("errors");
                        // If every message is empty no dialog appears; a missing errors object
                        // throws into the catch.
                        for (Iterator<String> keys = errorObject.keys(); keys.hasNext(); ) {
                            String message = errorObject.getString(keys.next());
                            if (!message.isEmpty()) {
                                showAlertDialog(getActivity(), "Error", message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showAlertDialog(getActivity(), "Error", "There was an error communicating with the server. Please try again.");
            }
        });
    }

    /**
     * Stores the user first, then tells the account screen to rebuild its contact rows, and only
     * then closes.
     */
    private void saved(User user) {
        UserHelper.saveCurrentUser(user);
        GlobalBus.getBus().post(new Events.ContactToAccountMessage("updated"));
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Package-private so EditAddressFragment can share it. Returns the shown dialog at half the
     * screen width; the user can't cancel it, so the caller must dismiss it.
     */
    static Dialog loadingApiDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null));
        show(activity, dialog, 50);
        return dialog;
    }

    /**
     * Non-cancelable, so only the OK button closes it. It is shown at 90% of the screen width,
     * with the title and message placed in error_dialog's two text views.
     */
    static void showAlertDialog(Activity activity, String titleName, String messageText) {
        final Dialog errorDialog = new Dialog(activity);
        errorDialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.error_dialog, null);
        errorDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.textView60)).setText(titleName);
        ((TextView) view.findViewById(R.id.textView62)).setText(messageText);
        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        show(activity, errorDialog, 90);
    }

    /**
     * Shows the dialog centred at the given percentage of the screen width.
     */
    private static void show(Activity activity, Dialog dialog, int percent) {
        // An empty BitmapDrawable replaces the window's default dialog background.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Integer division happens before the multiply. For a 1080-pixel screen at 90, 1080 / 100
        // = 10 and 10 * 90 = 900; a 1079-pixel screen also gives 900.
        layoutParams.width = (displayMetrics.widthPixels / 100) * percent;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }
}
