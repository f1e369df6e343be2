/*
 * Shows the splash screen while SplashViewModel checks whether this app version is supported, then
 * acts on the result. onCreate injects the factory, builds the view model and observes its status
 * and its info and error messages. onResume starts a new check each time the screen comes back.
 * The status decides which of three containers is visible, or on SUCCESS opens the next activity
 * and finishes this one. The retry, close and update buttons call back into the view model, finish
 * the activity, or call openStore.
 */
package at.csd.emurmuru

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import at.csd.emurmuru.databinding.HeaderBaseBinding
import at.csd.emurmuru.di.AppViewModelFactory
import at.csd.emurmuru.helper.AppPreferences
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    private var disposables: CompositeDisposable? = null
    private lateinit var viewModel: SplashViewModel

    /**
     * Opens the store page for this package. The market scheme is tried first, and when no app
     * handles it the https page is opened instead. Nothing is done while the activity is
     * finishing.
     */
    fun openStore() {
        if (!isFinishing) {
            val appPackageName = packageName
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        installSplashScreen()
        (application as EMurmurUApp).appComponent.inject(this)

        val binding = DataBindingUtil.setContentView<HeaderBaseBinding>(this, R.layout.activity_splash)

        disposables = CompositeDisposable()

        // Needs the injection above, since reading the lateinit viewModelFactory before it is set
        // would throw here.
        viewModel = ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java]

        with(viewModel) {
            status.observe(this@SplashActivity, { status ->
                updateStatus(this@SplashActivity, binding, status)
            })
        }

        binding.retryTv.setOnClickListener { view: View -> onRetry(this@SplashActivity, view) }
        binding.closeTv.setOnClickListener { view: View -> onCloseClick(this@SplashActivity, view) }
        binding.updateTv.setOnClickListener { view: View -> onUpdateClick(this@SplashActivity, view) }
        // toastMessage and statusMessage both end in the same short toast; they differ only in
        // which view model field feeds them.
        viewModel.toastMessage.observe(this@SplashActivity, { message ->
            showInfoToast(this@SplashActivity, message)
        })
        viewModel.statusMessage.observe(this@SplashActivity, { message ->
            showErrorToast(this@SplashActivity, message)
        })
    }

    override fun onDestroy() {
        // The !! relies on onCreate having created disposables.
        disposables!!.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Runs a check on every resume, so coming back from the store checks again;
        // SplashViewModel ignores the call while a check is already LOADING.
        viewModel.checkVersion()
    }

    companion object {
        private fun updateStatus(
            splashActivity: SplashActivity,
            binding: HeaderBaseBinding,
            status: SplashViewModel.Status?
        ) {
            // For ERROR, NOT_SUPPORTED and LOADING, exactly one of errorCl, mainCl and notValidCl
            // is left visible. A null status matches no branch and leaves the views as they are.
            if (status === SplashViewModel.Status.SUCCESS) {
                // An accepted EULA goes straight to MainActivity; otherwise the terms screen is
                // shown first.
                if (AppPreferences.isEulaAccepted(splashActivity.baseContext)) {
                    val intent = Intent(splashActivity, MainActivity::class.java)
                    splashActivity.startActivity(intent)
                } else {
                    val intent = Intent(splashActivity, AgreeTermsPolivyActivity::class.java)
                    splashActivity.startActivity(intent)
                }
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                splashActivity.finish()
            } else if (status === SplashViewModel.Status.ERROR) {
                binding.errorCl.visibility = View.VISIBLE
                binding.mainCl.visibility = View.GONE
                binding.notValidCl.visibility = View.GONE
            } else if (status === SplashViewModel.Status.NOT_SUPPORTED) {
                binding.errorCl.visibility = View.GONE
                binding.mainCl.visibility = View.GONE
                binding.notValidCl.visibility = View.VISIBLE
            } else if (status === SplashViewModel.Status.LOADING) {
                binding.errorCl.visibility = View.GONE
                binding.mainCl.visibility = View.VISIBLE
                binding.notValidCl.visibility = View.GONE
            }
        }

        private fun onRetry(splashActivity: SplashActivity, view: View) {
            with(splashActivity) { viewModel.checkVersion() }
        }

        private fun onCloseClick(splashActivity: SplashActivity, view: View) {
            splashActivity.finish()
        }

        private fun onUpdateClick(splashActivity: SplashActivity, view: View) {
            splashActivity.openStore()
        }

        private fun showInfoToast(splashActivity: SplashActivity, message: String?) {
            Toast.makeText(splashActivity, message, Toast.LENGTH_SHORT).show()
        }

        private fun showErrorToast(splashActivity: SplashActivity, message: String?) {
            Toast.makeText(splashActivity, message, Toast.LENGTH_SHORT).show()
        }
    }


}
