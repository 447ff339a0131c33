/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quadavan.movietv.main.bean;

public class SearchUserItem{
}
