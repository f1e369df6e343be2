/*
 * Exposes two Boolean SingleLiveEvent fields for the terms-of-use and privacy-policy clicks.
 */
package at.csd.emurmuru

import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class FlagViewModel : ViewModel() {
    var termsOfUseClicked: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var privacyPolicyClicked: SingleLiveEvent<Boolean> = SingleLiveEvent()
}
