/*
 * Keeps the chosen library type in a MutableLiveData that starts at NOT_DEFINED, next to a Boolean
 * backRequested event.
 */
package at.csd.emurmuru

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent

class LibraryViewModel : ViewModel() {
    enum class LibraryType {
        NOT_DEFINED,
        HEART_LIBRARY,
        LUNG_LIBRARY
    }

    val library = MutableLiveData(LibraryType.NOT_DEFINED)
    val backRequested = SingleLiveEvent<Boolean>()
}
