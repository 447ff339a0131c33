/*
 * Data holder pairing a name with an integer type, built on BaseEntity.
 */
package com.quadavan.movietv.main.db.remote;

import com.quadavan.library.BaseEntity;

public class KeyTips extends BaseEntity {

    public String name;
    public int type;
}
