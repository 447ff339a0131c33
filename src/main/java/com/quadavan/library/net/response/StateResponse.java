/*
 * Response payload holding a single integer state.
 */
package com.quadavan.library.net.response;

import java.io.Serializable;

public class StateResponse implements Serializable {
    public int state;

}
