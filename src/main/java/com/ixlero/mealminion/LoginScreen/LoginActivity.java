/*
 * Runs the sign-in screen, turning a Google sign-in, a Facebook login or a guest choice into a
 * stored User and then opening OrderTypeActivity. Google and Facebook results both come back
 * through onActivityResult, which routes them by request code. Google goes through Firebase to
 * updateUI, and Facebook goes through a Graph request to loginFinished. Both social paths end in
 * getLoginRequest, which posts the profile to the backend, fills the User from the reply, saves it
 * with UserHelper and finishes the activity. A Facebook account without an email first passes an
 * email dialog and, unless the server reports the address as already verified, a six-digit code
 * dialog. The loadingApiDialog field holds the spinner that the network callbacks dismiss, so it
 * must be created before each request is queued.
 */
package com.ixlero.mealminion.LoginScreen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Each path builds a User with a numeric type and a login_type label: the guest button sets 3,
 * updateUI sets 2 and requestMe sets 1, and getLoginRequest later overwrites login_type with the
 * type string it was passed.
 */
public class LoginActivity extends AppCompatActivity {
    ConstraintLayout fb_btn, google_btn;
    /**
     * Created once in onCreate and shared by the callback registration in facebookLogin and by
     * onActivityResult, which must forward Facebook results to it for that callback to fire.
     */
    CallbackManager callbackManager;
    TextView contact_info;
    Button ok_btn;
    CardView guest_user;
    /**
     * Reassigned by every loadingApiDialog() call; the network callbacks dismiss whichever
     * instance was created last.
     */
    Dialog loadingApiDialog;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; any other code is
     * handed to the Facebook callback manager.
     */
    private int RC_SIGN_IN = 1;
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth auth;
    /**
     * The Google path fills this shared instance in updateUI, while the Facebook path builds a
     * fresh User in requestMe, so this field is used only for Google.
     */
    User user = new User();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        fb_btn = findViewById(R.id.fb_btn);
        google_btn = findViewById(R.id.google_btn);
        contact_info = findViewById(R.id.contact_info);
        guest_user = findViewById(R.id.guest_user);
        callbackManager = CallbackManager.Factory.create();

