/*
 * ViewModel that holds a filter, a newest-resource list and a reload signal, each as lazily
 * created LiveData. selectFilter and selectSort change the current PyFliter in place, then set an
 * empty string on the reload trigger that observers watch. loadNewest reads the filter's keys,
 * requests the newest resources and publishes the response into newestList. resetFilter must run
 * before loadNewest, selectFilter or selectSort, because each of these reads
 * getFilter().getValue() without a null check.
 */
package com.quadavan.movietv.main.framework.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.db.local.PyFliter;
import com.quadavan.movietv.main.db.remote.NewestResourceList;

public class YgpListVM extends ViewModel {

    MutableLiveData<PyFliter> filter;
    MutableLiveData<NewestResourceList> newestList;
    MutableLiveData<String> reloadTrigger;

    public LiveData<NewestResourceList> getNewestList() {
        // Each LiveData is created on the first getter call, so the fields stay null until
        // something asks for them.
        if(newestList == null) {
            newestList = new MutableLiveData<>();
        }
        return  newestList;
    }

    public LiveData<PyFliter> getFilter() {
        if(filter == null) {
            filter = new MutableLiveData<>();
        }
        return filter;
    }

    /**
     * Installs a fresh PyFliter, which notifies observers of getFilter.
     */
    public void resetFilter() {
        ((MutableLiveData<PyFliter>) getFilter()).setValue(new PyFliter());
    }

    public void loadNewest() {
        PyFliter filter = getFilter().getValue();
        // The service is reached through the application context, so the request does not depend
        // on any Activity.
        ApiFactory.getInstance(BaseApplication.appContext).getService()
                .getNewestResource(filter.getFilterKey(), filter.getSortKey())
                .subscribe(new BaseResponseDataSubscriber<NewestResourceList>() {

                    // LiveData.setValue must run on the main thread, so this relies on the
                    // subscriber delivering its result there.
                    @Override
                    public void onDataResponse(NewestResourceList newestResourceList) {
                        ((MutableLiveData<NewestResourceList>) getNewestList()).setValue(newestResourceList);
                    }
                });
    }

    public void selectFilter(PyFliter.Item item) {
        PyFliter pyFliter = getFilter().getValue();
        // Mutating the filter in place does not notify getFilter observers. The empty string on
        // the reload trigger is the signal instead, and LiveData delivers it even when the value
        // is unchanged.
        pyFliter.selectFilter(item);
        ((MutableLiveData<String>) getReloadTrigger()).setValue("");
    }

    public void selectSort(PyFliter.Item item) {
        PyFliter pyFliter = getFilter().getValue();
        pyFliter.selectSort(item);
        ((MutableLiveData<String>) getReloadTrigger()).setValue("");
    }

    public LiveData<String> getReloadTrigger() {
        if(reloadTrigger == null) {
            reloadTrigger = new MutableLiveData<>();
        }
        return reloadTrigger;
    }
}
