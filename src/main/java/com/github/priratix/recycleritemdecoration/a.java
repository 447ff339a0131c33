/*
 * Static entry point that starts a b.a builder bound to the given Context.
 */
package com.github.priratix.recycleritemdecoration;

import android.content.Context;

public class a {
    public static b.a a(Context context){
        return new b.a(context);
    }
}
