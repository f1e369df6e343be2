/*
 * Builds and sends each backend call of the app through an EmurmuruApi service from
 * RetrofitFactory.createService, passing API version "2". Each method reads what it needs from the
 * private "DATASTORE" preferences (AUTH_token, FCM_token, INSTALL_ID), fills a request POJO and
 * returns the call as an RxJava Observable. Calls that send the stored AUTH_token as a "Bearer"
 * header get a service with AuthInterceptor as authenticator. The others send the decoded apiKey
 * and get a service without one. Keys, base URL and container names are decoded from Base64 once
 * at class load, and RetrofitFactory copies baseUrl into its builder in its own static block.
 */
package at.csd.emurmuru.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.data.pojo.AddSubmission_POJO;
import at.csd.emurmuru.data.pojo.ClassroomID_POJO;
import at.csd.emurmuru.data.pojo.CloseClassroom_POJO;
import at.csd.emurmuru.data.pojo.CreateClassroom_POJO;
import at.csd.emurmuru.data.pojo.EndTest_POJO;
import at.csd.emurmuru.data.pojo.FileRequestArray_POJO;
import at.csd.emurmuru.data.pojo.FileRequest_POJO;
import at.csd.emurmuru.data.pojo.JoinClassroom_POJO;
import at.csd.emurmuru.data.pojo.RefreshToken_POJO;
import at.csd.emurmuru.data.pojo.Refresh_POJO;
import at.csd.emurmuru.data.pojo.ShareTest_POJO;
import at.csd.emurmuru.data.pojo.ShareTopic_POJO;
import at.csd.emurmuru.data.pojo.TestResult_POJO;
import at.csd.emurmuru.data.pojo.UpdateFCMTokenInstr_POJO;
import at.csd.emurmuru.data.pojo.UpdateFCMTokenStud_POJO;
import at.csd.emurmuru.data.pojo.UserActivate_POJO;
import at.csd.emurmuru.data.pojo.UserGet_POJO;
import at.csd.emurmuru.data.pojo.UserLogin_POJO;
import at.csd.emurmuru.data.pojo.User_POJO;
import at.csd.emurmuru.data.pojo.Versionlog_POJO;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.Topic;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class ApiRequests {

    /**
     * These encoded values are read only while the class initializes, so assigning a new value to
     * any of them later does not change the decoded fields below.
     */
    public static String encodedApiKey = "NzC3VHQ5AQFoQ4S7Vz40EIF8IRTrNUblXDJwUFL3OsZ0ISU4";
    public static String encodedPublicApiKey = "OTCrA0M7EmNjXnI9SE68PnctBAw6KnIkVVQaW8N5PGSnCkn9";
    public static String encodedBaseUrl = "aHR0cHM6Ly9hcGkuMi51bml2ZXJzaXR5LmVtdXJtdXIuY29t";
    public static String encodedContentContainer = "anNvbi11bml2ZXJzaXR5LXJlbGVhc2UtMS0z";
    public static String encodedDownloadContainer = "d2F2LXVuaXZlcnNpdHktcmVsZWFzZS0xLTM=";

    /**
     * A system property "emurmuru.baseUrl" overrides the decoded default, but only if it is set
     * before this class loads; RetrofitFactory copies the value into its shared builder once, so
     * later changes never reach requests.
     */
    static String baseUrl = System.getProperty("emurmuru.baseUrl", new String(Base64.decode(encodedBaseUrl, Base64.DEFAULT)));
    static String contentContainerName = new String(Base64.decode(encodedContentContainer, Base64.DEFAULT));
    static String downloadContainerName = new String(Base64.decode(encodedDownloadContainer, Base64.DEFAULT));
    /**
     * The "emurmuru.apiKey" system property overrides the decoded key the same way; the container
     * names and publicApiKey have no such override.
     */
    static String apiKey = System.getProperty("emurmuru.apiKey", new String(Base64.decode(encodedApiKey, Base64.DEFAULT)));
    static String publicApiKey = new String(Base64.decode(encodedPublicApiKey, Base64.DEFAULT));
    /**
     * Starts with "&", so it can only be appended to a URL that already has a query string.
     */
    public static final String publicApiKeyQuery = "&publicApiKey=" + publicApiKey;

    static {
        // decoded values are not kept
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L3N0dWRlbnQvcmVmcmVzaA==", Base64.DEFAULT));
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L0NvbnRlbnQvanNvbg==", Base64.DEFAULT));
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L0NvbnRlbnQvanNvbmFycmF5", Base64.DEFAULT));
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L3tjb250cm9sbGVyfS97YWN0aW9ufQ==", Base64.DEFAULT));
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L0ZDTVRva2VuL3VwZGF0ZQ==", Base64.DEFAULT));
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L0luc3RydWN0b3IvZ2V0", Base64.DEFAULT));
        new String(Base64.decode("L2FwaS92e3ZlcnNpb259L3ZlcnNpb24=", Base64.DEFAULT));
        new String(Base64.decode("eC1hcGkta2V5", Base64.DEFAULT));
    }

    /**
     * Decoded once at class load; unlike the package-private fields above these are public final,
     * so other packages read the decoded text directly.
     */
    public static final String primaryResourcePath = new String(Base64.decode("L2FwaS92Mi9jb250ZW50L3JlYWRpbmc/ZmlsZU5hbWU9djIvZW4vaGVhcnQv", Base64.DEFAULT));
    public static final String secondaryResourcePath = new String(Base64.decode("L2FwaS92Mi9jb250ZW50L3JlYWRpbmc/ZmlsZU5hbWU9djIvZW4vbHVuZy8=", Base64.DEFAULT));

    /**
     * Sends the stored AUTH_token as "Bearer <token>"; when none is stored the header is just
     * "Bearer " with an empty token. The email is lowercased, so a null email throws here before
     * any request. The raw response is returned with no schedulers set, and because the RxJava3
     * adapter is created synchronously the request runs on whichever thread subscribes.
     */
    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> activateUser(EMurmurUApp app, String email, String customerId){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String authCode = "Bearer " + token;
        // Passing the app with true makes RetrofitFactory install AuthInterceptor as the OkHttp
        // authenticator, which OkHttp consults only when a response demands authentication (HTTP
        // 401).
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);
        UserActivate_POJO pojo = new UserActivate_POJO();
        pojo.email = email.toLowerCase();
        pojo.customerID = customerId;
        // "2" is the version argument that every call in this class passes to EmurmuruApi.
        return api.activateInstructor("2", pojo, authCode);
    }

    /**
     * Student call: sends the stored FCM token (an empty string if none is stored) with the apiKey
     * and no auth header, and reduces the raw response to a single Boolean.
     */
    public static io.reactivex.rxjava3.core.Observable<Boolean> addSubmission(String classroomID, String submissionData, EMurmurUApp app){
        final String fcmToken = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).getString("FCM_token", "");

        // A null app with false gives a service whose authenticator is reset to none, so a 401
        // comes back as an ordinary response and fails the status check below.
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);

        AddSubmission_POJO pojo = new AddSubmission_POJO();
        pojo.studentFCMToken = fcmToken;
        pojo.classroomID = classroomID;
        pojo.submissionData = submissionData;
        return api.addSubmission("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()) //observe on Android Main Thread
                .flatMap(new io.reactivex.rxjava3.functions.Function<Response<ResponseBody>, io.reactivex.rxjava3.core.Observable<Boolean>>() {
                    @Override
                    public io.reactivex.rxjava3.core.Observable<Boolean> apply(Response<ResponseBody> response) throws Exception {
                        // Only exactly 200 counts as success: a 201 or 204 also becomes an
                        // HttpException, which reaches onError on the main thread. The exception
                        // carries the response, which a caller can pass to
                        // ErrorCodeParser.parseResponseReturnCode.
                        if (response.code() != 200){
                            throw new HttpException(response);
                        }
                        // Emits a single true, then completes.
                        return io.reactivex.rxjava3.core.Observable.just(true);
                    }
                });
    }

    /**
     * Sends the Bearer token and the stored FCM token. The reply is decoded straight into
     * ClassroomID_POJO by the Gson converter, so a non-2xx status arrives as an HttpException in
     * onError rather than as an item.
     */
    public static io.reactivex.rxjava3.core.Observable<ClassroomID_POJO> closeClassroom(String classroomID, EMurmurUApp app){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String fcmToken = sharedPreferences.getString("FCM_token", "");
        final String authCode = "Bearer " + token;

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        CloseClassroom_POJO pojo = new CloseClassroom_POJO();
        pojo.instructorFCMToken = fcmToken;
        pojo.classroomID = classroomID;
        return  api.closeClassroom("2", pojo,authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * Also reads INSTALL_ID, and each stored value falls back to an empty string when missing.
     * Unlike getUser and activateUser, the email is sent exactly as given, without lowercasing.
     */
    public static io.reactivex.rxjava3.core.Observable<ClassroomID_POJO> createClassroom(EMurmurUApp app, String email){

        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String fcmToken = sharedPreferences.getString("FCM_token", "");
        final String installationID = sharedPreferences.getString("INSTALL_ID", "");
        final String authCode = "Bearer " + token;

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        CreateClassroom_POJO pojo = new CreateClassroom_POJO();
        pojo.installationID = installationID;
        pojo.instructorFCMToken = fcmToken;
        pojo.email = email;
        return  api.createClassroom("2", pojo,authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread

    }

    /**
     * Student call using the stored FCM token and apiKey; no auth header is sent.
     * It leaves the classroom (the dialog's exit calls it); rejoinClassroom joins.
     */
    public static io.reactivex.rxjava3.core.Observable<ClassroomID_POJO> exitClassroom(String classroomID, EMurmurUApp app){
        final String fcmToken = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).getString("FCM_token", "");

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);

        JoinClassroom_POJO pojo = new JoinClassroom_POJO();
        pojo.studentFCMToken = fcmToken;
        pojo.classroomID = classroomID;
        return api.exitClassroom("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * Needs no stored state, so it takes no app. The lowercased email is sent with the apiKey, and
     * the reply is decoded as User_POJO.
     */
    public static io.reactivex.rxjava3.core.Observable<User_POJO> getUser(String email){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        UserGet_POJO pojo = new UserGet_POJO();
        pojo.email = email.toLowerCase();
        return api.getInstructor("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * All requested names go in one body. The reply array is decoded into Problem objects by the
     * ProblemJsonAdapter that RetrofitFactory registers for Problem.class; getProblem uses the
     * same adapter.
     */
    public static io.reactivex.rxjava3.core.Observable<Problem[]> getProblemsByFiles(String[] files){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        FileRequestArray_POJO pojo = new FileRequestArray_POJO();
        pojo.fileNames = files;
        // Content fetches read from contentContainerName, while FileRequests.fetchFileByName uses
        // downloadContainerName.
        pojo.blobContainerName = contentContainerName;
        return api.fetchProblems("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * The module, problem and topic fetches send the same FileRequest_POJO body and differ only in
     * endpoint and decoded result type.
     */
    public static io.reactivex.rxjava3.core.Observable<at.csd.emurmuru.state.Module> getModule(String file){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        FileRequest_POJO pojo = new FileRequest_POJO();
        pojo.fileName = file;
        pojo.blobContainerName = contentContainerName;
        return api.fetchModule("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    public static io.reactivex.rxjava3.core.Observable<Problem> getProblem(String file){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        FileRequest_POJO pojo = new FileRequest_POJO();
        pojo.fileName = file;
        pojo.blobContainerName = contentContainerName;
        return api.fetchProblem("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    public static io.reactivex.rxjava3.core.Observable<Topic> getTopic(String file){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        FileRequest_POJO pojo = new FileRequest_POJO();
        pojo.fileName = file;
        pojo.blobContainerName = contentContainerName;
        return api.fetchTopic("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * Sends the stored Bearer token with the given installationID and a fixed OS value of
     * "android". The raw response is returned, so checking the status is left to the caller.
     */
    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> loginUser(String installationID, EMurmurUApp app){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String authCode = "Bearer " + token;

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        UserLogin_POJO pojo = new UserLogin_POJO();
        pojo.installationID = installationID;
        pojo.OS = "android";
        return  api.loginInstructor("2", pojo, authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread

    }

    /**
     * Sends the same body type as exitClassroom, filled the same way.
     */
    public static io.reactivex.rxjava3.core.Observable<ClassroomID_POJO> rejoinClassroom(String classroomID, EMurmurUApp app){
        final String fcmToken = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).getString("FCM_token", "");

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);

        JoinClassroom_POJO pojo = new JoinClassroom_POJO();
        pojo.studentFCMToken = fcmToken;
        pojo.classroomID = classroomID;
        return api.joinClassroom("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * Sends only the stored FCM token with the apiKey, on a service without an authenticator. The
     * reply is decoded as Refresh_POJO, and this method stores none of it.
     */
    public static io.reactivex.rxjava3.core.Observable<Refresh_POJO> refreshToken(EMurmurUApp app){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String fcmToken = sharedPreferences.getString("FCM_token", "");

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        RefreshToken_POJO pojo = new RefreshToken_POJO();
        pojo.fcmToken = fcmToken;
        return api.refreshSession("2", pojo, apiKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * The topic string is placed unchanged in topicData. Success is reduced to true exactly as in
     * addSubmission, so any status other than 200 becomes an HttpException.
     */
    public static io.reactivex.rxjava3.core.Observable<Boolean> shareTopic(String classroomID, String topic, EMurmurUApp app){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String authCode = "Bearer " + token;

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        ShareTopic_POJO pojo = new ShareTopic_POJO();
        pojo.classroomID = classroomID;
        pojo.topicData = topic;
        return api.shareTopic("2", pojo, authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()) //observe on Android Main Thread
                .flatMap(new io.reactivex.rxjava3.functions.Function<Response<ResponseBody>, io.reactivex.rxjava3.core.Observable<Boolean>>() {
                    @Override
                    public io.reactivex.rxjava3.core.Observable<Boolean> apply(Response<ResponseBody> response) throws Exception {
                        if (response.code() != 200){
                            throw new HttpException(response);
                        }
                        return io.reactivex.rxjava3.core.Observable.just(true);
                    }
                });
    }

    /**
     * Same flow as shareTopic, but the body also carries the stored FCM token as
     * instructorFCMToken.
     */
    public static io.reactivex.rxjava3.core.Observable<Boolean> shareTest(String classroomID, String test, EMurmurUApp app){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        final String token = sharedPreferences.getString("AUTH_token", "");
        final String fcmToken = sharedPreferences.getString("FCM_token", "");
        final String authCode = "Bearer " + token;

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        ShareTest_POJO pojo = new ShareTest_POJO();
        pojo.instructorFCMToken = fcmToken;
        pojo.classroomID = classroomID;
        pojo.test = test;
        return api.shareTest("2", pojo, authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()) //observe on Android Main Thread
                .flatMap(new io.reactivex.rxjava3.functions.Function<Response<ResponseBody>, io.reactivex.rxjava3.core.Observable<Boolean>>() {
                    @Override
                    public io.reactivex.rxjava3.core.Observable<Boolean> apply(Response<ResponseBody> response) throws Exception {
                        if (response.code() != 200){
                            throw new HttpException(response);
                        }
                        return io.reactivex.rxjava3.core.Observable.just(true);
                    }
                });
    }

    /**
     * Sends only the classroom id under the Bearer header, and the reply is decoded as
     * TestResult_POJO.
     */
    public static io.reactivex.rxjava3.core.Observable<TestResult_POJO> endTest(String classroomID, EMurmurUApp app){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String authCode = "Bearer " + token;

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        EndTest_POJO pojo = new EndTest_POJO();
        pojo.classroomID = classroomID;
        return api.terminateTest("2", pojo, authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * The email is lowercased as in activateUser, and the new token comes from the caller rather
     * than from preferences. The raw response is returned with no schedulers set.
     */
    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> updateInstructorFcmToken(EMurmurUApp app, String email, String newFcmToken){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String authCode = "Bearer " + token;
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);

        UpdateFCMTokenInstr_POJO pojo = new UpdateFCMTokenInstr_POJO();
        pojo.email = email.toLowerCase();
        pojo.newFCMToken = newFcmToken;
        return api.updateInstructorFcmToken("2", pojo, authCode)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) //subscribe on Scheduler . io
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()); //observe on Android Main Thread
    }

    /**
     * Needs no app: both the old and the new FCM token come from the caller, and the apiKey
     * authorizes the call. No schedulers are set, so the caller picks the thread.
     */
    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> updateStudentFcmToken(String fcmToken, String newFcmToken){

        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);

        UpdateFCMTokenStud_POJO pojo = new UpdateFCMTokenStud_POJO();
        pojo.studentFCMToken = fcmToken;
        pojo.newFCMToken = newFcmToken;
        return api.updateStudentFcmToken("2", pojo, apiKey);
    }

    /**
     * The only call here that sends publicApiKey instead of apiKey. Version and platform are
     * passed as separate arguments, and no schedulers are set.
     */
    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> sendVersionCheck(String version){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        return api.getVersion("2",version,"android",publicApiKey);
    }

    /**
     * Posts the caller's Versionlog_POJO unchanged under the Bearer header, with no schedulers
     * set.
     */
    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> sendVersionLog(EMurmurUApp app, Versionlog_POJO data){
        SharedPreferences sharedPreferences = app.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("AUTH_token", "");
        final String authCode = "Bearer " + token;
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, app, true);
        return api.sendVersionLog("2", data,authCode);
    }
}
