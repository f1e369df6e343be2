/*
 * Checks the installed app version against the server and publishes the outcome as a Status in
 * LiveData. checkVersion sets LOADING on subscribe. It then zips a two-second delay with the
 * device-version request and its response mapping, so a result appears no sooner than two seconds
 * after the start. Results arrive on the main thread as SUCCESS or NOT_SUPPORTED, or through
 * onError as ERROR along with a toast text.
 */
package at.csd.emurmuru

import android.app.Application
import androidx.lifecycle.MutableLiveData
import at.csd.emurmuru.api.ApiRequests
import at.csd.emurmuru.helper.BaseViewModel
import at.csd.emurmuru.helper.DeviceInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.concurrent.TimeUnit

class SplashViewModel(application: Application) : BaseViewModel(application) {

    enum class Status {
        LOADING,
        SUCCESS, ERROR, NOT_SUPPORTED
    }

    val status = MutableLiveData<Status>()

    fun checkVersion() {
        // A check already in flight is not started twice, because LOADING is set as soon as the
        // chain is subscribed.
        if (status.value === Status.LOADING) return

        val observable = Observable.just(Unit)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { d: Disposable -> onStartLoading(this, d) }
            .delay(2, TimeUnit.SECONDS)
            .zipWith(buildCheckObservable(), BiFunction { ignored: Unit, status: Status -> keepStatus(ignored, status) })
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribeWith(object : DisposableObserver<Status>() {
            override fun onComplete() {
            }

            override fun onError(exp: Throwable) {
                // mapResponse throws with this message for any code other than 200 or 404, for
                // example 500, and that picks the version toast; every other failure gets the
                // generic toast.
                if (exp.message == "CHECK_VERSION_ERROR") {
                    statusMessage.value = getApplication<EMurmurUApp>().getString(R.string.toast_version_could_not_be_verified)
                } else {
                    statusMessage.value = getApplication<EMurmurUApp>().getString(R.string.toast_error_please_try_again)
                }
                status.value = Status.ERROR
            }

            override fun onNext(responseWS: Status) {
                status.value = responseWS
            }
        })

        disposables.add(disposable)
    }

    fun buildCheckObservable(): Observable<Status> {
        return DeviceInfo.getDeviceVersion(getApplication<Application>())
            .subscribeOn(Schedulers.io())
            .flatMap { version: String -> requestVersionInfo(version) }
            .flatMap { response: Response<ResponseBody> -> mapResponse(response) }
    }

    companion object {
        private fun onStartLoading(splashVM: SplashViewModel, d: Disposable) {
            with(splashVM) {
                status.value = Status.LOADING
                showNoInternetError()
            }
        }

        private fun keepStatus(ignored: Any, status: Status): Status {
            return status
        }

        private fun requestVersionInfo(version: String): Observable<Response<ResponseBody>> {
            return ApiRequests.sendVersionCheck(version)
        }

        /**
         * Only 200 and 404 map to statuses; the exception thrown inside flatMap reaches onError as
         * an error.
         */
        private fun mapResponse(response: Response<*>): Observable<Status> {
            return when {
                response.code() == 200 -> Observable.just(Status.SUCCESS)
                response.code() == 404 -> Observable.just(Status.NOT_SUPPORTED)
                else -> throw IllegalStateException("CHECK_VERSION_ERROR")
            }
        }
    }
}
