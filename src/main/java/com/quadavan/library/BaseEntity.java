/*
 * Serializable base type giving every entity a public long id.
 */
package com.quadavan.library;

import java.io.Serializable;

public class BaseEntity implements Serializable{
    public long id;
}
