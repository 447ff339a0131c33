/*
 * Empty item type that lets the multi-type adapter route a row to FindVideoTabViewBinder.
 */
package com.quadavan.movietv.main.bean;

public class FindVideoTab {
}
