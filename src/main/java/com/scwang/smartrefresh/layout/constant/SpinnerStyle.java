package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while pulled; the order matches the srlClassicsSpinnerStyle enum.
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
