package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.MainViewModel;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.LoadStatus;
import at.csd.emurmuru.databinding.HomeBindingBase;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.events.AccountInfo;
import at.csd.emurmuru.events.PageState;
import at.csd.emurmuru.events.ReplyState;
import at.csd.emurmuru.events.SplashState;
import at.csd.emurmuru.events.SignUpResponse;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Home menu whose rows and labels depend on whether FirebaseAuth.getInstance().getCurrentUser() is non-null.
 * Taps become events sent through the app dependencies.
 */
public class HomeFragment extends BaseFragment {

    private CompositeDisposable disposables;

    private Unbinder unbinder;
    private MainViewModel viewModel;

    @BindView(R.id.background_rl) RelativeLayout background_rl;
    @BindView(R.id.virtual_classroom_rl) RelativeLayout virtual_classroom_rl;
    @BindView(R.id.item_2_tv) TextView item_2_tv;
    @BindView(R.id.rl_3_separator_view) View rl_3_separator_view;
    @BindView(R.id.teaching_modules_rl) RelativeLayout teaching_modules_rl;
    @BindView(R.id.rl_4_separator_view) View rl_4_separator_view;
    @BindView(R.id.sounds_libary_rl) RelativeLayout sounds_libary_rl;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final HomeBindingBase binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_home,
                container,
                false);

        unbinder = ButterKnife.bind(this, binding.getRoot());

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).showPrimerLogo(false);
        }

        // The loading or error views can appear only when getCurrentUser() is non-null. When it is null, every
        // status shows the content. Any status other than LOADING or SUCCESS counts as an error.
        viewModel.getResult().observe(getViewLifecycleOwner(), status -> {
            if (status.equals(LoadStatus.LOADING)) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    showLoadingState(binding);
                } else {
                    showContentState(binding);
                }
            } else if (status.equals(LoadStatus.SUCCESS)) {
                showContentState(binding);

            } else {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    showErrorState(binding);

                } else {
                    showContentState(binding);
                }
            }
        });

        // RETRY BUTTON
        binding.retryButton.setOnClickListener((View v) -> {viewModel.requestRetry();});

        return binding.getRoot();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Labels and visibility are refreshed before the subscriptions are added. Each call to onResume adds
     * a new set of subscriptions into disposables.
     */
    @Override public void onResume() {
        super.onResume();
        updateLoginDependentViews();
        bindEvents();
    }

    @Override public void onStop() {
        super.onStop();
        disposables.clear();
    }

    private void showErrorState(HomeBindingBase binding) {
        binding.progressBar.setVisibility(View.GONE);
        binding.homeMainLl.setVisibility(View.GONE);
        binding.errorLl.setVisibility(View.VISIBLE);
    }

    private void showContentState(HomeBindingBase binding) {
        binding.progressBar.setVisibility(View.GONE);
        binding.homeMainLl.setVisibility(View.VISIBLE);
        binding.errorLl.setVisibility(View.GONE);
    }

    private void showLoadingState(HomeBindingBase binding) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.homeMainLl.setVisibility(View.GONE);
        binding.errorLl.setVisibility(View.GONE);
    }

    /**
     * Bind to all events.
     */
    private void bindEvents() {
        // get session state
        disposables.add(((EMurmurUApp) this.getActivity().getApplication()).getEventBus().observe()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {
                        // Only AccountInfo items refresh the login-dependent views. All other items
                        // are ignored here.
                        if (o instanceof AccountInfo) {
                            updateLoginDependentViews();
                        }
                    }
                }));

        // open background
        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(background_rl)
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                @Override public void accept(Object o) throws Exception {
                    openBackground();
                }
            }));

        // open virtual classroom
        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(virtual_classroom_rl)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {
                        openVirtualClassroom();
                    }
                }));

        // open teaching modules
        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(teaching_modules_rl)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {

                        openTeachingModules();
                    }
                }));

        // open sounds library
        disposables.add(com.jakewharton.rxbinding4.view.RxView.clicks(sounds_libary_rl)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {
                        openSoundsLibrary();
                    }
                }));

    }

    /**
     * Update the views that depend on the login state.
     */
    private void updateLoginDependentViews() {
        // Runs from onResume and after each AccountInfo event, so the labels follow both the getCurrentUser() check and
        // classroomSession.hasClassroom().
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // user is logged in

            // setting text-row
            if(((BaseActivity) this.getActivity()).classroomSession.hasClassroom()){
                // When logged in, the label switches between close and create by classroomSession.
                // When logged out, it always reads join.
                item_2_tv.setText(R.string.home_Close_Virtual_Classroom);
            }
            else{
                item_2_tv.setText(R.string.home_Create_Virtual_Classroom);
            }

            // setting visibility
            rl_3_separator_view.setVisibility(View.VISIBLE);
            // The teaching modules and sounds library rows, and their separators, show only when
            // getCurrentUser() is non-null.
            teaching_modules_rl.setVisibility(View.VISIBLE);

            rl_4_separator_view.setVisibility(View.VISIBLE);
            sounds_libary_rl.setVisibility(View.VISIBLE);

        } else {
            // user is not logged in

            // setting text-row
            item_2_tv.setText(R.string.home_Join_Virtual_Classroom);

            // setting visibility
            rl_3_separator_view.setVisibility(View.GONE);
            teaching_modules_rl.setVisibility(View.GONE);

            rl_4_separator_view.setVisibility(View.GONE);
            sounds_libary_rl.setVisibility(View.GONE);

        }
    }

    /**
     * Start the virtual classroom procedure
     */
    public void openVirtualClassroom(){
        // Sent whatever the login state, unlike the two module entries below.
        EMurmurUApp app = (EMurmurUApp) (this.getActivity()).getApplication();
        app.getEventBus().post(new SignUpResponse());
    }

    /**
     * Open the background information
     */
    public void openBackground(){
        EMurmurUApp app = (EMurmurUApp) (this.getActivity()).getApplication();
        app.getEventBus().post(new SplashState());
    }

    /**
     * Open the sounds library
     */
    public void openSoundsLibrary(){

        // check if logged in
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // user is logged in
            EMurmurUApp app = (EMurmurUApp) (this.getActivity()).getApplication();
            // The getCurrentUser() check is repeated at tap time, so a row still visible from an earlier state
            // falls back to the toast.
            app.getEventBus().post(new ReplyState());

        } else {
            // user is not logged in
            Toast.makeText(this.getActivity(), getString(R.string.toast_Please_log_in), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Open the Teaching Modules
     */
    public void openTeachingModules(){
        // check if logged in
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // user is logged in
            EMurmurUApp app = (EMurmurUApp) (this.getActivity()).getApplication();
            // Same tap-time check as for the sounds library.
            app.getEventBus().post(new PageState());

        } else {
            // user is not logged in
            Toast.makeText(this.getActivity(), getString(R.string.toast_Please_log_in), Toast.LENGTH_LONG).show();

        }
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disposables and viewModel are created only here. onCreateView reads viewModel and onResume adds to
        // disposables, so both throw a NullPointerException if this has not run first.
        disposables = new CompositeDisposable();
        viewModel = new ViewModelProvider(this.getActivity(), viewModelFactory).get(MainViewModel.class);
    }


}
