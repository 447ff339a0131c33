/*
 * Contract for screens that can scroll their content back to the top.
 */
package com.quadavan.library;

public interface Scrollable {
    void scrollToTop();
}
