package com.torvenix.cloudphone.network;

import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.LoginInfo;
import com.torvenix.cloudphone.data.cloudphone.AdvertiseData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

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
}
