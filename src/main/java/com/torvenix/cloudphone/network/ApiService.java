package com.torvenix.cloudphone.network;

import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.LoginInfo;
import com.torvenix.cloudphone.data.cloudphone.ActivityContentInfo;
import com.torvenix.cloudphone.data.cloudphone.AdvertiseData;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.UpdateVersionInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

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
}
