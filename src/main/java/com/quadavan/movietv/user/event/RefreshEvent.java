/*
 * Empty event class whose only information is its own type.
 */
package com.quadavan.movietv.user.event;

public class RefreshEvent {
}
