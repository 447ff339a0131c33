package com.scwang.smartrefresh.layout.a;

/**
 * What a refresh layout hands its footer when the footer is set up.
 */
public interface g {
}
