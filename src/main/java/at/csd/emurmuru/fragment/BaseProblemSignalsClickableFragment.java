/*
 * Makes the four signal selectors of BaseProblemFragment tappable. Tapping selector n switches to
 * signal n through chooseSignal, but only while an activity is attached, the host holds a problem,
 * and n is not already the current signal.
 */
package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.csd.emurmuru.R;

import butterknife.OnClick;

public abstract class BaseProblemSignalsClickableFragment extends BaseProblemFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {
        return super.onCreateView(inflater, container, savedinstanceState);
    }

    @OnClick(R.id.signal_1_tv)
    public void clicked_signal_1_tv() { if (getActivity() != null && currentSignal != 1 && getProblem() != null) chooseSignal(1, getProblem());
    }

    @OnClick(R.id.signal_2_tv)
    public void clicked_signal_2_tv() { if (getActivity() != null && currentSignal != 2 && getProblem() != null) chooseSignal(2, getProblem());
    }

    @OnClick(R.id.signal_3_tv)
    public void clicked_signal_3_tv() { if (getActivity() != null && currentSignal != 3 && getProblem() != null) chooseSignal(3, getProblem());
    }

    @OnClick(R.id.signal_4_tv)
    public void clicked_signal_4_tv() { if (getActivity() != null && currentSignal != 4 && getProblem() != null) chooseSignal(4, getProblem());
    }

}
