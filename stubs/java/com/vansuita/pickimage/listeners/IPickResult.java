// Stand-in for PickImage (com.vansuita.pickimage): receives a pick's result.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult result);
}
