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

import h.b.b0.b.g_2;

import j.h0;

import retrofit2.s;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.z.a;
import retrofit2.z.e_2;
import retrofit2.z.l_2;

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
     * @return s<h0> to receive the version
     */
    @e_2("api/v{version}/version")
    g_2<s<h0>> getVersion(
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
    @l_2("/api/v{version}/student/refresh")
    g_2<Refresh_POJO> refreshSession(
            @Path("version") String version,
            @a RefreshToken_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * UPDATE THE STUDENT FCM TOKEN
     * @param body containing the student's FCM token update
     * @return s<h0> to receive the response
     */
    @l_2("/api/v{version}/FCMToken/update")
    g_2<s<h0>> updateStudentFcmToken(
            @Path("version") String version,
            @a UpdateFCMTokenStud_POJO body,
            @Header("x-api-key") String header
    );


    /**
     * INSTRUCTORS
     */

    /**
     * LOGIN INSTRUCTOR
     * @param body containing the login request
     * @param header containing the authorization
     * @return s<h0> to receive the response
     */
    @l_2("api/v{version}/Instructor/login")
    g_2<s<h0>> loginInstructor(
            @Path("version") String version,
            @a UserLogin_POJO body,
            @Header("Authorization") String header
    );

    /**
     * ACTIVATE INSTRUCTOR
     * @param body to receive JSON for activation
     * @param header containing the authorization
     * @return s<h0> to receive the response body back from server
     */
    @l_2("api/v{version}/Instructor/activate")
    g_2<s<h0>> activateInstructor(
            @Path("version") String version,
            @a UserActivate_POJO body,
            @Header("Authorization") String header
    );

    /**
     * GET INSTRUCTOR
     * @param body containing the instructor get request
     * @param header containing the api key
     * @return User_POJO of the instructor
     */
    @l_2("/api/v{version}/Instructor/get")
    g_2<User_POJO> getInstructor(
            @Path("version") String version,
            @a UserGet_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * UPDATE THE INSTRUCTOR FCM TOKEN
     * @param body containing the instructor's FCM token update
     * @return s<h0> to receive the response
     */
    @l_2("/api/v{version}/FCMToken/update")
    g_2<s<h0>> updateInstructorFcmToken(
            @Path("version") String version,
            @a UpdateFCMTokenInstr_POJO body,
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
    @l_2("/api/v{version}/classroom/create")
    g_2<ClassroomID_POJO> createClassroom(
            @Path("version") String version,
            @a CreateClassroom_POJO body,
            @Header("Authorization") String header
    );

    /**
     * CLOSE CLASSROOM
     * @param body to receive the request
     * @param header containing the authorization
     * @return ClassroomID_POJO to receive the response
     */
    @l_2("/api/v{version}/classroom/close")
    g_2<ClassroomID_POJO> closeClassroom(
            @Path("version") String version,
            @a CloseClassroom_POJO body,
            @Header("Authorization") String header
    );

    /**
     * JOIN CLASSROOM
     * @param body containing the classroom to join
     * @return ClassroomID_POJO to receive the response
     */
    @l_2("/api/v{version}/classroom/join")
    g_2<ClassroomID_POJO> joinClassroom(
            @Path("version") String version,
            @a JoinClassroom_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * EXIT CLASSROOM
     * @param body to receive the request
     * @return ClassroomID_POJO to receive the response
     */
    @l_2("/api/v{version}/classroom/exit")
    g_2<ClassroomID_POJO> exitClassroom(
            @Path("version") String version,
            @a JoinClassroom_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * CONTENT
     */

    /**
     * @param body to receive the fileRequest body
     * @return topic json
     */
    @l_2("/api/v{version}/Content/json")
    g_2<Topic> fetchTopic(
            @Path("version") String version,
            @a FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequest body
     * @return module json
     */
    @l_2("/api/v{version}/Content/json")
    g_2<Module> fetchModule(
            @Path("version") String version,
            @a FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequest body
     * @return problem json
     */
    @l_2("/api/v{version}/Content/json")
    g_2<Problem> fetchProblem(
            @Path("version") String version,
            @a FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequests body
     * @return Array of problems json
     */
    @l_2("/api/v{version}/Content/jsonarray")
    g_2<Problem[]> fetchProblems(
            @Path("version") String version,
            @a FileRequestArray_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * @param body to receive the fileRequest body
     * @return s<h0> with the audio response
     */
    @l_2("api/v{version}/content/audio")
    g_2<s<h0>> uploadAudio(
            @Path("version") String version,
            @a FileRequest_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * SHARE TOPIC
     */
    @l_2("/api/v{version}/topic/share")
    g_2<s<h0>> shareTopic(
            @Path("version") String version,
            @a ShareTopic_POJO body,
            @Header("Authorization") String header
    );

    /**
     * SHARE TEST
     */
    @l_2("/api/v{version}/testing/share")
    g_2<s<h0>> shareTest(
            @Path("version") String version,
            @a ShareTest_POJO body,
            @Header("Authorization") String header
    );


    /**
     * UPLOAD VERSION LOG
     */
    @l_2("api/v{version}/versionlog")
    g_2<s<h0>> sendVersionLog(
            @Path("version") String version,
            @a Versionlog_POJO body,
            @Header("Authorization") String header
    );


    /**
     * REVIEW TESTS
     */

    @l_2("/api/v{version}/testing/addsubmission")
    g_2<s<h0>> addSubmission(
            @Path("version") String version,
            @a AddSubmission_POJO body,
            @Header("x-api-key") String header
    );

    /**
     * This shares the testing prefix with addSubmission but sends an Authorization header instead
     * of x-api-key. It returns a parsed TestResult_POJO rather than a raw s<h0>. The version
     * argument fills {version} in the path.
     */
    @l_2("/api/v{version}/testing/terminate")
    g_2<TestResult_POJO> terminateTest(
            @Path("version") String version,
            @a EndTest_POJO body,
            @Header("Authorization") String header
    );

}
