/*
 * Wraps one Retrofit MovieService behind a single shared instance: each public method builds the
 * matching call and hands it to toSubscribe, which runs it on the io scheduler and delivers the
 * result to the given Subscriber on the main thread. Every request passes an OkHttp interceptor
 * that runs its URL through redirect, so the irs.server system property moves all API traffic;
 * IRSApp and DownloadService call redirect for images and downloads. Calls that need a login read
 * the TGT from default preferences at the moment they are made. getUserInfo stores the user, and
 * searchMenu later reads it.
 */
package com.melmelin.irs.newwork.http;

import android.content.pm.PackageManager;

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
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.IRSApp;
import com.melmelin.irs.ui.helper.MenuInstace;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 网络请求：MovieService 的每个接口一个方法，在 io 线程请求，结果回到主线程。
 * 需要票据的接口带上保存的 TGT（USER_TGT）。
 */
public class HttpMethods {

    public static final String BASE_URL = "https://203.0.113.10:5002/";

    /**
     * 服务器设置（系统属性），如 http://127.0.0.1:8099。设置后所有请求都发往这里。
     */
    public static final String SERVER_PROPERTY = "irs.server";

    /**
     * 登录接口的 userType 与 service 参数
     */
    private static final String LOGIN_USER_TYPE = "1";
    /**
     * redirect rewrites only the scheme, host and port at the front of the request URL, so this
     * value, sent as a parameter, stays the base address even when irs.server is set.
     */
    private static final String LOGIN_SERVICE = BASE_URL;

    private final MovieService movieService;

    private HttpMethods() {
        // Each call of this client passes here. When redirect returns the same string the request
        // goes on as it is; otherwise a copy is sent with only the URL replaced, keeping method,
        // headers and body.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().uri().toString();
                        String target = redirect(url);
                        if (target.equals(url)) {
                            return chain.proceed(request);
                        }
                        return chain.proceed(request.newBuilder().url(target).build());
                    }
                })
                .build();
        // Gson turns response bodies into the model classes, and the RxJava adapter makes each
        // MovieService method return an Observable that sends its request only when toSubscribe
        // subscribes to it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        movieService = retrofit.create(MovieService.class);
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the client and
     * service are built lazily and only once, even when several threads ask at the same time.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置了 irs.server 时，把 url 的协议、主机和端口换成它；否则原样返回。
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Scans from just after "://" past host and port to the first '/', '?' or '#', or to the
        // end. For a URL ending in ":5002/api/x?y=1" the kept tail is "/api/x?y=1", which is
        // appended to the server value.
        int pathStart = url.indexOf("://") + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        // Drops one trailing slash so the join does not double it, since the kept tail normally
        // starts with '/'.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }

    /**
     * Read anew on each call, so a TGT saved after login counts for the next request; an empty
     * string is sent when none is stored.
     */
    private static String getTgt() {
        return PreferenceUtils.getPrefString(IRSApp.context, Constce.userTgtKey, "");
    }

    /**
     * subscribeOn moves the request and its parsing to the io pool. observeOn brings onNext,
     * onError and onCompleted back to the main thread so subscribers may touch views.
     * Unsubscribing also happens on io.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getRsaPublicKey(Subscriber<RASPubModel> subscriber) {
        toSubscribe(movieService.fetchRsaPublicKey(), subscriber);
    }

    public void login(String username, String password, Subscriber<LoginModel> subscriber) {
        toSubscribe(movieService.login(username, password, LOGIN_USER_TYPE, LOGIN_SERVICE), subscriber);
    }

    /**
     * 用保存的 TGT 为 service 申请 service ticket
     */
    public void getServiceTicket(String service, Subscriber<LoginModel> subscriber) {
        toSubscribe(movieService.grantServiceTicket(service, getTgt()), subscriber);
    }

    /**
     * 附近的办税大厅
     */
    public void getNearbyAddresses(double lng, double lat, Subscriber<AddressModel> subscriber) {
        toSubscribe(movieService.getMapInfo(lng, lat), subscriber);
    }

    public void getMax8Count(Subscriber<Max8Count> subscriber) {
        toSubscribe(movieService.checkClickMaxEight(getTgt()), subscriber);
    }

    public void getCalendar(Subscriber<CalendarModel> subscriber) {
        toSubscribe(movieService.queryCalendar(), subscriber);
    }

    public void getMenu(Subscriber<MenuClassObj> subscriber) {
        toSubscribe(movieService.getRoleMenu(getTgt()), subscriber);
    }

    /**
     * 按名称搜索菜单，用户类型取自已取得的用户信息
     */
    public void searchMenu(String name, Subscriber<MenuModel> subscriber) {
        // Needs a user already stored in MenuInstace, which getUserInfo does after a successful
        // response; the user type sent comes from that stored model.
        toSubscribe(movieService.fuzzyQueryMenu(name, MenuInstace.getInstance().getUser().getData().getUserType()), subscriber);
    }

    /**
     * 取到的用户信息同时存入 MenuInstace，游客判断读的就是它
     */
    public void getUserInfo(Subscriber<UserModel> subscriber) {
        // doOnNext sits before observeOn, so the user is stored on the io thread before the
        // subscriber gets it. A response that is not successful still reaches the subscriber but
        // is not stored.
        toSubscribe(movieService.getUserInfo(getTgt()).doOnNext(new Action1<UserModel>() {
            @Override
            public void call(UserModel userModel) {
                if (userModel.isSuccess()) {
                    MenuInstace.getInstance().setUser(userModel);
                }
            }
        }), subscriber);
    }

    public void getOrderInfo(String hallCode, String ywfzdm, Subscriber<OrderInfoModel> subscriber) {
        toSubscribe(movieService.getHallOrderInfo(hallCode, ywfzdm), subscriber);
    }

    public void getNoticeList(String noticeJson, Subscriber<NoticeModel> subscriber) {
        toSubscribe(movieService.queryNotice(noticeJson), subscriber);
    }

    /**
     * 预约。Retrofit 自己对路径参数编码，所以发送的是未编码的 orderJson。
     */
    public void addOrder(String encodedOrderJson, String orderJson, Subscriber<OrderModel> subscriber) {
        toSubscribe(movieService.getOrder(orderJson, getTgt()), subscriber);
    }

    public void getServices(String hallCode, Subscriber<ServiceModel> subscriber) {
        toSubscribe(movieService.getServiceCode(hallCode), subscriber);
    }

    public void cancelOrder(String id, Subscriber<BaseNomarModel> subscriber) {
        toSubscribe(movieService.cancelOrder(id, getTgt()), subscriber);
    }

    /**
     * 大厅的排队人数与 ARM 数量
     */
    public void getArmData(String hallCode, Subscriber<ARMData> subscriber) {
        toSubscribe(movieService.getHallInfo(hallCode), subscriber);
    }

    public void getMyOrderList(Subscriber<MyOrderListModel> subscriber) {
        toSubscribe(movieService.queryMyOrders(getTgt()), subscriber);
    }

    /**
     * 以本应用的 versionCode 检查更新
     */
    public void checkUpdate(Subscriber<UpdateModel> subscriber) {
        // Stays 0 when the package lookup throws, and 0 is then sent as the version.
        int versionCode = 0;
        try {
            versionCode = IRSApp.context.getPackageManager()
                    .getPackageInfo(IRSApp.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        toSubscribe(movieService.checkUpdate(String.valueOf(versionCode)), subscriber);
    }
}
