/*
 * Retrofit interface that declares every HTTP call the client makes, and each call returns an
 * RxJava 1 Observable of a response model from the model package. Retrofit builds the
 * implementation, and with its RxJava adapter the request is sent only when the Observable is
 * subscribed to. Relative paths resolve against the base URL of the Retrofit instance, while the
 * entries with absolute URLs go to their own hosts. The login and ticket calls return LoginModel,
 * whose outcome is the success flag from BaseLoginModel. The other calls return BaseNomarModel
 * subclasses, which are checked with isSuccess. Most calls under the validate path carry the
 * caller's ticket as a query parameter.
 */
package com.melmelin.irs.newwork.http;

import com.melmelin.irs.newwork.model.ARMData;
import com.melmelin.irs.newwork.model.AddressModel;
import com.melmelin.irs.newwork.model.BaseNomarModel;
import com.melmelin.irs.newwork.model.CalendarModel;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.Max8Count;
import com.melmelin.irs.newwork.model.MenuClassObj;
import com.melmelin.irs.newwork.model.MenuModel;
import com.melmelin.irs.newwork.model.MyOrderListModel;
import com.melmelin.irs.newwork.model.NoticeModel;
import com.melmelin.irs.newwork.model.OrderInfoModel;
import com.melmelin.irs.newwork.model.OrderModel;
import com.melmelin.irs.newwork.model.RASPubModel;
import com.melmelin.irs.newwork.model.ServiceModel;
import com.melmelin.irs.newwork.model.UpdateModel;
import com.melmelin.irs.newwork.model.UserModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MovieService {
    /**
     * An absolute URL replaces the Retrofit base URL for this call only, so changing the base URL
     * does not move this request.
     */
    @GET("https://sso.example:7004/ssoserver/api/getRsaPublicKey")
    Observable<RASPubModel> fetchRsaPublicKey();

    /**
     * The two doubles are sent as query parameters named lng and lat, in that order after the
     * path.
     */
    @GET("/gsj/api/getMapInfo")
    Observable<AddressModel> getMapInfo(@Query("lng") double lng, @Query("lat") double lat);

    /**
     * An absolute URL again, so this check goes to its own host even though its path looks like
     * the relative validate calls.
     */
    @GET( "https://203.0.113.10:5002/gsj/api/validate/clickMaxEight")
    Observable<Max8Count> checkClickMaxEight(@Query("ticket") String ticket);

    @FormUrlEncoded
    @POST("https://sso.example:7004/ssoserver/v1/tickets/{tgt}")
    Observable<LoginModel> grantServiceTicket(
            @Field("service") String service,
            @Path("tgt") String tgt);

    /**
     * The four credentials are posted as form fields in the request body, not as query parameters.
     * The result's success and message come from BaseLoginModel, not from a numeric code.
     */
    @FormUrlEncoded
    @POST("https://sso.example:7004/ssoserver/v1/tickets")
    Observable<LoginModel> login(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("userType") String userType,
                                 @Field("service") String service);
    /**
     * Takes no parameters, so the response depends only on the server.
     */
    @GET("/gsj/api/calendarQuery")
    Observable<CalendarModel> queryCalendar();

    @GET("/gsj/api/validate/getByRole")
    Observable<MenuClassObj> getRoleMenu(@Query("ticket")String ticket);

    @FormUrlEncoded
    @POST("/gsj/api/fuzzyQuery")
    Observable<MenuModel> fuzzyQueryMenu(
            @Field("name") String name,
            @Field("userType") String userType
    );
    @GET("/gsj/api/validate/getUserInfo")
    Observable<UserModel> getUserInfo(@Query("ticket") String ticket);

    @GET("/gsj/api/getHallOrderInfo")
    Observable<OrderInfoModel> getHallOrderInfo(
            @Query("dtdm") String dtdm,
            @Query("ywfzdm") String ywfzdm);

    /**
     * The notice filter travels as a single string in the query. A JSON value here is URL-encoded
     * as one parameter value.
     */
    @GET("/gsj/api/noticeQuery")
    Observable<NoticeModel> queryNotice(
            @Query("noticeJson") String noticeJson
    );

    /**
     * The order text becomes a path segment and is URL-encoded. A JSON value with braces or
     * slashes is sent escaped, not as extra path segments.
     */
    @GET("/gsj/api/validate/order/{orderJson}")
    Observable<OrderModel> getOrder(@Path("orderJson") String orderJson,
                                    @Query("ticket") String ticket);

    @GET("/gsj/api/getServiceCode")
    Observable<ServiceModel> getServiceCode(@Query("hallCode") String hallCode);

    /**
     * Cancelling uses GET with the id in the path. The result is only a code and message, so
     * callers should check isSuccess.
     */
    @GET("/gsj/api/validate/cancelOrder/{id}")
    Observable<BaseNomarModel> cancelOrder(@Path("id")String id,@Query("ticket") String ticket);

    @GET("/gsj/api/getHallInfo")
    Observable<ARMData> getHallInfo(@Query("hallCode") String hallCode);

    /**
     * Returns the list for whichever user the ticket belongs to. No other filter is sent.
     */
    @GET("/gsj/api/validate/queryOrder")
    Observable<MyOrderListModel> queryMyOrders(@Query("ticket") String ticket);

    /**
     * The Java parameter is versionCode, but it goes out as the query key version.
     */
    @GET("/gsj/apk/updateVersion")
    Observable<UpdateModel> checkUpdate(@Query("version") String versionCode);

}
