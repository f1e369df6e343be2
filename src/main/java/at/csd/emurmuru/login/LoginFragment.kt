/*
 * Drives a two-step sign-in screen: an email is checked against the backend and Firebase, then a
 * password signs in with Firebase and runs a backend login, a version log upload and, if needed,
 * an account activation. Each step is an RxJava chain that starts on the io scheduler, bridges
 * Firebase Task callbacks with Observable.create, and ends on the main thread, where results go
 * into LoginViewModel LiveData that the fragment observes to show toasts, progress and the
 * password form. The isLoading flag and viewModel.isLoading are set together and block a second
 * request while one is running. userPojo, filled by the email step, is copied into
 * classroomSession.user only after the password step's backend login succeeds. Click streams, the
 * event-bus subscription and in-flight chains live in viewDisposables, which is filled in onResume
 * and cleared in onPause.
 */
package at.csd.emurmuru.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import at.csd.emurmuru.EMurmurUApp
import at.csd.emurmuru.MainActivity
import at.csd.emurmuru.MainViewModel
import at.csd.emurmuru.R
import at.csd.emurmuru.api.ApiRequests
import at.csd.emurmuru.api.ErrorCodeParser
import at.csd.emurmuru.api.LoadStatus
import at.csd.emurmuru.data.pojo.User_POJO
import at.csd.emurmuru.data.pojo.Versionlog_POJO
import at.csd.emurmuru.databinding.LoginBindingBase
import at.csd.emurmuru.di.BaseActivity
import at.csd.emurmuru.di.BaseFragment
import at.csd.emurmuru.dialog.LogoutDialog
import at.csd.emurmuru.dialog.MessageDialog
import at.csd.emurmuru.events.SessionResult
import at.csd.emurmuru.events.SplashState
import at.csd.emurmuru.events.TokenHolder
import at.csd.emurmuru.events.TopicList
import at.csd.emurmuru.helper.DeviceInfo
import at.csd.emurmuru.helper.EmailValidator
import at.csd.emurmuru.helper.NetworkUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.SignInMethodQueryResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.ResponseBody
import org.joda.time.format.ISODateTimeFormat
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Keeps one shared session user in classroomSession.user; every failure path in this class sets it
 * to null and signs out of Firebase so the screen returns to the signed-out layout.
 */
class LoginFragment : BaseFragment() {


    lateinit var binding: LoginBindingBase
    /**
     * Backend user fetched during the email step; it is held here until the password step's
     * backend login succeeds.
     */
    private var userPojo: User_POJO? = null


    /**
     * Firebase auth error code compared in onSignInFailure; this is separate from the viewModel
     * LiveData with the same name.
     */
    val errorWrongPassword = "ERROR_WRONG_PASSWORD"
    /**
     * Codes posted as-is to errorEmailLookup, so the toast shows the raw code text.
     */
    val errorEmailLookup = "E_101"
    val errorEmailNotRegistered = "E_102"
    val errorTokenFetch = "E_103"
    val errorInstructorLogin = "E_104"

    private var viewModel: LoginViewModel? = null
    private var sharedViewModel: MainViewModel? = null
    /**
     * Guard against overlapping sign-ins; always changed together with viewModel.isLoading.
     */
    var isLoading = false

    // Disposables lifecycle
    private var resumeDisposables = CompositeDisposable()   // cleared in onDestroyView, disposed in onDestroy
    private var viewDisposables = CompositeDisposable()     // bus subscription, click streams & chains (onResume/onPause)



    // binds bus events and click streams
    private fun bindClickStreams() {
        // Bus events are observed on the main thread, so the handlers can assign LiveData values
        // directly.
        val emitBusEvent = requireActivity().application as EMurmurUApp
        viewDisposables.add(emitBusEvent.eventBus.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Other event types are ignored. Each of these three only sets isRefreshing, and
                // LiveData notifies on every assignment even when the value is already true, so
                // each event triggers refreshUi.
                when (it) {
                    is SessionResult -> {
                        viewModel!!.isRefreshing.value = true
                    }
                    is SplashState -> {
                        viewModel!!.isRefreshing.value = true
                    }
                    is TopicList -> {
                        viewModel!!.isRefreshing.value = true
                    }
                }
            })


        // throttleFirst passes the first click and drops further clicks for 2 seconds, so a double
        // tap starts one request.
        viewDisposables.add(
            binding.continueTv.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { signInWithEmail() }
        )

