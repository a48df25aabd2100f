/*
 * Retrofit description of the backend endpoints the screens call: device token, resource folders
 * with their attachments and videos, uploads, and chat messages. AppModule builds it with a base
 * URL from resources, a Gson converter and a main-looper callback executor. As a result, every
 * enqueued Call reports back on the UI thread. All paths are relative to that base URL.
 */
package co.valmera.app.data.network;

import co.valmera.app.data.model.chat.Message;
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.resources.ResourceItem;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The Gson converter serializes the map as the JSON body. DeviceTokenPresenter fills it with
     * token and orgCode.
     */
    @POST("device-token")
    Call<ResponseBody> sendDeviceToken(@Body Map<String, Object> body);

    @GET("folders/{id}")
    Call<MultilevelFolderResponse> getMultilevelFolder(@Path("id") String folderId);

    /**
     * Path and query values are filled in per call. For example, getResources("12", "B1", true)
     * requests resources/12?batchCode=B1&student=true.
     */
    @GET("resources/{id}")
    Call<FreeResourceV2ApiModel> getResources(@Path("id") String folderId, @Query("batchCode") String batchCode,
                                              @Query("student") boolean student);

    @POST("folders")
    Call<ResponseBody> createFolder(@Body Map<String, Object> body);

    /**
     * Body maps carry whatever keys the caller puts in; nothing here checks them.
     */
    @PUT("folders/{id}")
    Call<ResponseBody> updateFolder(@Path("id") int folderId, @Body Map<String, Object> body);

    @DELETE("folders/{id}")
    Call<ResponseBody> deleteFolder(@Path("id") int folderId, @Query("video") boolean video, @Query("batchCode") String batchCode);

    /**
     * The RequestBody is sent as given, without Gson conversion. name and preset travel as query
     * parameters, and the reply is parsed into an Attachment.
     */
    @POST("upload")
    Call<Attachment> upload(@Query("name") String name, @Query("preset") String preset, @Body RequestBody file);

    @POST("folders/{id}/attachments")
    Call<ResponseBody> addAttachment(@Path("id") int folderId, @Body Attachment attachment);

    @DELETE("folders/{id}/attachments/{attachmentId}")
    Call<ResponseBody> deleteAttachment(@Path("id") int folderId, @Path("attachmentId") int attachmentId);

    @POST("folders/{id}/videos")
    Call<ResponseBody> addVideo(@Path("id") int folderId, @Body Map<String, Object> body);

    @GET("videos/{key}")
    Call<ResourceItem> getVideo(@Path("key") String key);

    @DELETE("folders/{id}/videos/{videoId}")
    Call<ResponseBody> deleteVideo(@Path("id") int folderId, @Path("videoId") int videoId);

    @PUT("videos/{videoId}/visibility")
    Call<ResponseBody> updateVideoVisibility(@Path("videoId") int videoId, @Query("visible") boolean visible);

    /**
     * The JSON array comes back as a list, and ChatWindowActivity shows it in that order.
     */
    @GET("conversations/{id}/messages")
    Call<List<Message>> getMessages(@Path("id") String conversationId);

    /**
     * The returned Message is the server's copy, which replaces the local one in the chat list.
     */
    @POST("conversations/{id}/messages")
    Call<Message> sendMessage(@Path("id") String conversationId, @Body Message message);
}
