package com.scwang.smartrefresh.layout.constant;

/**
 * States of a refresh layout.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}
