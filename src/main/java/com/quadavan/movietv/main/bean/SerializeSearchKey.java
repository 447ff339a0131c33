/*
 * Serializable bundle of four integer search filter values.
 */
package com.quadavan.movietv.main.bean;

import java.io.Serializable;

public class SerializeSearchKey implements Serializable{
    public int zoneId;//分区
    public int status;
    public int isAll;
    public int sort;
}
