/*
 * Exposes a single Int progress SingleLiveEvent; no value range is enforced.
 */
package at.csd.emurmuru

import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class SelectionViewModel : ViewModel() {
    val progress: SingleLiveEvent<Int> = SingleLiveEvent()
}
