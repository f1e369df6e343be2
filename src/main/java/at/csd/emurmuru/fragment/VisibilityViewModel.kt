/*
 * Holds a visibility flag, initially true; show and hide set it on the main thread only.
 */
package at.csd.emurmuru.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VisibilityViewModel : ViewModel() {
    val visible = MutableLiveData(true)

    fun show() {
        visible.value = true
    }

    fun hide() {
        visible.value = false
    }
}
