/*
 * Requests one file by name from downloadContainerName with the apiKey, reading package-private
 * ApiRequests fields, and returns the raw response without schedulers.
 */
package at.csd.emurmuru.api;

import at.csd.emurmuru.data.pojo.FileRequest_POJO;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileRequests {

    public static io.reactivex.rxjava3.core.Observable<Response<ResponseBody>> fetchFileByName(String fileName){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        FileRequest_POJO pojo = new FileRequest_POJO();
        pojo.blobContainerName = ApiRequests.downloadContainerName;
        pojo.fileName = fileName;
        return api.fetchAudio("2", pojo, ApiRequests.apiKey);
    }
}
