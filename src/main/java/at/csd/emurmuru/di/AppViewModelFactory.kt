/*
 * Builds the view models requested through ViewModelProvider, passing the Application to the two
 * that take it.
 */
package at.csd.emurmuru.di

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import at.csd.emurmuru.LibraryViewModel
import at.csd.emurmuru.MainViewModel
import at.csd.emurmuru.SplashViewModel
import at.csd.emurmuru.fragment.VisibilityViewModel

class AppViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself returns a
        // SplashViewModel; the order of these checks decides such cases.
        val splash = modelClass.isAssignableFrom(SplashViewModel::class.java)
        if (splash) {
            @Suppress("UNCHECKED_CAST")
            return SplashViewModel(application) as T
        }

        val main = modelClass.isAssignableFrom(MainViewModel::class.java)
        if (main) {
            @Suppress("UNCHECKED_CAST")
            return MainViewModel(application) as T
        }

        // VisibilityViewModel and LibraryViewModel are built with no arguments.
        val visibility = modelClass.isAssignableFrom(VisibilityViewModel::class.java)
        if (visibility) {
            @Suppress("UNCHECKED_CAST")
            return VisibilityViewModel() as T
        }

        val library = modelClass.isAssignableFrom(LibraryViewModel::class.java)
        if (library) {
            @Suppress("UNCHECKED_CAST")
            return LibraryViewModel() as T
        }

        // Any class not listed, such as ProgressViewModel, ends here.
        throw IllegalArgumentException("Unknown class name")
    }
}
