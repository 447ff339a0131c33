/*
 * Declares an empty type with no fields or methods.
 */
package com.quadavan.movietv.user.provider;

public class MessageLinkItem {
}
