/*
 * Declares an empty OrderingSettings class; AppSettings keeps a list of it.
 */
package com.ixlero.mealminion.OrderTypePage;

public class OrderingSettings {

}
