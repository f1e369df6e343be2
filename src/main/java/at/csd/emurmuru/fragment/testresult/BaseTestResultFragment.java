/*
 * Builds the shared test-results screen: it inflates the results layout, binds its list and text
 * views through ButterKnife, and sets up the close button from the instructor flag in the
 * arguments. Subclasses call this onCreateView first and then fill the bound views. A
 * CompositeDisposable is created in onCreate, cleared in onDestroyView and disposed in onDestroy.
 * The bindings are released in onDestroyView. A click on the close button posts a LoginError on
 * the application's event bus.
 */
package at.csd.emurmuru.fragment.testresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.LoginError;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * This is the basic fragment for the test results that is shown to instructor and students.
 */
public class BaseTestResultFragment extends Fragment {
    /**
     * Argument key that subclasses read as well; Bundle.getBoolean gives false when the key is
     * absent, so the student setup is the default.
     */
    public static String instructorKey = "IS_ISNTRUCTOR";

    @BindView(R.id.items_lv) ListView items_lv;
    @BindView(R.id.heading_1_tv) TextView heading_1_tv;
    @BindView(R.id.heading_2_tv) TextView heading_2_tv;
    @BindView(R.id.heading_3_tv) TextView heading_3_tv;
    @BindView(R.id.total_online_tv) TextView total_online_tv;
    @BindView(R.id.answers_submitted_tv) TextView answers_submitted_tv;
    @BindView(R.id.correct_answers_tv) TextView correct_answers_tv;
    @BindView(R.id.btn_close) TextView btn_close;

    //for butter knife
    private Unbinder unbinder;
    //disposables
    private io.reactivex.rxjava3.disposables.CompositeDisposable compositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_test_results, container, false);
        // Binding must happen before any bound field is used, and subclasses rely on the fields
        // being set once super.onCreateView returns.
        unbinder = ButterKnife.bind(this, v);

        Bundle bundle = this.getArguments();
        Boolean isInstructor = bundle.getBoolean(instructorKey);
        if(isInstructor){
            btn_close.setText(getString(R.string.btn_back_to_question));
        } else {
            btn_close.setText(getString(R.string.btn_close));
            // Students never see this button, so only the instructor view can trigger
            // closeFragment.
            btn_close.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dispose is final: RxJava disposes any subscription added afterwards at once.
        compositeDisposable.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on every bound view field is null.
        unbinder.unbind();
        // Clear ends current subscriptions but keeps the container usable if the view is created
        // again before onDestroy.
        compositeDisposable.clear();
    }

    @OnClick(R.id.btn_close)
    public void closeFragment(){
        ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new LoginError());
    }

    /**
     * Runs before onCreateView, so the container exists for the whole life of the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //prepare disposables
        compositeDisposable = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }


}
