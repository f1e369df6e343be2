package at.csd.emurmuru.fragment

import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class MessageViewModel : ViewModel() {
    /**
     * All four events start unset, and progress has no bounds enforced here.
     */
    val linkUrl: SingleLiveEvent<String> = SingleLiveEvent()
    val progress: SingleLiveEvent<Int> = SingleLiveEvent()
    val loadFailed: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val retryUrl: SingleLiveEvent<String> = SingleLiveEvent()
}
