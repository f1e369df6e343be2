package at.csd.emurmuru.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

/**
 * State of the sign-in screen. isLoading keeps its last value; the others are one-shot events:
 * a refresh request, the two toast messages, and the e-mail that moves the screen to the password
 * step.
 */
class LoginViewModel : ViewModel() {
    val isRefreshing: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val errorWrongPassword: SingleLiveEvent<String> = SingleLiveEvent()
    val errorEmailLookup: SingleLiveEvent<String> = SingleLiveEvent()
    val passwordStep: SingleLiveEvent<String> = SingleLiveEvent()
}
