package at.csd.emurmuru.fragment

import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class MessageViewModel : ViewModel() {
    /**
     * All four events start unset, and badgeCount has no bounds enforced here.
     */
    val title: SingleLiveEvent<String> = SingleLiveEvent()
    val badgeCount: SingleLiveEvent<Int> = SingleLiveEvent()
    val enabled: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val message: SingleLiveEvent<String> = SingleLiveEvent()
}
