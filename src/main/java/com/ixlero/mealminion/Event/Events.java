/*
 * Groups small message classes, each carrying one payload from sender to receiver, except
 * AddressToAccount, which carries two. Each is a static nested class, so it is built with new
 * Events.X(...) without an Events instance. Every payload is set once in the constructor and has
 * no setter. Lists and objects are stored by reference, so later changes the sender makes to them
 * are visible to whoever reads the message.
 */
package com.ixlero.mealminion.Event;

import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.Dashboard.Menus;
import com.ixlero.mealminion.OrderTypePage.AddressData;

import java.util.ArrayList;

public class Events
{
    /**
     * The string-only messages below all follow this shape: the constructor argument is returned
     * unchanged by the single getter.
     */
    public static class HomeToCartMessage
    {
        private String message;
        public HomeToCartMessage(String data) {
            this.message = data;
        }

        public String getMessage() {
            return message;
        }
    }
    public static class ContactToAccountMessage
    {
        private String contact_message;
        public ContactToAccountMessage(String data) {
            this.contact_message = data;
        }

        public String getContact_message() {
            return contact_message;
        }
    }
    public static class EmptyCartOnClear
    {
        private String empty_cart;
        public EmptyCartOnClear(String data) {
            this.empty_cart = data;
        }

        public String getEmpty_cart() {
            return empty_cart;
        }
    }

    public static class SelectHomeTab {
        private String selectHomeTab;
        public SelectHomeTab(String data) {
            this.selectHomeTab = data;
        }

        public String getSelectHomeTab() {
            return selectHomeTab;
        }
    }

    public static class CartToOrder {
        private String cartToOrder;
        public CartToOrder(String data) {
            this.cartToOrder = data;
        }

        public String getCartToOrder() {
            return cartToOrder;
        }
    }

    /**
     * The getter for addressData is named getAddressToAccount, not getAddressData; value is a
     * separate string returned by getValue.
     */
    public static class AddressToAccount {
        private AddressData addressData;
        private String value;

        public AddressToAccount(AddressData addressData,String value) {
            this.addressData = addressData;
            this.value = value;
        }

        public AddressData getAddressToAccount() {
            return addressData;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Carries one Menus object by reference.
     */
    public static class PresenterToAllTabs
    {
        private Menus menus;

        public PresenterToAllTabs(Menus menus) {
            this.menus = menus;
        }

        public Menus getMenus() {
            return menus;
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so the receiver sees the same list the sender
     * holds.
     */
    public static class InitializeCartQuantity
    {
        private  ArrayList<CartData> cartDataArrayList;

        public InitializeCartQuantity(ArrayList<CartData> itemCartArrayList) {
            this.cartDataArrayList = itemCartArrayList;
        }

        public ArrayList<CartData> getCartDataArrayList() {
            return cartDataArrayList;
        }
    }

    /**
     * The field is final, but only the reference is fixed: the list can still be changed, and
     * getMessage returns that same list.
     */
    public static class CartCounterUpdate {
        private final ArrayList<CartData> productsArrayList;

        public CartCounterUpdate(ArrayList<CartData> productsArrayList) {
            this.productsArrayList = productsArrayList;
        }

        public ArrayList<CartData> getMessage() {
            return productsArrayList;
        }
    }

    /**
     * BarcodeToCart and ClearCart both expose their string through a getter named getCode.
     */
    public static class BarcodeToCart
    {
        private final String msg;

        public BarcodeToCart(String data) {
            this.msg = data;
        }

        public String getCode() {
            return msg;
        }
    }

    public static class ClearCart
    {
        private final String clear;

        public ClearCart(String data) {
            this.clear = data;
        }

        public String getCode() {
            return clear;
        }
    }



}
