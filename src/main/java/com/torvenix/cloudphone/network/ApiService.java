package com.torvenix.cloudphone.network;

import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.LoginInfo;
import com.torvenix.cloudphone.data.cloudphone.ActivityContentInfo;
import com.torvenix.cloudphone.data.cloudphone.AdvertiseData;
import com.torvenix.cloudphone.data.cloudphone.CloudDiskInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudDiskListInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneFileInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.UpdateVersionInfo;
import com.torvenix.cloudphone.data.cloudphone.UploadInfoData;
import com.torvenix.cloudphone.data.cloudphone.authorize.AuthorizeInfo;
import com.torvenix.cloudphone.data.pay.OrderInfo;
import com.torvenix.cloudphone.data.pay.PurchaseOptionsInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's endpoints. Every answer is {status, msg, content}; status 1 is success.
 */
public interface ApiService {

    @GET("config/{key}")
    Observable<AdvertiseData> getAdvertise(@Path("key") String key);

    @GET("config/{key}")
    Observable<AdvertiseData> getAppStoreConfig(@Path("key") String key);

    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginInfo> login(@Field("deviceId") String deviceId);

    /** action: reboot, reset or shutdown. */
    @FormUrlEncoded
    @POST("phone/operate")
    Observable<DataObject> operatePhone(@Field("id") long id, @Field("action") String action);

    /** The groups with their phones whose name contains the keyword ("" for all). */
    @GET("group/list")
    Observable<CloudPhoneGroupInfo> getGroupList(@Query("keyword") String keyword);

    @FormUrlEncoded
    @POST("phone/rename")
    Observable<DataObject> renamePhone(@Field("id") long id, @Field("name") String name);

    /** Takes a new screenshot of the phone. */
    @GET("phone/capture")
    Observable<DataObject<CloudPhoneInfo.ScreenCaptureInfo>> getScreenCapture(@Query("id") long id);

    @GET("promo")
    Observable<ActivityContentInfo> getActivityContent();

    @GET("app/version")
    Observable<UpdateVersionInfo> getUpdateVersion();

    @GET("disk/list")
    Observable<CloudDiskListInfo> getCloudDiskList(@Query("page") String page, @Query("pageSize") String pageSize);

    @GET("disk/info")
    Observable<CloudDiskInfo> getCloudDiskInfo();

    @GET("upload/info")
    Observable<UploadInfoData> getUploadInfo();

    /** ids: the files' ids joined by commas. */
    @FormUrlEncoded
    @POST("disk/delete")
    Observable<DataObject> deleteCloudDiskFiles(@FieldMap Map<String, Object> options);

    /** To the upload config's URL: the app's package file as the body; the rest describes it. */
    @POST
    Observable<DataObject> uploadToDisk(@Url String uploadUrl, @Query("fileName") String fileName, @Query("appName") String appName,
                                        @Query("packageName") String packageName, @Query("version") String version,
                                        @Body RequestBody file);

    /** Installs a file of the cloud disk on the phone. */
    @FormUrlEncoded
    @POST("phone/install")
    Observable<DataObject> installOnPhone(@Field("id") long id, @Field("downloadUrl") String downloadUrl);

    /** The entries of a folder on the phone. */
    @GET("file/list")
    Observable<CloudPhoneFileInfo> getPhoneFiles(@Query("id") long id, @Query("path") String path);

    @FormUrlEncoded
    @POST("file/mkdir")
    Observable<DataObject> makeDir(@Field("id") long id, @Field("path") String path);

    @FormUrlEncoded
    @POST("file/rename")
    Observable<DataObject> renameFile(@Field("id") long id, @Field("path") String path, @Field("name") String name);

    /** Moves (move) or copies the file or folder src into the folder destDir. */
    @FormUrlEncoded
    @POST("file/paste")
    Observable<DataObject> pasteFile(@Field("id") long id, @Field("src") String src, @Field("destDir") String destDir,
                                     @Field("move") boolean move);

    /** Redeems an authorization code. */
    @FormUrlEncoded
    @POST("authorize/find")
    Observable<DataObject> findAuthorize(@Field("code") String code);

    /** direction: given or received; cloudPhoneId 0 for every phone. */
    @GET("authorize/list")
    Observable<AuthorizeInfo> getAuthorizations(@Query("direction") String direction, @Query("cloudPhoneId") int cloudPhoneId);

    /** type 2 accepts the authorization authorizationId, 3 refuses it. */
    @FormUrlEncoded
    @POST("authorize/handle")
    Observable<DataObject> handleAuthorize(@Field("id") long authorizationId, @Field("type") int type);

    /** The current state of the phones whose cloudPhoneIds are given, joined by commas. */
    @GET("phone/states")
    Observable<DataObject<List<CloudPhoneInfo.ContentBean>>> getPhoneStates(@Query("ids") String ids);

    @FormUrlEncoded
    @POST("group/rename")
    Observable<DataObject> renameGroup(@Field("id") long id, @Field("name") String name);

    /** Its phones move to the default group. */
    @FormUrlEncoded
    @POST("group/delete")
    Observable<DataObject> deleteGroup(@Field("id") long id);

    /** Moves the phones (cloudPhoneIds joined by commas) to the group; groupId 0 creates one named name. */
    @FormUrlEncoded
    @POST("group/move")
    Observable<DataObject> movePhones(@Field("ids") String ids, @Field("groupId") long groupId, @Field("name") String name);

    /** For a renewal (cycleId of the phones) or, with cycleId 0, for a new purchase. */
    @GET("purchase/options")
    Observable<PurchaseOptionsInfo> getPurchaseOptions(@Query("cycleId") int cycleId);

    /** phoneIds: the cloudPhoneIds renewed, joined by commas ("" for a new purchase). */
    @FormUrlEncoded
    @POST("order/create")
    Observable<OrderInfo> createOrder(@Field("cycleId") int cycleId, @Field("count") int count,
                                      @Field("phoneIds") String phoneIds, @Field("modelId") int modelId,
                                      @Field("systemId") int systemId, @Field("channel") String channel);

    @GET("order/query")
    Observable<OrderInfo> queryOrder(@Query("orderNo") String orderNo);
}
