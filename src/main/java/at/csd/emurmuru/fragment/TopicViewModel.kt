package at.csd.emurmuru.fragment

import androidx.lifecycle.ViewModel
import at.csd.emurmuru.helper.SingleLiveEvent
import at.csd.emurmuru.state.Topic

class TopicViewModel : ViewModel() {

    /**
     * topic and progress are separate events, and nothing here keeps them in step.
     */
    val topic: SingleLiveEvent<Topic> = SingleLiveEvent()
    val progress: SingleLiveEvent<Int> = SingleLiveEvent()
}
