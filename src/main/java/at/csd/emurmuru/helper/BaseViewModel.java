package at.csd.emurmuru.helper;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import at.csd.emurmuru.R;

/**
 * Base view model for one-shot toast and status messages. Subclasses add their subscriptions to
 * disposables so they end in onCleared along with the view model.
 */
abstract public class BaseViewModel extends AndroidViewModel {

    public final SingleLiveEvent<String> toastMessage = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> statusMessage = new SingleLiveEvent<>();

    protected final h.b.b0.c.a disposables = new h.b.b0.c.a();

    public BaseViewModel(Application application) {
        super(application);
        new SingleLiveEvent<>();
    }

    @Override
    protected void onCleared() {
        disposables.d();
    }

    public void showNoInternetError() {
        // Posts the toast only when no network is available. Otherwise it does nothing.
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            // show error message
            toastMessage.k(getApplication().getString(R.string.toast_no_internet_connection));
        }
    }
}
