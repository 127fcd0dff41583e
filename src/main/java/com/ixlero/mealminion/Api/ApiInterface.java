/*
 * Declares the app's HTTP calls to the ordering backend as a Retrofit service interface. Each
 * method posts a form-encoded body to a path relative to the base URL of whichever Retrofit
 * instance builds the proxy. Each returns a Call whose reply is read as a Gson JsonElement tree,
 * which callers must pick apart themselves. Every call carries api_key and secret_key, most also
 * send an access_token, and many add a sales_channel or branch_id. getTokenApi and the two
 * email-verification calls send no access_token field.
 */
package com.ixlero.mealminion.Api;

import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    //branches
    @FormUrlEncoded
    @POST("admin/getRestaurantBranches")
    Call<JsonElement> branches(@Field("api_key") String api_key, @Field("secret_key") String secrate_key, @Field("access_token") String token);

    /// Branch Menu
    @FormUrlEncoded
    @POST("ordering/getBranchMenu")
    Call<JsonElement> BranchMenu(@Field("api_key") String api_key, @Field("secret_key") String secrate_key, @Field("access_token") String token,
                                 @Field("branch_id") String branch_id, @Field("sales_channel") String sales_channel, @Field("customer_id") String customer_id);

    /**
     * Posts to the taxes endpoint. Here branch_id comes before the token in the argument list,
     * unlike BranchMenu and BranchSettings, so callers must keep this order or the two strings go
     * out under each other's field names.
     */
    @FormUrlEncoded
    @POST("ordering/getTaxes")
    Call<JsonElement> Billing(@Field("api_key") String api_key, @Field("secret_key") String secrate_key,
                              @Field("branch_id") String branch_id, @Field("access_token") String token, @Field("sales_channel") String sales_channel);


    /**
     * Checks a coupon for one branch and sales channel. The code goes out under the camel-case
     * field name couponCode, unlike the snake_case names used by most other fields here.
     */
    @FormUrlEncoded
    @POST("ordering/verifyCoupon")
    Call<JsonElement> getCouponCheck(@Field("api_key") String api_key, @Field("secret_key") String secrate_key,
                                     @Field("access_token") String token, @Field("branch_id") String branch_id, @Field("couponCode") String couponCode,
                                     @Field("sales_channel") String sales_channel);

    /**
     * Requests a session token with only the key pair and an expiry time string. It needs no
     * access_token, customer id or branch id, so it can run before any of those exist.
     */
    @FormUrlEncoded
    @POST("admin/authenticateSession")
    Call<JsonElement> getTokenApi(@Field("api_key") String api_key, @Field("secret_key") String secrate_key, @Field("expiry_time") String time);



    /**
     * Fetches ordering settings for a customer and sales channel. A null customer_id drops that
     * field from the form body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("ordering/getAppOrderingSettings")
    Call<JsonElement> orderType(@Field("api_key") String api_key, @Field("secret_key") String secrate_key,
                                @Field("access_token") String token, @Field("customer_id") String customer_id,
                                @Field("sales_channel") String sales_channel);


    //loginUser
    @FormUrlEncoded
    @POST("ordering/loginUser")
    Call<JsonElement> userLogin(@Field("api_key") String api_key,
                                @Field("secret_key") String secrate_key,
                                @Field("access_token") String token,
                                @Field("loginType") String type,
                                @Field("Profile") JSONObject profile,
                                @Field("sales_channel") String sales_channel,
                                @Field("push_token") String push_token);

    //updateUserProfile
    @FormUrlEncoded
    @POST("ordering/updateUserProfile")
    Call<JsonElement> updateUserProfile(@Field("api_key") String api_key,
                                        @Field("secret_key") String secrate_key,
                                        @Field("access_token") String token,
                                        @Field("customer_id") String customer_id,
                                        @Field("gender") String gender,
                                        @Field("date_of_birth") String date_of_birth,
                                        @Field("phone") String phone, @Field("customer_name") String customer_name);

    //addUserAddress
    @FormUrlEncoded
    @POST("ordering/addUserAddress")
    Call<JsonElement> addUserAddress(@Field("api_key") String api_key,
                                     @Field("secret_key") String secrate_key,
                                     @Field("access_token") String token,
                                     @Field("customer_id") String customer_id,
                                     @Field("address") JSONObject address,
                                     @Field("sales_channel") String sales_channel);

    //updateUserAddress
    @FormUrlEncoded
    @POST("ordering/updateUserAddress")
    Call<JsonElement> updateUserAddress(@Field("api_key") String api_key,
                                        @Field("secret_key") String secrate_key,
                                        @Field("access_token") String token,
                                        @Field("customer_id") String customer_id,
                                        @Field("addresses") JSONArray address,
                                        @Field("sales_channel") String sales_channel);

    /**
     * Sends the push token as a JSONObject, like setUserPushToken, whereas userLogin takes
     * push_token as a plain String, so the same field name carries two different shapes.
     */
    @FormUrlEncoded
    @POST("ordering/userLogout")
    Call<JsonElement> logout(@Field("api_key") String api_key,
                             @Field("secret_key") String secrate_key,
                             @Field("access_token") String token,
                             @Field("customer_id") String customer_id,
                             @Field("push_token") JSONObject push_token);



    //update push token
    @FormUrlEncoded
    @POST("ordering/setUserPushToken")
    Call<JsonElement> setUserPushToken(@Field("api_key") String api_key,
                                   @Field("secret_key") String secrate_key,
                                   @Field("access_token") String token,
                                   @Field("customer_id") String customer_id,
                                   @Field("push_token") JSONObject push_token);

    //all user orders of particular user
    @FormUrlEncoded
    @POST("ordering/getUserOrders")
    Call<JsonElement> allUserOrders(@Field("api_key") String api_key, @Field("secret_key") String secrate_key,
                                    @Field("access_token") String token, @Field("user_email") String email,
                                    @Field("sales_channel") String channel);

    // new order api
    @FormUrlEncoded
    @POST("ordering/placeOnlineOrder")
    Call<JsonElement> placeOrderApiNew(@Field("api_key") String api_key, @Field("secret_key") String secrate_key,
                                       @Field("access_token") String token, @Field("branch_id") String branch_id,
                                       @Field("order_cart") JSONObject order_cart, @Field("sales_channel") String channel);

    // changeCustomerEmailVerifiedStatus api
    @FormUrlEncoded
    @POST("ordering/changeCustomerEmailVerifiedStatus")
    Call<JsonElement> changeEmailVerifiedStatus(@Field("secret_key") String secrate_key, @Field("api_key") String api_key,
                                      @Field("email_address") String emailAddress, @Field("verify") String verify);

    // customerEmailVerificationProcess api
    @FormUrlEncoded
    @POST("ordering/customerEmailVerificationProcess")
    Call<JsonElement> getEmailVerification(@Field("secret_key") String secrate_key, @Field("api_key") String api_key,
                                           @Field("email_address") String emailAddress, @Field("user_name") String userName);
    // branch settings api

    @FormUrlEncoded
    @POST("ordering/getBranchSettings")
    Call<JsonElement> BranchSettings(@Field("api_key") String api_key, @Field("secret_key") String secrate_key,
                                     @Field("access_token") String token, @Field("branch_id") String branch_id,
                                     @Field("sales_channel") String sales_channel);

}