        viewDisposables.add(
            binding.NeedAnAccountTv.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { showLoginRequiredDialog() }
        )


        viewDisposables.add(
            binding.signInTv.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { signInWithPassword() }
        )


        viewDisposables.add(
            binding.forgotPasswordTv.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    sendPasswordReset()
                })

        viewDisposables.add(
            binding.LogOutTv.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // The logout dialog opens only while a Firebase user is signed in; otherwise
                    // the click does nothing.
                    if(FirebaseAuth.getInstance().currentUser!=null) {
                        val dialog = LogoutDialog.newInstance()
                        val tag =
                            LoginFragment::class.java.name + LogoutDialog::class.java.name
                        dialog.show(parentFragmentManager, tag)
                    }
                })

        viewDisposables.add(
            binding.resetPasswordTv.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    if(FirebaseAuth.getInstance().currentUser!=null) {
                        val emitBusEvent = requireActivity().application as EMurmurUApp
                        // Written fully qualified because the helper DeviceInfo imported above has
                        // the same simple name.
                        emitBusEvent.eventBus.post(at.csd.emurmuru.events.DeviceInfo())
                    }
                })

    }



    //  send versionLog info
    private fun buildVersionLogRequest(): Observable<Response<ResponseBody>> {

        // osType is set outside the try, so it is always sent; if any DeviceInfo call throws, the
        // fields after it stay unset and the request is still built.
        val versionlogPojo = Versionlog_POJO()
        versionlogPojo.osType = "android"
        try {
            versionlogPojo.osVersion = DeviceInfo.osVersion()
            val emitBusEvent = requireActivity().application as EMurmurUApp
            // Only the second element of the pair returned by appVersion is sent.
            versionlogPojo.appVersion = DeviceInfo.appVersion(emitBusEvent).second
            versionlogPojo.manufacturer = DeviceInfo.manufacturer()
            versionlogPojo.deviceModel = DeviceInfo.deviceModel()
        } catch (e: Exception) {

        }

        val emitBusEvent = requireActivity().application as EMurmurUApp

        // Because of observeOn, the step that follows this request in the password chain
        // (activateIfInactive) runs on the main thread.
        val versionlog = ApiRequests.sendVersionLog(emitBusEvent, versionlogPojo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        return versionlog
    }

    private fun activateUser2(email: String, Key: String): Observable<Response<ResponseBody>> {

        val emitBusEvent = requireActivity().application as EMurmurUApp

        val activateUser = ApiRequests.activateUser(emitBusEvent, email, Key)
        return activateUser
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Does nothing once the fragment is detached, so late callbacks cannot crash here.
     */
    private fun showToast(message: String) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_login, container, false
        )

        // viewModel is scoped to this fragment, while sharedViewModel is scoped to the activity,
        // so its result is seen outside this screen.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        sharedViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)

        binding.setViewModel(viewModel)


        // The emitted value is ignored; any assignment to isRefreshing redraws the whole layout
        // from the Firebase and session state.
        viewModel!!.isRefreshing.observe(viewLifecycleOwner) { value: Boolean ->
            refreshUi()
        }

        viewModel!!.isLoading.observe(
            viewLifecycleOwner
        ) { value: Boolean ->
            setProgressVisible(value)
        }

        // Both error streams end in a short toast, so a message is shown once for each assignment.
        viewModel!!.errorWrongPassword.observe(viewLifecycleOwner) { s: String ->
            showToast(s)

        }

        viewModel!!.errorEmailLookup.observe(viewLifecycleOwner) { s: String ->
            showToast(s)
        }

        // passwordStep carries the email that was looked up, and showPasswordStep writes it back
        // into the email field.
        viewModel!!.passwordStep.observe(viewLifecycleOwner) { s: String ->
            showPasswordStep(s)
        }


        // init disposables per view lifecycle
        resumeDisposables = CompositeDisposable()
        // Fresh composites for each new view, so a container that was disposed earlier, which
        // would dispose anything added to it, is not reused.
        viewDisposables = CompositeDisposable()

        setProgressVisible(false)

        binding.emailEt.setOnEditorActionListener(OnEditorActionListener { view1, actionId, keyEvent ->
            when (actionId) {
                // IME_ACTION_UNSPECIFIED is the id delivered for a hardware Enter key as well. The
                // event is consumed even while loading, so a second Enter during a request does
                // nothing.
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> {
                    if (!isLoading) {
                        signInWithEmail()
                    }
                    true
                }
                else -> false
            }
        })

        binding.passwordEt.setOnEditorActionListener(OnEditorActionListener { view1, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> {
                    if (!isLoading) {
                        signInWithPassword()
                    }
                    true
                }
                else -> false
            }
        })

        // The logo is shown only when the host is a BaseActivity; with another host this step is
        // skipped.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showPrimerLogo(true)
        }


        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose, unlike clear in onPause, leaves the composite unusable; this happens only when
        // the fragment itself is destroyed.
        resumeDisposables.dispose()
        viewDisposables.dispose()
    }

    override fun onDestroyView() {
        // The classroom dialog is removed before the view is torn down.
        removeClassroomDialog(false)
        super.onDestroyView()
        resumeDisposables.clear()
    }


    fun refreshUi() {

        // In the signed-in branch below the progress bar is then hidden with GONE, whatever
        // isLoading says.
        setProgressVisible(isLoading)
        removeClassroomDialog(false)
        if (FirebaseAuth.getInstance().currentUser != null) {

            binding.progressBar.visibility = View.GONE
            binding.headingTopHome.root.visibility = View.GONE
            binding.passwordFormLl.visibility = View.GONE

            binding.resetPasswordTv.visibility = View.VISIBLE
            binding.loggedFormCl.visibility = View.VISIBLE
            binding.loggedInEmailTv.text = FirebaseAuth.getInstance().currentUser?.email ?: ""

            // The license line appears only when both a session user and its LicenseEndDate are
            // present; a date that cannot be parsed shows an empty text.
            if (classroomSession.user != null && classroomSession.user.LicenseEndDate != null) {
                binding.linkThreeTv.visibility = View.VISIBLE
                binding.linkTwoTv.visibility = View.VISIBLE
                binding.linkTwoTv.text = formatLicenseEnd(classroomSession.user.LicenseEndDate)
            } else {
                binding.linkThreeTv.visibility = View.GONE
                binding.linkTwoTv.visibility = View.GONE
            }

        } else {

            binding.progressBar.visibility = View.INVISIBLE
            binding.resetPasswordTv.visibility = View.GONE
            binding.loggedFormCl.visibility = View.GONE
            binding.passwordFormLl.visibility = View.GONE
            binding.headingTopHome.root.visibility = View.VISIBLE
            binding.passwordFormLl.visibility = View.GONE

            // Leaving the signed-in state clears any typed password.
            binding.passwordEt.setText("")
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing, not disposing, keeps the composite usable for bindClickStreams in onResume. It
        // also disposes any running sign-in chain, whose onComplete and onError then never run.
        viewDisposables.clear()

    }

    override fun onResume() {
        super.onResume()
        bindClickStreams()
        refreshUi()
        setProgressVisible(false)
        // Required because a chain cleared in onPause never resets the flag itself; without this,
        // signInWithEmail and signInWithPassword would return early forever.
        this.isLoading = false
    }

    private fun removeClassroomDialog(isIt: Boolean) {
        // Assumes the host is MainActivity whenever a host is attached.
        if (activity != null) {
            (activity as MainActivity).removeClassroomDialog()
        }
    }

    fun showResetSentDialog(email: String) {
        // Skips the dialog when detached or finishing, where showing it through the fragment
        // manager could throw.
        if (activity == null || requireActivity().isFinishing) return
        val msg = getString(R.string.dialog_email_reset_password_sent, email)
        if (msg.isNotEmpty()) {
            val dialog = MessageDialog.newInstance("", msg)
            val tag = LoginFragment::class.java.name + MessageDialog::class.java.name
            dialog.show(parentFragmentManager, tag)
        }
    }

    fun sendPasswordReset() {
        val emailAddress = binding.emailEt.text?.toString() ?: ""
        // With an empty email field nothing is sent and no message is shown.
        if (emailAddress.isNotEmpty()) {
            FirebaseAuth.getInstance().sendPasswordResetEmail(emailAddress)
                .addOnCompleteListener { task ->
                    onPasswordResetSent(emailAddress, task)
                }
        }
    }

    fun setProgressVisible(value: Boolean) {
        if (value) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
            // loading starts.
            binding.progressBar.visibility = View.INVISIBLE
        }
    }

    fun showLoginRequiredDialog() {
        if (activity == null || requireActivity().isFinishing) return
        val title = getString(R.string.toast_Please_login_for_access)
        if (title.isNotEmpty()) {
            val dialog = MessageDialog.newInstance("", title)
            val tag = LoginFragment::class.java.name + MessageDialog::class.java.name
            dialog.show(parentFragmentManager, tag)
        }
    }

    private fun showPasswordStep(email: String) {
        binding.headingTopHome.root.visibility = View.GONE
        binding.passwordFormLl.visibility = View.VISIBLE
        removeClassroomDialog(true)
        // The email is written back so the password step signs in with exactly the address that
        // was looked up.
        binding.emailEt.setText(email)
        binding.passwordEt.requestFocus()
    }

    private fun signInWithEmail() {

        if (this.isLoading || binding.emailEt.text == null) {
            return
        }

        // When a user is already signed in, the continue button acts as a sign-out: it clears the
        // session and posts SessionResult so refreshUi shows the email form, and no lookup is
        // made.
        if (FirebaseAuth.getInstance().currentUser != null) {
            FirebaseAuth.getInstance().signOut()
            classroomSession.user = null
            val emitBusEvent = requireActivity().application as EMurmurUApp
            emitBusEvent.eventBus.post(SessionResult())
        } else {
            val email = binding.emailEt.text?.toString() ?: ""
            if (email.isEmpty() || !EmailValidator.isValid(email)) {
                viewModel?.errorWrongPassword?.value = getString(R.string.login_Enter_a_valid_email)
                return
            }

            // Set before subscribing so a second tap during the lookup is rejected by the guard
            // above.
            viewModel?.isLoading?.value = true
            isLoading = true

            // just(Observable.empty()) emits exactly one item, the empty Observable itself, as a
            // trigger for the first flatMap. doOnSubscribe runs on the io thread because of the
            // subscribeOn that follows, which is why the internet check uses postValue.
            val observable = Observable.just(Observable.empty<Any>())
                .doOnSubscribe { checkInternetForEmail() }
                .subscribeOn(Schedulers.io())
                .flatMap { ApiRequests.getUser(email) }
                .flatMap { onUserFetched(email, it) }
                .observeOn(AndroidSchedulers.mainThread())

            val observer = object : DisposableObserver<List<String>?>() {

                override fun onNext(list: List<String>?) {
                    // "password" is the sign-in method Firebase reports for email/password
                    // accounts. Any other provider, or none, is posted as TokenHolder instead of
                    // moving to the password step.
                    if (!list.isNullOrEmpty() && list.contains("password")) {
                        // Moves the screen to the password step through the passwordStep observer.
                        viewModel?.passwordStep?.value = email
                    } else if (activity != null) {
                        val emitBusEvent = activity!!.application as EMurmurUApp
                        emitBusEvent.eventBus.post(TokenHolder(email))
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e("Timber LoginFragment getInstructor onError$e")

                    // A failure that is not an HttpException shows no message but still signs out
                    // below.
                    if (e is HttpException) {
                        val returnCode = ErrorCodeParser.parseResponseReturnCode(e.response())

                        // The mapping uses both HTTP code and parsed return code: for example 400
                        // with return code 1001 shows the numbered retry text, while 400 with any
                        // other return code falls through to the generic retry message.
                        if (e.code() == 404) {
                            viewModel?.errorWrongPassword?.value = getString(R.string.login_User_not_found)
                        } else if (e.code() == 400 && returnCode == 1001) {
                            viewModel?.errorWrongPassword?.value =
                                getString(R.string.error_d_try_again, 1001)

                        } else if (e.code() == 406) {
                            viewModel?.errorWrongPassword?.value = getString(R.string.License_expired)
                        } else {
                            viewModel?.errorWrongPassword?.value = getString(R.string.error_try_again)
                        }
                    }

                    // Every lookup failure returns to a signed-out state with no session user and
                    // no stored userPojo.
                    FirebaseAuth.getInstance().signOut()
                    userPojo = null
                    classroomSession.user = null
                    val emitBusEvent = requireActivity().application as EMurmurUApp
                    emitBusEvent.eventBus.post(SessionResult())
                    viewModel?.isLoading?.value = false
                    isLoading = false
                }

                // Also reached when a Firebase lookup failure completes the stream without an
                // item, so loading ends with no navigation.
                override fun onComplete() {
                    viewModel?.isLoading?.value = false
                    isLoading = false
                }
            }
            observable.subscribe(observer)
            // Tracked in viewDisposables so onPause disposes the lookup while it is running.
            viewDisposables.add(observer)
        }
    }

    private fun checkInternetForEmail() {
        if (context != null && !NetworkUtils.isConnected(context)) {
            // Only shows a message; the chain goes on to the network calls.
            viewModel?.errorWrongPassword?.postValue(getString(R.string.no_internet_dialog_message))
        }
    }

    private fun onUserFetched(email: String, it: User_POJO?): Observable<List<String>> {
        // Stored for the password step; the sign-in method check that follows does not depend on
        // the fetched user.
        userPojo = it
        return checkEmailRegistered(email)
    }

    private fun onPasswordResetSent(emailAddress: String, task: Task<Void>) {
        // A failed reset request shows nothing.
        if (task.isSuccessful) {
            if (activity != null) {
                showResetSentDialog(emailAddress)
            }
        }
    }

    fun signInWithPassword() {
        if(this@LoginFragment.isLoading ){
            return
        }

        val email = binding.emailEt.text?.toString() ?: ""
        val password = binding.passwordEt.text?.toString() ?: ""
        // The email is not validated again here; the field already holds the address from the
        // email step.
        if (password.isEmpty()) {
            viewModel?.errorWrongPassword?.value = getString(R.string.login_Enter_a_valid_password)
            return
        }

        this@LoginFragment.isLoading = true
        viewModel?.isLoading?.value = true

        // Steps run in this order: Firebase sign-in, backend login, version log, activation. Each
        // flatMap starts the next request and, except activation, ignores the item it receives, so
        // a step that completes without emitting skips all later steps.
        val observable = Observable.just(Observable.empty<Any>())
            .doOnSubscribe { checkInternetForPassword() }
            .subscribeOn(Schedulers.io())
            .flatMap { signInPasswordFlow(email, password, it) }
            .flatMap { onPasswordAccepted(it) }
            .flatMap { fetchVersionLogStep(it) }
            .flatMap { activateIfInactive(email, it) }
            .observeOn(AndroidSchedulers.mainThread())

        // Runs on the main thread, so LiveData values can be assigned directly.
        val observer = object : DisposableObserver<Any>() {

            // Reached only when all four steps emitted, which marks a finished login for the
            // activity-scoped view model.
            override fun onNext(t: Any) {
                this@LoginFragment.sharedViewModel?.result?.value = LoadStatus.SUCCESS
            }

            // Sets no message itself; it relies on the failing step, such as
            // handleInstructorLoginResponse, to have posted one before throwing.
            override fun onError(e: Throwable) {
                FirebaseAuth.getInstance().signOut()
                classroomSession.user = null
                viewModel?.isLoading?.value = false
                this@LoginFragment.isLoading = false
            }

            // Also reached when sign-in or token fetch completed without an item, so SessionResult
            // lets refreshUi show whichever state Firebase is now in.
            override fun onComplete() {
                val emitBusEvent = requireActivity().application as EMurmurUApp
                emitBusEvent.eventBus.post(SessionResult())

                viewModel?.isLoading?.value = false
                this@LoginFragment.isLoading = false
            }
        }
        observable.subscribe(observer)
        viewDisposables.add(observer)
    }

    private fun checkInternetForPassword() {
        if (context != null && !NetworkUtils.isConnected(context)) {
            viewModel?.errorWrongPassword?.postValue(getString(R.string.no_internet_dialog_message))
        }
    }

    fun fetchInstructorLogin(): Observable<Any> {
        // Installation id from the same DATASTORE preferences used for the auth token: empty
        // string when the key is missing, null when the fragment is detached.
        val INSTALLATION_ID =
            activity?.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE)
                ?.getString("INSTALL_ID", "")

        return ApiRequests
            .loginUser(INSTALLATION_ID, (requireActivity().application as EMurmurUApp))
            .flatMap { handleInstructorLoginResponse(it) }
    }

    // any status other than 200/201 reports an error and fails the chain
    private fun handleInstructorLoginResponse(response: Response<ResponseBody>): ObservableSource<out Any> {
        // 400/1001 and 409/4011–4013 show the numbered retry message. Any other status also signs
        // out here, posts SessionResult and shows E_104.
        if (response.code() != 200 && response.code() != 201) {
            // The return code from the response body is read once and used to pick one of the
            // branches below.
            val returnCode = ErrorCodeParser.parseResponseReturnCode(response)
            if (response.code() == 400 && returnCode == 1001) {
                viewModel?.errorEmailLookup?.value =
                    getString(R.string.error_d_try_again, 1001)
                // Throwing inside flatMap becomes onError downstream, so for every status other
                // than 200/201 the password observer signs out and clears the user.
                throw IllegalStateException(Exception().toString())
            } else if (response.code() == 409 && returnCode == 4011) {
                viewModel?.errorEmailLookup?.value =
                    getString(R.string.error_d_try_again, 4011)
                throw IllegalStateException(Exception().toString())
            } else if (response.code() == 409 && returnCode == 4012) {
                viewModel?.errorEmailLookup?.value =
                    getString(R.string.error_d_try_again, 4012)
                throw IllegalStateException(Exception().toString())
            } else if (response.code() == 409 && returnCode == 4013) {
                viewModel?.errorEmailLookup?.value =
                    getString(R.string.error_d_try_again, 4013)
                throw IllegalStateException(Exception().toString())
            } else {
                FirebaseAuth.getInstance().signOut()
                classroomSession.user = null
                val emitBusEvent = requireActivity().application as EMurmurUApp
                emitBusEvent.eventBus.post(SessionResult())
                viewModel?.errorEmailLookup?.value = errorInstructorLogin
                throw IllegalStateException(Exception().toString())
            }
        }

        // Only now does the user fetched in the email step become the session user, which
        // activateIfInactive then reads.
        classroomSession.user = userPojo
        // Emits one placeholder item so the version-log step runs once.
        return Observable.just(Observable.empty<Any>())
    }

    // emits the sign-in methods registered for the email
    private fun checkEmailRegistered(email: String): Observable<List<String>> {
        // Firebase Task listeners run on the main thread, so the callbacks below may assign
        // LiveData values directly.
        return Observable.create<List<String>> { emitter ->
            FirebaseAuth.getInstance()
                .fetchSignInMethodsForEmail(email)
                .addOnSuccessListener { result ->
                    onEmailListResult(emitter, result)
                }
                .addOnFailureListener { exception ->
                    onEmailCheckFailed(emitter, exception)
                }
        }
    }

    /**
     * The trigger item g is ignored; the password sign-in starts afresh for each trigger.
     */
    private fun signInPasswordFlow(s: String, password: String, g: Any): ObservableSource<out Any> {
        return createSignInObservable(s,password)
    }

    private fun onPasswordAccepted(it: Any): ObservableSource<out Any> {
        return fetchInstructorLogin()
    }

    private fun fetchVersionLogStep(it: Any): ObservableSource<Response<ResponseBody>> {
        return buildVersionLogRequest()
    }

    // activates the account only when the user is not activated yet
    private fun activateIfInactive(s: String, it: Response<ResponseBody>): ObservableSource<out Any> {
        val pojo = classroomSession.user
        if (pojo != null && !pojo.Activated) {
            // classroomSession.user was filled by handleInstructorLoginResponse earlier in the
            // same chain, so this check sees the user just fetched.
            return activateUser2(s, classroomSession.user.RowKey)
        }
        // An already activated or missing user still yields one item, so the observer's onNext
        // reports success.
        return Observable.just(Observable.empty<Any>())
    }



    /**
     * Bridges the callback-based Firebase sign-in into the Rx chain; the sign-in starts only when
     * the chain subscribes.
     */
    fun createSignInObservable(email: String, password: String): Observable<Any> {
        return Observable.create<Any> { emitter ->
            launchSignIn(
                email = email,
                password = password,
                emitter = emitter
            )
        }
    }

    // signs in, stores the fresh id token and emits once it is stored
    private fun launchSignIn(
        email: String,
        password: String,
        emitter: ObservableEmitter<Any>
    ) {
        FirebaseAuth.getInstance()
            .signInWithEmailAndPassword(email, password)
            .addOnSuccessListener {
                // getIdToken(true) forces a refresh, so the stored token belongs to this sign-in.
                FirebaseAuth.getInstance().currentUser?.getIdToken(true)
                    ?.addOnSuccessListener { result ->
                        val token: String = result.token ?: ""
                        val sp = activity?.getSharedPreferences(
                            "DATASTORE",
                            Context.MODE_PRIVATE
                        )
                        // When the fragment is detached sp is null and the token is not stored,
                        // but the emitter still signals success below.
                        sp?.edit()?.putString("AUTH_token", token)?.apply()
                        // One item and then completion; the disposed checks skip emission if the
                        // chain was cleared in onPause meanwhile.
                        if (!emitter.isDisposed) emitter.onNext(true)
                        if (!emitter.isDisposed) emitter.onComplete()
                    }
                    ?.addOnFailureListener {
                        // A token failure completes the stream without an item, so later steps are
                        // skipped and only the E_103 toast is shown.
                        emitError(emitter, errorTokenFetch)
                    }
            }
            .addOnFailureListener { e ->
                onSignInFailure(emitter, e)
            }
    }

    /**
     * Completes instead of erroring, so the downstream observer sees onComplete and keeps its
     * error-handling branch out of the way, with the posted code as the only feedback.
     */
    private fun <T : Any> emitError(
        emitter: ObservableEmitter<T>,
        code: String
    ) {
        viewModel?.errorEmailLookup?.value = code
        if (!emitter.isDisposed) emitter.onComplete()
    }

    private fun onEmailListResult(
        emitter: ObservableEmitter<List<String>>,
        result: SignInMethodQueryResult
    ) {
        // signInMethods can be null; a list, even an empty one, counts as a result here.
        val methods = result.signInMethods
        if (methods != null) {
            emitter.onNext(methods)
        } else {
            if (!emitter.isDisposed) {
                // A null list shows E_102 and errors, so the email observer signs out and clears
                // the session.
                viewModel?.errorEmailLookup?.value = errorEmailNotRegistered
                emitter.onError(Exception())
            }

        }
        // After onError the emitter reports itself disposed, so this completes the stream only
        // after a successful onNext.
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    private fun onEmailCheckFailed(emitter: ObservableEmitter<List<String>>, e: Exception) {
        // A failed lookup shows E_101 and completes without an item, so the email observer neither
        // navigates nor signs out.
        emitError(emitter, errorEmailLookup)
    }

    private fun formatLicenseEnd(isoEnd: String?): String {
        return try {
            if (isoEnd.isNullOrEmpty()) return ""
            // Parses any ISO-8601 date-time with Joda and keeps local fields, so a time-zone
            // offset in the input does not shift the shown day.
            val localDateTime = ISODateTimeFormat.dateTimeParser().parseLocalDateTime(isoEnd)
            // Output is a three-letter month, two-digit day and four-digit year, always in US
            // English month names.
            val formatterOut = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            formatterOut.format(localDateTime.toDate())
        } catch (e: Exception) {
            // A string that cannot be parsed is recorded to Crashlytics and shown as empty text
            // instead of throwing.
            FirebaseCrashlytics.getInstance().recordException(e)
            ""
        }
    }

    private fun onSignInFailure(emitter: ObservableEmitter<Any>, exception: Exception) {
        when (exception) {
            is FirebaseAuthException -> {
                // Only the wrong-password code gets the localized message; other Firebase auth
                // codes show Firebase's own text.
                if (exception.errorCode == errorWrongPassword) {
                    // getString needs an attached context, so no message is set once detached.
                    if (context != null) {
                        viewModel?.errorWrongPassword?.value = getString(R.string.Invalid_password)
                    }
                } else {
                    if(exception.message!=null) {
                        viewModel?.errorWrongPassword?.value = exception.message
                    }
                }
            }
            is FirebaseTooManyRequestsException -> {

                if (exception.message != null) {
                    viewModel?.errorWrongPassword?.value = exception.message
                }
            }
            else -> {

                if (exception.message != null) {
                    viewModel?.errorWrongPassword?.value = exception.message
                }
            }
        }


        // Sign-out is skipped when no user is signed in.
        if (FirebaseAuth.getInstance().currentUser != null) {
            FirebaseAuth.getInstance().signOut()
        }
        classroomSession.user = null

        // Posted only while attached; the password observer's onComplete then posts SessionResult
        // again.
        if (activity != null) {
            val emitBusEvent = activity!!.application as EMurmurUApp
            emitBusEvent.eventBus.post(SessionResult())
        }


        // Completing rather than erroring means the password observer's onComplete runs and posts
        // SessionResult; its onError branch is not reached from here.
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

}
