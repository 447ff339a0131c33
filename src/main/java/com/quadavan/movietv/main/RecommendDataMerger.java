/*
 * Flattens several HTTP responses into one untyped list, acting as an RxJava FuncN combiner that
 * receives all source values at once as an array. Each response's data payload is unwrapped
 * according to its recommend type, and its non-null items are appended in argument order.
 */
package com.quadavan.movietv.main;

import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.main.bean.RecommendType;
import com.quadavan.movietv.main.bean.RecommendType2;
import com.quadavan.movietv.main.bean.RecommendTypeList;

import java.util.ArrayList;

import rx.functions.FuncN;

public class RecommendDataMerger implements FuncN {
    @Override
    public Object call(Object[] args) {
        return collectValues(args);
    }

    /**
     * Null arguments are skipped, but any non-null argument that is not an HttpResponse fails the
     * cast with ClassCastException. Data of none of the three types adds nothing, so the result is
     * an empty list rather than null.
     */
    public ArrayList collectValues(Object...args) {
        ArrayList list = new ArrayList();
        for (Object arg : args) {
            if (arg != null ) {
                HttpResponse response = (HttpResponse) arg;
                Object data = response.data;
                if (data instanceof RecommendType) {
                    Object item = ((RecommendType) data).getValue();
                    if (item != null) {
                        list.add(item);
                    }
                }
                if (data instanceof RecommendType2) {
                    Object item = ((RecommendType2) data).getValue();
                    if (item != null) {
                        list.add(item);
                    }
                    item = ((RecommendType2) data).getValue2();
                    if (item != null) {
                        list.add(item);
                    }
                }
                if (data instanceof RecommendTypeList) {
                    ArrayList arrayList = ((RecommendTypeList) data).getValue();
                    if (arrayList != null && !arrayList.isEmpty()){
                        list.addAll(arrayList);
                    }
                }
            }
        }
        return list;
    }
}
