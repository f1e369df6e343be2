package at.csd.emurmuru.di;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.csd.emurmuru.EMurmurUApp;

/**
 * The injected fields stay null until onCreate performs the injection. Unlike BaseActivity, no toolbar
 * handler is injected.
 */
public class BaseFragment extends Fragment {

    // Injected Instances
    public ClassroomSession classroomSession;
    public AppViewModelFactory viewModelFactory;
    protected WaveCache waveCache;

    public WaveCache getWaveCache() {
        return waveCache;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inject this instance
        EMurmurUApp app = (EMurmurUApp) getActivity().getApplication();
        app.getAppComponent().inject(this);
    }
}
