package at.csd.emurmuru.api;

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
import at.csd.emurmuru.state.Module;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.Topic;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * RETROFIT
 * Build a Retrofit interface
 * Specify each endpoint and class that retrofit will use to
 * return values
 */
public interface EmurmuruApi
{
    /**
     * GET THE VERSION
     * @param appVersion the version of the app
     * @param os the operating system
     * @param publicApiKey the public api key
     * @return Response<ResponseBody> to receive the version
     */
    @GET("api/v{version}/version")
    Observable<Response<ResponseBody>> getVersion(
            @Path("version") String version,
            @Query("appversion") String appVersion,
            @Query("os") String os,
            @Query("publicApiKey") String publicApiKey
    );


    /**
     * STUDENTS
     */

    /**
     * REFRESH STUDENT SESSION
     * @param body containing the refresh token
     * @return Refresh_POJO to receive the response
     */
    @POST("/api/v{version}/student/refresh")
    Observable<Refresh_POJO> refreshSession(
            @Path("version") String version,
            @Body RefreshToken_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * UPDATE THE STUDENT FCM TOKEN
     * @param body containing the student's FCM token update
     * @return Response<ResponseBody> to receive the response
     */
    @POST("/api/v{version}/FCMToken/update")
    Observable<Response<ResponseBody>> updateStudentFcmToken(
            @Path("version") String version,
            @Body UpdateFCMTokenStud_POJO body,
            @Header("x-api-key") String header
    );


    /**
     * INSTRUCTORS
     */

    /**
     * LOGIN INSTRUCTOR
     * @param body containing the login request
     * @param header containing the authorization
     * @return Response<ResponseBody> to receive the response
     */
    @POST("api/v{version}/Instructor/login")
    Observable<Response<ResponseBody>> loginInstructor(
            @Path("version") String version,
            @Body UserLogin_POJO body,
            @Header("Authorization") String header
    );

    /**
     * ACTIVATE INSTRUCTOR
     * @param body to receive JSON for activation
     * @param header containing the authorization
     * @return Response<ResponseBody> to receive the response body back from server
     */
    @POST("api/v{version}/Instructor/activate")
    Observable<Response<ResponseBody>> activateInstructor(
            @Path("version") String version,
            @Body UserActivate_POJO body,
            @Header("Authorization") String header
    );

    /**
     * GET INSTRUCTOR
     * @param body containing the instructor get request
     * @param header containing the api key
     * @return User_POJO of the instructor
     */
    @POST("/api/v{version}/Instructor/get")
    Observable<User_POJO> getInstructor(
            @Path("version") String version,
            @Body UserGet_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * UPDATE THE INSTRUCTOR FCM TOKEN
     * @param body containing the instructor's FCM token update
     * @return Response<ResponseBody> to receive the response
     */
    @POST("/api/v{version}/FCMToken/update")
    Observable<Response<ResponseBody>> updateInstructorFcmToken(
            @Path("version") String version,
            @Body UpdateFCMTokenInstr_POJO body,
            @Header("Authorization") String header
    );



    /**
     * CLASSROOM
     */
    /**
     * CREATE CLASSROOM
     * @param body containing the classroom creation information
     * @param header containing the authorization
     * @return ClassroomID_POJO of the created classroom
     */
    @POST("/api/v{version}/classroom/create")
    Observable<ClassroomID_POJO> createClassroom(
            @Path("version") String version,
            @Body CreateClassroom_POJO body,
            @Header("Authorization") String header
    );

    /**
     * CLOSE CLASSROOM
     * @param body to receive the request
     * @param header containing the authorization
     * @return ClassroomID_POJO to receive the response
     */
    @POST("/api/v{version}/classroom/close")
    Observable<ClassroomID_POJO> closeClassroom(
            @Path("version") String version,
            @Body CloseClassroom_POJO body,
            @Header("Authorization") String header
    );

    /**
     * JOIN CLASSROOM
     * @param body containing the classroom to join
     * @return ClassroomID_POJO to receive the response
     */
    @POST("/api/v{version}/classroom/join")
    Observable<ClassroomID_POJO> joinClassroom(
            @Path("version") String version,
            @Body JoinClassroom_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * EXIT CLASSROOM
     * @param body to receive the request
     * @return ClassroomID_POJO to receive the response
     */
    @POST("/api/v{version}/classroom/exit")
    Observable<ClassroomID_POJO> exitClassroom(
            @Path("version") String version,
            @Body JoinClassroom_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * CONTENT
     */

    /**
     * @param body to receive the fileRequest body
     * @return topic json
     */
    @POST("/api/v{version}/Content/json")
    Observable<Topic> fetchTopic(
            @Path("version") String version,
            @Body FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequest body
     * @return module json
     */
    @POST("/api/v{version}/Content/json")
    Observable<Module> fetchModule(
            @Path("version") String version,
            @Body FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequest body
     * @return problem json
     */
    @POST("/api/v{version}/Content/json")
    Observable<Problem> fetchProblem(
            @Path("version") String version,
            @Body FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequests body
     * @return Array of problems json
     */
    @POST("/api/v{version}/Content/jsonarray")
    Observable<Problem[]> fetchProblems(
            @Path("version") String version,
            @Body FileRequestArray_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequest body
     * @return Response<ResponseBody> with the audio response
     */
    @POST("api/v{version}/content/audio")
    Observable<Response<ResponseBody>> fetchAudio(
            @Path("version") String version,
            @Body FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * SHARE TOPIC
     */
    @POST("/api/v{version}/topic/share")
    Observable<Response<ResponseBody>> shareTopic(
            @Path("version") String version,
            @Body ShareTopic_POJO body,
            @Header("Authorization") String header
    );

    /**
     * SHARE TEST
     */
    @POST("/api/v{version}/testing/share")
    Observable<Response<ResponseBody>> shareTest(
            @Path("version") String version,
            @Body ShareTest_POJO body,
            @Header("Authorization") String header
    );


    /**
     * UPLOAD VERSION LOG
     */
    @POST("api/v{version}/versionlog")
    Observable<Response<ResponseBody>> sendVersionLog(
            @Path("version") String version,
            @Body Versionlog_POJO body,
            @Header("Authorization") String header
    );


    /**
     * REVIEW TESTS
     */

    @POST("/api/v{version}/testing/addsubmission")
    Observable<Response<ResponseBody>> addSubmission(
            @Path("version") String version,
            @Body AddSubmission_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * This shares the testing prefix with addSubmission but sends an Authorization header instead
     * of x-api-key. It returns a parsed TestResult_POJO rather than a raw Response<ResponseBody>. The version
     * argument fills {version} in the path.
     */
    @POST("/api/v{version}/testing/terminate")
    Observable<TestResult_POJO> terminateTest(
            @Path("version") String version,
            @Body EndTest_POJO body,
            @Header("Authorization") String header
    );

}
