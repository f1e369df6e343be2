package at.csd.emurmuru.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

/**
 * State of the change-password screen: the progress flag keeps its last value, the message and
 * the changed flag are one-shot events.
 */
class ResetPasswordViewModel : ViewModel() {
    val message: SingleLiveEvent<String> = SingleLiveEvent()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val passwordChanged: SingleLiveEvent<Boolean> = SingleLiveEvent()
}
