package at.csd.emurmuru.api;

import at.csd.emurmuru.data.pojo.FileRequest_POJO;

import j.h0;

import retrofit2.s;

public class FileRequests {

    /**
     * Reads from downloadContainerName, not the content container. The raw response is returned
     * with no status check and no threading operators.
     */
    public static h.b.b0.b.g_2<s<h0>> fetchFileByName(String fileName){
        EmurmuruApi api = RetrofitFactory.createService(EmurmuruApi.class, null, false);
        FileRequest_POJO pojo = new FileRequest_POJO();
        pojo.blobContainerName = ApiRequests.downloadContainerName;
        pojo.fileName = fileName;
        return api.uploadAudio("2", pojo, ApiRequests.apiKey);
    }
}
