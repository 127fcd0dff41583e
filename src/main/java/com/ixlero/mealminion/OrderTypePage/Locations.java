/*
 * Declares an empty Locations class with no fields or methods.
 */
package com.ixlero.mealminion.OrderTypePage;

public class Locations {
}
