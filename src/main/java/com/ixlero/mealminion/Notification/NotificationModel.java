/*
 * Plain holder for a push notification's title and message.
 */
package com.ixlero.mealminion.Notification;

/**
 * Title and message of a received push notification.
 */
public class NotificationModel {

    /**
     * Both start as "", so getters return "" until set.
     */
    private String title = "", message = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
