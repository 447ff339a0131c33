package com.quadavan.library.util;

import android.content.Context;

import com.quadavan.library.BaseApplication;

public class ResourceUtils {

    /** The id of the app's mipmap with this name, looked up at run time; 0 when there is none. */
    public static int getMipmapResource(String name) {
        Context context = BaseApplication.appContext;
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
