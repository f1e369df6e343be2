/*
 * Base for the app's view models, giving subclasses two one-shot message events and a shared
 * disposable container that is emptied when the view model is cleared.
 */
package at.csd.emurmuru.helper;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import at.csd.emurmuru.R;

abstract public class BaseViewModel extends AndroidViewModel {

    public final SingleLiveEvent<String> toastMessage = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> statusMessage = new SingleLiveEvent<>();

    protected final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public BaseViewModel(Application application) {
        super(application);
        new SingleLiveEvent<>();
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription that subclasses added, so none outlives the view model.
        disposables.clear();
    }

    public void showNoInternetError() {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            // show error message
            toastMessage.postValue(getApplication().getString(R.string.toast_no_internet_connection));
        }
    }
}
