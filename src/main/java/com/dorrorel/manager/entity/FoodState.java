/*
 * Int state codes 0 through 3 for a food item, as named constants.
 */
package com.dorrorel.manager.entity;

public class FoodState {

        public static final int OFF = 0;
        public static final int ON = 1;
        public static final int OUT_OF_STOCK = 2;
        public static final int CHECK_PENDING = 3;



}
