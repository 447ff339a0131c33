/*
 * Field-less marker event; subscribers learn only that it was posted.
 */
package com.quadavan.movietv.user.event;

public class ModifyUserEvent {
}