        auth = FirebaseAuth.getInstance();
        // The ID token is requested for the web client id because FirebaseGoogleAuth turns that
        // token into a Firebase credential; without requestIdToken, getIdToken() on the account
        // would be null.
        googleSignInClient = GoogleSignIn
                .getClient(this, new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());
        fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLogin();
            }
        });

        google_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signin();
            }
        });

        guest_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest gets an empty address list and empty reward and discount objects and
                // is saved without any backend call; finish() removes this screen from the back
                // stack once OrderTypeActivity starts.
                User guestUser = new User();
                guestUser.setLogin_type("Guest User");
                guestUser.setLogin(false);
                guestUser.setType(3);
                guestUser.setAddressDataArrayList(new ArrayList<AddressData>());
                guestUser.setRewardPointData(new RewardPointData());
                guestUser.setDiscountData(new DiscountData());
                UserHelper.saveCurrentUser(guestUser);
                Intent intent = new Intent(getApplicationContext(), OrderTypeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void signin() {

        // Opens Google's account picker; its result returns to onActivityResult under RC_SIGN_IN.
        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is Google; everything else, including Facebook's login result, goes to
        // callbackManager, which dispatches to the callback registered in facebookLogin.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled. That branch shows
            // a toast and passes null, which FirebaseGoogleAuth ignores, so the screen stays as it
            // is.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            FirebaseGoogleAuth(account);

        } catch (ApiException e) {

            Toast.makeText(this, "Sign In Failed", Toast.LENGTH_SHORT).show();
            FirebaseGoogleAuth(null);
        }
    }

    private void FirebaseGoogleAuth(GoogleSignInAccount account) {

        if (account != null) {
            // Only the Google ID token is passed; the access-token argument is null. The listener
            // is bound to this activity, so it is removed if the activity stops before the task
            // completes.
            AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
            auth.signInWithCredential(authCredential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            if (task.isSuccessful()) {
                                FirebaseUser user = auth.getCurrentUser();
                                // On success, the Firebase user now signed in is handed to
                                // updateUI; on failure, updateUI(null) returns at once after the
                                // toast.
                                updateUI(user);
                            } else {
                                Toast.makeText(LoginActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                updateUI(null);
                            }
                        }
                    });
        }
    }

    /**
     * Copies the Firebase profile into the shared user field. Gender, birth date and password
     * start empty and may later be filled from the backend reply. A missing photo URL becomes an
     * empty string rather than null.
     */
    private void updateUI(FirebaseUser user) {
        if (user == null) {
            return;
        }

        this.user.setProfile_id(user.getUid());
        this.user.setEmail(user.getEmail());
        this.user.setName(user.getDisplayName());
        this.user.setContact_no(user.getPhoneNumber());
        this.user.setGender("");
        this.user.setPicture_url(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "");
        this.user.setDate_of_birth("");
        this.user.setPassword("");
        this.user.setLogin(true);
        this.user.setType(2);

        this.user.setLogin_type("Google");

        // The string "Google" is sent to the backend as the login type and is applied again as
        // login_type once the reply is parsed.
        getLoginRequest("Google", this.user);
    }

    private void facebookLogin() {

        // Registers the result callback before login starts, because the result arrives later
        // through onActivityResult and callbackManager. Only the email read permission is
        // requested.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final String facebookToken = loginResult.getAccessToken().getToken();
                final User oldCurrentUser = UserHelper.getCurrentUser();
                // If the saved user already holds this exact Facebook token (case ignored), the
                // stored profile is reused and the Graph request is skipped. An empty or null
                // stored token always falls through to requestMe, since TextUtils.isEmpty is true
                // for both.
                if (!TextUtils.isEmpty(oldCurrentUser.getToken()) && oldCurrentUser.getToken().equalsIgnoreCase(facebookToken))
                    loginFinished(oldCurrentUser);
                else {
                    requestMe(loginResult.getAccessToken());
                }

            }


            @Override
            public void onCancel() {
                // Result code 0 equals RESULT_CANCELED; nothing else changes, so the user stays on
                // this screen.
                setResult(0);
            }

            @Override
            public void onError(FacebookException exception) {
                // Logs out of any current Facebook session on error, so the next attempt starts
                // without a token.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                Log.e("face book", exception.getMessage());
                setResult(0);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
    }

    /**
     * Asks the Graph API for the current user's profile asynchronously. Only a non-null JSON
     * object produces a User, so a request that returns no object leaves the screen unchanged with
     * no message.
     */
    private void requestMe(final AccessToken accessToken) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(final JSONObject object, GraphResponse response) {
                    Log.d("alex info", String.valueOf(object));


                    if (object != null) {

                        User newUser = new User();
                        newUser.setToken(accessToken.getToken());
                        // optString gives an empty string for absent keys. gender and contact_no
                        // are not among the requested fields, so they stay empty unless the
                        // response happens to carry them.
                        newUser.setProfile_id(object.optString("id"));
                        newUser.setName(object.optString("name"));
                        newUser.setEmail(object.optString("email"));
                        newUser.setGender(object.optString("gender"));
                        newUser.setContact_no(object.optString("contact_no"));
                        newUser.setDate_of_birth(object.optString("birthday"));
                        // The picture URL is built by putting the profile id between the Graph
                        // host and /picture?type=large, so it needs no extra request.
                        newUser.setPicture_url("http://graph.facebook.com/" + object.optString("id") + "/picture?type=large");
                        newUser.setLogin(true);
                        newUser.setType(1);
                        newUser.setLogin_type("Facebook");
                        loginFinished(newUser);

                    }

                }
            });

            Bundle parameters = new Bundle();
            // These fields are sent as the Graph "fields" parameter; the callback reads id, name,
            // email and birthday from the reply.
            parameters.putString("fields", "name,email,first_name,last_name,birthday");
            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or starting the request ends in loginFinished(null),
            // which shows an error toast.
            loginFinished(null);
        }
    }

    /**
     * Capitalizes the first character of the name in place, so "sam lee" becomes "Sam lee". An
     * empty or null name throws inside the try, is only logged, and leaves the name as it was. An
     * empty email then routes to the email dialog; otherwise the backend login starts directly.
     */
    private void loginFinished(User fbUser) {

        if (fbUser != null) {
            try {
                /*first letter capital*/
                char[] first = fbUser.getName().toCharArray();
                first[0] = Character.toUpperCase(first[0]);
                // Writes the Name field directly rather than through a setter.
                fbUser.Name = new String(first);
                Log.e("create capital", fbUser.getName());

            } catch (Exception e) {
                e.printStackTrace();
            }


            // For users built in requestMe, optString makes this an empty string, not null, when
            // Facebook returns no email.
            if (fbUser.getEmail().isEmpty()) {
                showEmailDialog(fbUser);
            } else {
                getLoginRequest("Facebook", fbUser);
            }
        } else {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects an email that the Facebook profile lacked and asks the backend to verify it. The
     * dialog is not cancelable, so Back and outside taps do nothing, and it closes only on a
     * status "1" reply.
     */
    private void showEmailDialog(User fbUser) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        final View backView = LayoutInflater.from(this).inflate(R.layout.email_layout, null);
        dialog.setContentView(backView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        EditText et_email = backView.findViewById(R.id.et_email);
        Button conform_email = backView.findViewById(R.id.conform_email);
        conform_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text is sent; no email format check is done here.
                if (et_email.getText().length() > 0) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hiding the keyboard is wrapped in its own try, so a failure there never
                        // stops the request.
                        imm.hideSoftInputFromWindow(backView.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The spinner is created before the call is queued because the callbacks below
                    // dismiss loadingApiDialog.
                    loadingApiDialog();
                    ApiClient.getClient().getEmailVerification(GlobalClass.SECRET_KEY,
                            GlobalClass.API_KEY,
                            et_email.getText().toString(),
                            fbUser.getName()).enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            // body() is null for a non-2xx reply, which ends as a failed call does.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            Log.e("response", response.body().toString());
                            try {

                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // Status "1" means the backend accepted the address. The email is
                                // stored on the user before either branch, so the later login and
                                // the verified-status call both send it.
                                if (jsonObject.getString("status").equals("1")) {

                                    fbUser.setEmail(et_email.getText().toString());
                                    String message = jsonObject.getString("message");
                                    dialog.dismiss();
                                    loadingApiDialog.dismiss();
                                    // An exact match on this message skips the code step and logs
                                    // in directly. Any other success message must carry a "code"
                                    // field, which is checked locally in the verification dialog.
                                    if (message.equals("This email is already verified")) {
                                        Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        getLoginRequest("Facebook", fbUser);
                                    } else {
                                        String code = jsonObject.getString("code");
                                        showVerificationDialog(code, fbUser);
                                    }
                                } else {
                                    // A failure reply carries an errors object. The user_name
                                    // message takes priority over email_address, and when neither
                                    // is present the spinner just closes with no message while the
                                    // email dialog stays open.
                                    JSONObject errorJsonObject = jsonObject.getJSONObject("errors");
                                    String user_name = "", email_address = "";

                                    if (errorJsonObject.has("user_name")) {
                                        user_name = errorJsonObject.getString("user_name");
                                    }
                                    if (errorJsonObject.has("email_address")) {
                                        email_address = errorJsonObject.getString("email_address");
                                    }

                                    loadingApiDialog.dismiss();
                                    if (!user_name.isEmpty()) {
                                        Toast.makeText(LoginActivity.this, user_name, Toast.LENGTH_LONG).show();
                                    } else if (!email_address.isEmpty()) {
                                        Toast.makeText(LoginActivity.this, email_address, Toast.LENGTH_LONG).show();
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            Log.e("error", t.getMessage());
                            Log.e("error", t.getLocalizedMessage());
                            loadingApiDialog.dismiss();
                            showErrorDialog();
                        }
                    });

                } else {
                    Toast.makeText(LoginActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                }

            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is 90% of the screen, computed in whole hundredths: 1080 pixels gives 10 × 90 =
        // 900, and 1099 pixels also gives 900 because the division truncates first.
        layoutParams.width = ((width / 100) * 90);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Shows a six-digit PIN entry whose value is compared with the code the backend returned, with
     * no further server check. On a match it records the email as verified, closes, and starts the
     * backend login.
     */
    private void showVerificationDialog(String code, User fbUser) {

        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        final View backView = LayoutInflater.from(this).inflate(R.layout.verification_layout, null);
        dialog.setContentView(backView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        PinEntryEditText txt_pin_entry = backView.findViewById(R.id.txt_pin_entry);
        Button conform_code = backView.findViewById(R.id.conform_code);
        ConstraintLayout views_CL = backView.findViewById(R.id.views_CL);

        // Completing the PIN only hides the keyboard; the check waits for the confirm button.
        txt_pin_entry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(backView.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


        conform_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked before content, so a five-digit entry always gets the length
                // message. A full-length entry that differs from the code as text gets the
                // wrong-code message. Both messages leave this dialog open.
                if (txt_pin_entry.getText().length() < 6) {
                    showError("Please enter 6 digits verification code, sent on your given email address");
                } else if (!txt_pin_entry.getText().toString().equals(code)) {
                    showError("You have entered wrong verification code. Please try again");
                } else {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(backView.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The verified-status call is queued without waiting for its reply, and the
                    // dialog closes and login proceeds at once, whatever that call returns.
                    verified_status(fbUser);
                    dialog.dismiss();
                    getLoginRequest("Facebook", fbUser);
                }

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ((width / 100) * 90);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * Tells the backend that fbUser's email is verified by sending the flag "1"; replies and
     * failures are only logged.
     */
    private void verified_status(User fbUser) {
        ApiClient.getClient().changeEmailVerifiedStatus(GlobalClass.SECRET_KEY, GlobalClass.API_KEY
                , fbUser.getEmail(), "1").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("response", response.body().toString());
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("response", t.getMessage());
            }
        });

    }

    /**
     * Reuses the error layout with a "Verification Code" header, shown over the verification
     * dialog. Its size is set after show() to 80% of the width and centred both ways, for example
     * 10 × 80 = 800 on a 1080-pixel screen.
     */
    private void showError(String msg) {
        Dialog dialog = new Dialog(LoginActivity.this);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.error_dialog, null);
        dialog.setContentView(viewDialog);
        dialog.getWindow().setBackgroundDrawable(null);
        TextView tv_header = viewDialog.findViewById(R.id.textView60);
        TextView tv_msg = viewDialog.findViewById(R.id.textView62);

        tv_header.setText("Verification Code");
        tv_msg.setText(msg);
        Button button = viewDialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ((width / 100) * 80);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Posts the profile id, email, name and picture URL as a JSON object, together with the login
     * type, the platform "Android" and the push token, then rebuilds loginUser from the reply. A
     * JSONException while parsing stops before the user is saved, closes the spinner and shows the
     * error dialog, so a missing required key fails the whole login.
     */
    private void getLoginRequest(String type, User loginUser) {
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("profile_id", loginUser.getProfile_id());
            jsonObject.put("email", loginUser.getEmail());
            jsonObject.put("name", loginUser.getName());
            jsonObject.put("picture_url", loginUser.getPicture_url());
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        // The spinner must exist before enqueue, because both callbacks dismiss it.
        loadingApiDialog();
        ApiClient.getClient().userLogin(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(), type, jsonObject, "Android", GlobalClass.push_token).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("jsonObject", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // customer_id, customer_name, info, sync_id and addresses are read with
                    // getString, so each one is required. getString returns nested values as text,
                    // which is why info and addresses are parsed again as JSON.
                    String customer_id = jsonObject.getString("customer_id");
                    loginUser.setCustomer_id(customer_id);
                    String customer_name = jsonObject.getString("customer_name");
                    // The backend name replaces the Google or Facebook name, which also replaces
                    // the capitalized form from loginFinished.
                    loginUser.setName(customer_name);
                    String jsonInfo = jsonObject.getString("info");
                    JSONObject infoJsonObject = new JSONObject(jsonInfo);

                    // Each optional info key overwrites the provider value only when present;
                    // absent keys keep what Google or Facebook supplied.
                    if (infoJsonObject.has("gender")) {
                        String gender = infoJsonObject.getString("gender");
                        loginUser.setGender(gender);
                    }
                    if (infoJsonObject.has("dob")) {
                        String dob = infoJsonObject.getString("dob");
                        loginUser.setDate_of_birth(dob);
                    }
                    if (infoJsonObject.has("email")) {
                        String email = infoJsonObject.getString("email");
                        loginUser.setEmail(email);
                    }
                    if (infoJsonObject.has("contact_number")) {
                        String contact_number = infoJsonObject.getString("contact_number");
                        loginUser.setContact_no(contact_number);
                    }
                    if (infoJsonObject.has("loyality_program")) {
                        String loyalty_program = infoJsonObject.getString("loyality_program");
                        loginUser.setLoyalty_program(loyalty_program);
                    }

                    if (infoJsonObject.has("program_type")) {
                        String program_type = infoJsonObject.getString("program_type");
                        loginUser.setProgram_type(program_type);
                    }

                    if (infoJsonObject.has("reward_programs")) {
                        String reward_programs = infoJsonObject.getString("reward_programs");
                        // Stored here as text whatever its shape; the loyalty branch below may
                        // parse it into RewardPointData or store it again.
                        loginUser.setReward_programs(reward_programs);
                    }


                    // Loyalty details are parsed only when loyality_program is exactly "Yes". The
                    // discount block resets the reward data, so the reward block must run after it
                    // to keep parsed reward data. The reward block, in turn, resets the discount
                    // data only when discount_programs is not an object.
                    if (loginUser.getLoyalty_program().equals("Yes")) {
                        if (infoJsonObject.has("discount_programs")) {

                            // An object becomes DiscountData, and its own info field is a nested
                            // JSON string that is parsed separately. Any other value is kept as
                            // plain discount_programs text.
                            if (infoJsonObject.get("discount_programs") instanceof JSONObject) {
                                JSONObject discount_programsJsonObject = infoJsonObject.getJSONObject("discount_programs");
                                DiscountData discountData = new DiscountData();
                                discountData.setDiscount_name(discount_programsJsonObject.getString("discount_name"));
                                String discount_info = discount_programsJsonObject.getString("info");
                                JSONObject discount_infoJsonObject = new JSONObject(discount_info);
                                discountData.setStatus(discount_infoJsonObject.getString("status"));
                                discountData.setMaximum_discount_option(discount_infoJsonObject.getString("maximum_discount_option"));
                                discountData.setDiscount_type(discount_infoJsonObject.getString("discount_type"));
                                discountData.setDiscount_based(discount_infoJsonObject.getString("discount_based"));
                                discountData.setSale_based(discount_infoJsonObject.getString("sale_based"));
                                discountData.setDiscount_amount(discount_infoJsonObject.getString("discount_amount"));
                                discountData.setMaximum_discount_amount(discount_infoJsonObject.getString("maximum_discount_amount"));
                                // locations must be a JSON array; each entry is read as a string,
                                // so numbers become their text form.
                                JSONArray discountJSonArray = discount_programsJsonObject.getJSONArray("locations");
                                discountData.discount_locations = new ArrayList<>();
                                for (int i = 0; i < discountJSonArray.length(); i++) {
                                    discountData.discount_locations.add(discountJSonArray.getString(i));
                                }
                                discountData.setDiscount_id(discount_programsJsonObject.getString("sync_id"));

                                loginUser.setDiscountData(discountData);
                            } else {
                                String discount_programs = infoJsonObject.getString("discount_programs");
                                loginUser.setDiscount_programs(discount_programs);
                            }
                            // Reset here; refilled below when reward_programs is present as an
                            // object.
                            loginUser.setRewardPointData(new RewardPointData());
                        }

                        if (infoJsonObject.has("reward_programs")) {

                            if (infoJsonObject.get("reward_programs") instanceof JSONObject) {
                                JSONObject reward_programsJsonObject = infoJsonObject.getJSONObject("reward_programs");
                                RewardPointData rewardPointData = new RewardPointData();
                                rewardPointData.setStatus(reward_programsJsonObject.getString("status"));
                                rewardPointData.setMinimum_points_option(reward_programsJsonObject.getString("minimum_points_option"));
                                rewardPointData.setMaximum_points_option(reward_programsJsonObject.getString("maximum_points_option"));
                                rewardPointData.setPoint_redemption_limit(reward_programsJsonObject.getString("point_redemption_limit"));
                                rewardPointData.setReward_name(reward_programsJsonObject.getString("reward_name"));
                                rewardPointData.setAmount_per_point(reward_programsJsonObject.getString("amount_per_point"));
                                rewardPointData.setRed_amount_per_point(reward_programsJsonObject.getString("red_amount_per_point"));
                                rewardPointData.setExpire_time_span(reward_programsJsonObject.getString("expire_time_span"));
                                rewardPointData.setNumber(reward_programsJsonObject.getString("number"));
                                rewardPointData.setMinimum_points_required(reward_programsJsonObject.getString("minimum_points_required"));
                                rewardPointData.setMaximum_points_used(reward_programsJsonObject.getString("maximum_points_used"));
                                rewardPointData.setRedemption_time_period(reward_programsJsonObject.getString("redemption_time_period"));
                                rewardPointData.setRedemption_time_period_point(reward_programsJsonObject.getString("redemption_time_period_point"));
                                rewardPointData.setPoints_generate_after(reward_programsJsonObject.getString("points_generate_after"));
                                rewardPointData.setRedemption_type(reward_programsJsonObject.getString("redemption_type"));
                                rewardPointData.setTotal_points_available(reward_programsJsonObject.getString("total_points_available"));
                                rewardPointData.setRem_points_used_time_period(reward_programsJsonObject.getString("rem_points_used_time_period"));
                                // isNull is true both for JSON null and for a missing key, and in
                                // either case the setter is skipped.
                                if (!reward_programsJsonObject.isNull("sync_id")) {
                                    rewardPointData.setSync_id(reward_programsJsonObject.getString("sync_id"));
                                }
                                // locations is read as text, parsed as a JSON array and converted
                                // with Gson into a list of strings, replacing the empty list
                                // assigned just before.
                                String arrayLocations = reward_programsJsonObject.getString("locations");
                                rewardPointData.locationBasedList = new ArrayList<>();
                                JSONArray reward_locations = new JSONArray(arrayLocations);
                                rewardPointData.locationBasedList = new Gson().fromJson(reward_locations.toString(), new TypeToken<ArrayList<String>>() {
                                }.getType());
                                loginUser.setRewardPointData(rewardPointData);
                            } else {
                                String reward_programs = infoJsonObject.getString("reward_programs");
                                loginUser.setReward_programs(reward_programs);
                            }

                            // opt returns null for a missing key, so an absent discount_programs
                            // also resets the discount data here.
                            if (!(infoJsonObject.opt("discount_programs") instanceof JSONObject)) {
                                loginUser.setDiscountData(new DiscountData());
                            }
                        }
                    }
                    // The key is read exactly as spelled here; a reply spelling it any other way
                    // leaves the field unset.
                    if (infoJsonObject.has("prograpunch_cardm_type")) {
                        String programPunch_card_type = infoJsonObject.getString("prograpunch_cardm_type");
                        loginUser.setProgramPunch_card_type(programPunch_card_type);
                    }
                    if (infoJsonObject.has("punch_card")) {
                        String punch_card = infoJsonObject.getString("punch_card");
                        loginUser.setPunch_card(punch_card);
                    }

                    // Applies the type string passed in, so both the Google and Facebook paths end
                    // with a matching login_type.
                    loginUser.setLogin_type(type);
                    String sync_id = jsonObject.getString("sync_id");
                    loginUser.setSync_id(sync_id);

                    String addresses = jsonObject.getString("addresses");
                    // The address list is rebuilt from scratch on every login, dropping any
                    // addresses the user object held before.
                    loginUser.addressDataArrayList = new ArrayList<>();
                    JSONArray addressArray = new JSONArray(addresses);
                    for (int i = 0; i < addressArray.length(); i++) {
                        JSONObject addressObject = addressArray.getJSONObject(i);

                        AddressData addressData = new AddressData();

                        if (addressObject.has("street_address_1")) {
                            String street_address_1 = addressObject.getString("street_address_1");
                            addressData.setStreet_address_1(street_address_1);
                        }
                        if (addressObject.has("city")) {
                            String city = addressObject.getString("city");
                            addressData.setCity(city);
                        }
                        if (addressObject.has("country")) {
                            String country = addressObject.getString("country");
                            addressData.setCountry(country);
                        }
                        if (addressObject.has("zip_code")) {
                            String zip_code = addressObject.getString("zip_code");
                            addressData.setZip_code(zip_code);
                        }
                        if (addressObject.has("street_address_2")) {
                            String street_address_2 = addressObject.getString("street_address_2");
                            addressData.setStreet_address_2(street_address_2);
                        }


                        if (addressObject.has("longitude")) {
                            String longitude = addressObject.getString("longitude");
                            addressData.setLongitude(longitude);
                        }
                        if (addressObject.has("latitude")) {
                            String latitude = addressObject.getString("latitude");
                            addressData.setLatitude(latitude);
                        }
                        if (addressObject.has("state")) {
                            String state = addressObject.getString("state");
                            addressData.setState(state);
                        }

                        // Missing coordinates default to "0" so that parseDouble never gets an
                        // empty string. For example, latitude "24.8" with an empty longitude
                        // becomes longitude "0", and the address is then dropped below.
                        if (addressData.getLatitude().isEmpty()) {
                            addressData.setLatitude("0");
                        }
                        if (addressData.getLongitude().isEmpty()) {
                            addressData.setLongitude("0");
                        }
                        double lat;
                        double lng;

                        lat = Double.parseDouble(addressData.getLatitude());
                        lng = Double.parseDouble(addressData.getLongitude());
                        // only addresses with coordinates (not the 0 that stands for none) are kept
                        if (lat != 0 && lng != 0) {
                            loginUser.getAddressDataArrayList().add(addressData);
                        }

                    }

                    // The spinner closes before the user is saved; finish() removes this screen
                    // once OrderTypeActivity starts.
                    loadingApiDialog.dismiss();
                    UserHelper.saveCurrentUser(loginUser);
                    Intent intent = new Intent(getApplicationContext(), OrderTypeActivity.class);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingApiDialog.dismiss();
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network errors and non-2xx replies both end here, which closes the spinner and
                // leaves the user on this screen with the error dialog.
                Log.e("USER LOGIN FAILED", t.toString());
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Shows a generic error dialog using the error layout's default text. It is not cancelable, so
     * only OK closes it. The OK button is stored in the ok_btn field, which each call overwrites.
     */
    private void showErrorDialog() {
        final Dialog errordialog = new Dialog(LoginActivity.this);
        errordialog.setCancelable(false);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.error_dialog, null);
        errordialog.setContentView(view);
        errordialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        ok_btn = view.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errordialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = errordialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Same 90% width rule as the email dialog, applied before show().
        layoutParams.width = ((width / 100) * 90);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        errordialog.getWindow().setAttributes(layoutParams);
        errordialog.show();
        errordialog.setCancelable(false);

    }

    /**
     * Builds and shows a non-cancelable spinner half the screen wide, for example 10 × 50 = 500 on
     * a 1080-pixel screen, and stores it in the field so the network callbacks can dismiss it.
     */
    private void loadingApiDialog() {
        loadingApiDialog = new Dialog(this);
        loadingApiDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
        loadingApiDialog.setContentView(view);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = loadingApiDialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ((width / 100) * 50);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingApiDialog.getWindow().setAttributes(layoutParams);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }

}
