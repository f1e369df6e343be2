/*
 * Refreshes the signed-in user's Firebase ID token when a request is refused with HTTP 401 and a
 * return code of 1002 or 1006, then retries the request with that token as a Bearer header. OkHttp
 * calls authenticate after each refusal. The method blocks on a latch until the token task
 * finishes, stores a new token in the DATASTORE preferences, then reads the stored value back to
 * build the retry. Returning null makes OkHttp stop retrying and hand the 401 response to the
 * caller.
 */
package at.csd.emurmuru.api;

import android.content.Context;
import android.content.SharedPreferences;

import at.csd.emurmuru.EMurmurUApp;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class AuthInterceptor implements okhttp3.Authenticator
{
	private final EMurmurUApp app;

	private static final AtomicInteger retryCount = new AtomicInteger(0);

	public AuthInterceptor(EMurmurUApp app)
	{
		this.app = app;
	}

	@Override
	public Request authenticate(Route route, final Response response) throws IOException
	{
		int returnCode = ErrorCodeParser.parseReturnCode(response);
		// The counter is static and starts again at a call's first refusal, so at most three
		// refreshes happen per call.
		if (response.priorResponse() == null) {
			retryCount.set(0);
		}
		if (response.code() == 401 && (returnCode == 1002 || returnCode == 1006) && retryCount.get() < 3) {
			FirebaseAuth auth = FirebaseAuth.getInstance();
			if (auth != null && auth.getCurrentUser() != null) {
				retryCount.incrementAndGet();
				// Both listeners count down. The second call finds the count already at zero and
				// has no effect.
				final CountDownLatch latch = new CountDownLatch(1);
				// Passing true forces Firebase to issue a fresh token instead of returning a
				// cached one.
				Task<GetTokenResult> tokenTask = auth.getCurrentUser().getIdToken(true);
				tokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
				{
					@Override
					public void onComplete(Task<GetTokenResult> getTokenResult)
					{
						if (getTokenResult.isSuccessful()) {
							String idToken = getTokenResult.getResult().getToken();
							if (app != null) {
								app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE)
									.edit()
									.putString("AUTH_token", idToken).apply();
							}
						}
						latch.countDown();
					}
				});
				tokenTask.addOnFailureListener(new OnFailureListener()
				{
					@Override
					public void onFailure(Exception e)
					{
						latch.countDown();
					}
				});
				try {
					latch.await();

					// The token is read back from preferences rather than taken from the task, so
					// a failed refresh retries with the previously stored token. With no app, the
					// header becomes "Bearer " with nothing after it.
					String token = "";
					if (app != null) {
						SharedPreferences prefs = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
						token = prefs.getString("AUTH_token", "");
					}

					Request.Builder newRequest = response.request().newBuilder();
					newRequest.header("Authorization", "Bearer " + token);
					return newRequest.build();
				} catch (InterruptedException e2) {
					// Interrupted
					Thread.currentThread().interrupt();
				}
			}
		}
		return null;
	}
}
