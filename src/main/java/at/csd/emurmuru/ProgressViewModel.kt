/*
 * Exposes one Int progress SingleLiveEvent, with no bounds checked here.
 */
package at.csd.emurmuru

import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class ProgressViewModel : ViewModel() {
    val progress: SingleLiveEvent<Int> = SingleLiveEvent()
}
