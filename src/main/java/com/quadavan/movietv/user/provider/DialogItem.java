/*
 * Serializable holder for the text of one dialog option row.
 */
package com.quadavan.movietv.user.provider;

import java.io.Serializable;

public class DialogItem implements Serializable {
    public String value;
}
