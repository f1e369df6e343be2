package at.csd.emurmuru

import android.app.Application
import androidx.lifecycle.MutableLiveData
import at.csd.emurmuru.api.LoadStatus
import at.csd.emurmuru.helper.BaseViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class MainViewModel(application: Application) : BaseViewModel(application) {

    val homeRequested: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val result: MutableLiveData<LoadStatus> = MutableLiveData<LoadStatus>()

    val retryRequested: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Writes false to retryRequested. result, unlike the events here, is a MutableLiveData that keeps
     * its last LoadStatus for new observers.
     */
    fun requestRetry() {
        retryRequested.value = false
    }

    /**
     * Asks the activity to show Home, where the LOADING status posted just before is shown while
     * the user is fetched again. Posted, since the caller runs on a background thread.
     */
    fun reloadUser() {
        homeRequested.postValue(true)
    }
}
