package at.csd.emurmuru.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

/**
 * State of the set-password screen: the progress flag keeps its last value, the error message and
 * the finished flag are one-shot events.
 */
class CreateAccountViewModel : ViewModel() {
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val errorMessage: SingleLiveEvent<String> = SingleLiveEvent()
    private val finished: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun loading(): MutableLiveData<Boolean> = loading

    fun errorMessage(): MutableLiveData<String> = errorMessage

    fun finished(): MutableLiveData<Boolean> = finished
}
