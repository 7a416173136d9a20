/*
 * Sends form-encoded GET, POST and DELETE requests and multipart file uploads over OkHttp,
 * stamping each request with a set of device headers and an Authorization header. Callers go
 * through send, sendStr or postFile; send picks a private get, post or delete by the
 * GET/POST/DELETE constants, and each of those builds its request from a Param and enqueues it
 * asynchronously. On completion, several paths log a boxed dump through printRequest and hold the
 * callback back until WAIT_TIME has passed since the request started. They then check the JSON
 * status for 401 to show the login page and hand the raw body string to the callback. Param
 * collects the key/value pairs that become a query string or form body.
 */
package com.dorrorel.manager.http;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.PixelUtils;
import com.dorrorel.manager.utils.SystemConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.FormEncodingBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries its own authorization and restaurant id, and requests read those fields at
 * send time, so changing them later affects only later requests.
 */
public class AlmasHttp {

	private Handler handler;
	private Handler mDelivery;
	private OkHttpClient mOkHttpClient;
	/**
	 * Read for restaurant_id, token_type and access_token whenever the instance's own values are
	 * empty.
	 */
	private SystemConfig systemConfig;//系统配置文件

	/**
	 * Media type given to the uploaded file part in postFile, whatever the file's real format.
	 */
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

	/**
	 * Leaves authorization and restaurant_id null, so every request falls back to the values
	 * stored in systemConfig.
	 */
	public AlmasHttp(){
		mOkHttpClient = new OkHttpClient();
		handler = new Handler();
		systemConfig = new SystemConfig(MyApp.getInstance());

	}
	/**
	 * Sent verbatim as the Authorization header when non-empty; it is public, so assigning it
	 * after construction changes the header of later requests.
	 */
	public String authorization;
	/**
	 * Overrides the stored restaurant_id in send(int, ...) only; the handleLogin overload and
	 * postFile always use the stored value.
	 */
	private String restaurant_id ;
	/**
	 * Either argument may be null or empty, in which case the matching stored setting is used
	 * instead.
	 */
	public  AlmasHttp(String authorization,String restaurant_id){
		this.authorization = authorization;
		this.restaurant_id = restaurant_id;
		mOkHttpClient = new OkHttpClient();
		handler = new Handler();
		systemConfig = new SystemConfig(MyApp.getInstance());
	}
	/**
	 * 初始化HttpClient
	 * @param url
	 * @return
	 */
	private OkHttpClient setHttpsParam(String url){
		try {

			// A null or empty url gets a default client with OkHttp's own timeouts.
			if (url == null || url.equals("")) {
				return new OkHttpClient();
			}
			/**
			 * 判断是否为HTTPS
			 */
			if (url.contains("https")) {
				return new OkHttpClient.Builder()
						.connectTimeout(10000,TimeUnit.MILLISECONDS)
						.readTimeout(10000, TimeUnit.MILLISECONDS)
						.build();
			} else {

				return new OkHttpClient();

			}
		} catch (Exception ex) {

			ex.printStackTrace();
			try {

				return new OkHttpClient();

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return new OkHttpClient();
	}

	/**
	 * Adds restaurant_id to the caller's Param in place before dispatching, overwriting any
	 * restaurant_id already there; the instance value wins when non-empty, else the stored one. A
	 * requestMethod other than GET, POST or DELETE sends nothing and never calls the callback.
	 */
	public void send(int requestMethod,String url, Param requestParams, AlmasRequastCallback callback){
		if( restaurant_id!=null && restaurant_id.length() > 0){
			requestParams.addBody("restaurant_id",restaurant_id);
		}else {
			requestParams.addBody("restaurant_id", systemConfig.getSystemValue("restaurant_id", 0));
		}
		if (requestMethod == GET){
			get(url, requestParams, callback);
		}else if(requestMethod == POST){
			post(url, requestParams, callback);
		}else if(requestMethod == DELETE){
			delete(url,requestParams, callback);
		}
	}

	/**
	 * requestMethod is not read: the call is always a GET through getDecodeStr, with no
	 * restaurant_id added and no 401 check.
	 */
	public void sendStr(int requestMethod,String url, Param requestParams, AlmasRequastCallback callback){
		getDecodeStr(url,requestParams,callback);
	}

	/**
	 * Unlike the other send, this always takes restaurant_id from systemConfig; handleLogin
	 * reaches only GET and POST, and DELETE goes through the plain delete.
	 */
	public void send(boolean handleLogin,int requestMethod,String url, Param requestParams, AlmasRequastCallback callback){
		requestParams.addBody("restaurant_id", systemConfig.getSystemValue("restaurant_id", 0));
		if (requestMethod == GET){
			get(handleLogin, url, requestParams, callback);
		}else if(requestMethod == POST){
			post(handleLogin, url, requestParams, callback);
		}else if(requestMethod == DELETE){
			delete(url,requestParams, callback);
		}
	}


	/**
	 * 获取文件名字
	 * @param path
	 * @return
	 */
	private String getFileName(String path)
	{
		// For example "a/b/c.png" gives "c.png"; a path without '/' comes back whole.
		int separatorIndex = path.lastIndexOf("/");
		return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
	}

	/**
	 * Selectors for send; any other value falls through every branch.
	 */
	public static final int GET = 1;
	public static final int POST = 2;
	public static final int DELETE = 3;

	/**
	 * Minimum milliseconds between starting a request and invoking its callback, enforced by
	 * WaitAfterSecond.
	 */
	private static final  long WAIT_TIME = 50;
	/**
	 * Sends params as a URL query string built by Param.getUrl; on a response the body is parsed
	 * as SuccessJson before onSuccess.
	 */
	private void get(final String url, Param param, final AlmasRequastCallback callback)
	{
		L.xirin("urlalmas order url"+ url);
		OkHttpClient client = setHttpsParam(url);
		// A null param becomes empty, giving the bare url because getUrl drops the lone '?' it
		// appended.
		if(param == null)param = new Param();
		final Call call = client.newCall(addHeaders(new Request.Builder()).url(param.getUrl(url)).get().build());
		final Param fParam = param;
		// Captured before enqueue so WaitAfterSecond measures from request start, not from the
		// response.
		final long fStart = (new Date()).getTime();
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {

				try {
					printRequest(call.request(), null, fParam);
					if (callback != null) {
						// WaitAfterSecond runs the listener inside its constructor on this OkHttp
						// callback thread, so any exception thrown by the listener lands in the
						// catch below.
						new WaitAfterSecond(fStart,WAIT_TIME,new TimeUpListener() {
							@Override
							public void onTimeUp() {
								// The network check runs after the delay, so the message reflects
								// connectivity at callback time: no network gives the
								// unknown_error text, otherwise Global.error().
								if(!AlmasNetWorkTools.isNetworkAvailable(MyApp.getInstance())){
									callback.onFailure(e, MyApp.getInstance().getResources().getString(R.string.unknown_error));
								}else{
									callback.onFailure(e, Global.error());
								}
							}
						});

					}
				}catch (Exception ex){
					ex.printStackTrace();
					callback.onFailure(ex,Global.error());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				L.xirin("onresponse");
				// string() reads the whole body and can be consumed only once, so it is read here
				// and the same string feeds both the log and the callback.
				final String resString = response.body().string();
				printRequest(call.request(), "" + resString, fParam);
				if (callback != null) {
					try {
						new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
							@Override
							public void onTimeUp() {
								Gson gson = new GsonBuilder()
										.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
										.create();
								// Gson returns null for an empty body and throws on text that is
								// not a JSON object; either way the exception escapes the listener
								// and the outer catch reports onFailure instead of onSuccess.
								SuccessJson successJson = gson.fromJson(resString, SuccessJson.class);
								if (successJson.getStatus() == 401) {
									// The login page is posted to the app's shared handler rather
									// than opened on this background thread.
									MyApp.getInstance().getPublicHandler().post(new Runnable() {
										@Override
										public void run() {
											MyApp.getInstance().showLoginPage();
										}
									});
								}
								// A 401 body still reaches onSuccess, so callers get the raw
								// response in both cases.
								callback.onSuccess(resString);
							}
						});
					} catch (Exception ex) {
						try {
							callback.onFailure(ex,Global.error());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}


	/**
	 * 获取服务器解码后的数据
	 * @param url
	 * @param param
	 * @param callback
	 */
	private void getDecodeStr(final String url, Param param, final AlmasRequastCallback callback)
	{
		// A default client, so this path never gets the https timeouts that setHttpsParam applies.
		OkHttpClient client = new OkHttpClient();
		if(param == null)param = new Param();
		final Call call = client.newCall(addHeaders(new Request.Builder()).url(param.getUrl(url)).get().build());
		final Param fParam = param;
		final long fStart = (new Date()).getTime();
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				printRequest(call.request(),null,fParam);
				if (callback != null) {
					try {
						new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
							@Override
							public void onTimeUp() {
								if(!AlmasNetWorkTools.isNetworkAvailable(MyApp.getInstance())){
									callback.onFailure(e, MyApp.getInstance().getResources().getString(R.string.unknown_error));
								}else{
									callback.onFailure(e, Global.error());
								}
							}
						});
					}catch (Exception ex){
						ex.printStackTrace();
						callback.onFailure(ex,Global.error());
					}
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String resString = response.body().string();
				printRequest(call.request(), "" + resString, fParam);
				if (callback != null) {
					try {
						new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
							@Override
							public void onTimeUp() {
								Gson gson = new GsonBuilder()
										.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
										.create();
								// The body is passed on without any status parsing.
								callback.onSuccess(resString);
							}
						});
					} catch (Exception ex) {
						try {
							callback.onFailure(ex,Global.error());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * GET请求,handleLogin为true时检查401状态
	 * @param url
	 * @param param
	 * @param callback
	 */
	private void get(final boolean handleLogin,final String url, Param param, final AlmasRequastCallback callback)
	{
		// Same query-string GET as the other get, but every failure reports Global.error() whether
		// or not the network is up.
		OkHttpClient client = setHttpsParam(url);
		if(param == null)param = new Param();
		final Call call = client.newCall(addHeaders(new Request.Builder()).url(param.getUrl(url)).get().build());
		final Param fParam = param;
		final long fStart = (new Date()).getTime();
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				printRequest(call.request(),null,fParam);
				if (callback != null) {
					try {
						new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
							@Override
							public void onTimeUp() {
								if(!AlmasNetWorkTools.isNetworkAvailable(MyApp.getInstance())){
									callback.onFailure(e, Global.error());
								}else{
									callback.onFailure(e, Global.error());
								}
							}
						});
					}catch (Exception ex){
						ex.printStackTrace();
						callback.onFailure(e, Global.error());
					}
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String resString = response.body().string();
				printRequest(call.request(), "" + resString, fParam);
				if (callback != null) {
					try {
						new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
							@Override
							public void onTimeUp() {
									Gson gson = new GsonBuilder()
											.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
											.create();
							 	L.xirin(resString+"----resstring");
								SuccessJson successJson = gson.fromJson(resString, SuccessJson.class);
								// The 401 branch is taken only when the caller asked for login
								// handling.
								if (handleLogin && successJson.getStatus() == 401) {
									MyApp.getInstance().getPublicHandler().post(new Runnable() {
										@Override
										public void run() {
										}
									});
								}
								callback.onSuccess(resString);
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
						callback.onFailure(ex,Global.error());
					}
				}
			}
		});

	}
	/**
	 * Pretty-prints a response for the log with a 4-space indent. Object output has each later
	 * line prefixed with "http-log ║", while array output is logged as one block with only the
	 * leading "║". Text starting with neither '{' nor '[' is not logged at all, and a parse error
	 * logs the message and the raw text.
	 */
	public void json(String json) {
		if (TextUtils.isEmpty(json)) {
			L.http("Empty/Null json content");
			return;
		}
		try {
			if (json.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(json);
				String message = jsonObject.toString(4);
				L.http("║" + message.replaceAll("\n", "\n" + "http-log" + " ║"));
				return;
			}
			if (json.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(json);
				String message = jsonArray.toString(4);
				L.http("║" + message);
				return;
			}
		} catch (JSONException e) {
			try {
				L.http(e.getMessage() + "\n" + json);
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 本地打印出Http请求Log
	 * @param request
	 */
	private void printRequest(Request request,String resString,Param fParam){
		// Draws a box-framed log of url, headers, params and response. Params come from the Param
		// map, not from the encoded request, so for GETs they repeat what the url already carries.
		// A null resString, as on failures and in delete, leaves the response section empty, and
		// any exception is swallowed so logging never stops the callback.
		try {
			L.http("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n");
			Headers headers = request.headers();

			L.http("║" + "\t\t" + "url" + "\n");
			L.http("║" + "\t" + request.url().toString() + "\n");
			L.http("\u255f\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
			L.http("║" + "\t\t" + "header" + "\n");
			for (int i = 0; i < headers.size(); i++) {
				L.http("║" + "\t" + headers.name(i) + " = " + headers.value(i) + "\n");
			}
			L.http("\u255f\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
			L.http("║" + "\t\t" + "param" + "\n");
			if(fParam != null){
				Set<String> keySet = fParam.getMap().keySet();
				for (String key:keySet){
					L.http("║" + "\t" + key+ "=" +fParam.getMap().get(key) + "\n");
				}
			}else{
				L.http("║" + "\t" + " body 等于null");
			}

			L.http("\u255f\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
			L.http("║" + "\t\t" + "response" + "\n");
			if(resString != null){
				json(resString);
			}
			L.http("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n");
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}


	/**
	 * delete请求数据至服务器
	 * @param url
	 * @param param
	 * @param callback
	 */
	private void delete(final String url, Param param, final AlmasRequastCallback callback)
	{
		// Sends params as a form body on a DELETE to the url unchanged. Unlike get and post, it
		// skips WaitAfterSecond and the 401 check, reports failures at once, and logs no response
		// body.
		OkHttpClient client = setHttpsParam(url);
		FormBody.Builder builder = new FormBody.Builder();
		if(param == null)param = new Param();
		param.build(builder);
		final Call call = client.newCall(addHeaders(new Request.Builder()).url(url).delete(builder.build()).build());
		final Param fParam = param;
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				printRequest(call.request(),null,fParam);
				try {
					if (callback != null) {
						if(!AlmasNetWorkTools.isNetworkAvailable(MyApp.getInstance())){
							callback.onFailure(e, MyApp.getInstance().getResources().getString(R.string.unknown_error));
						}else{
							callback.onFailure(e, Global.error());
						}
					}
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
					callback.onFailure(e1,Global.error());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					printRequest(call.request(),null,fParam);
					if (callback != null) {
						// string() can throw IOException while reading, which the catch turns into
						// onFailure.
						callback.onSuccess(response.body().string());
					}
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFailure(e,Global.error());
				}
			}
		});
	}

	/**
	 * post请求数据至服务器
	 * @param url
	 * @param param
	 * @param callback
	 */
	private void post(String url, Param param, final AlmasRequastCallback callback)
	{
		// Sends params as a form-urlencoded POST body. A body Gson cannot turn into a SuccessJson,
		// including an empty one, is reported through onFailure by the inner catch. A 401 status
		// queues the login page and still calls onSuccess.
		OkHttpClient client = setHttpsParam(url);
		FormBody.Builder builder = new FormBody.Builder();
		if(param == null)param = new Param();
		param.build(builder);
		final Call call = client.newCall(addHeaders(new Request.Builder()).url(url).post(builder.build()).build());
		final Param fParam = param;
		final long fStart = (new Date()).getTime();
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				printRequest(call.request(),null,fParam);
				try {
					// The callback null check sits inside the listener here, so the delay is spent
					// even when there is no callback.
					new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
						@Override
						public void onTimeUp() {
							if (callback != null) {
								if(!AlmasNetWorkTools.isNetworkAvailable(MyApp.getInstance())){
									callback.onFailure(e, MyApp.getInstance().getResources().getString(R.string.unknown_error));
								}else{
									callback.onFailure(e, Global.error());
								}
							}
						}
					});
				}catch (Exception ex){
					ex.printStackTrace();
					callback.onFailure(ex,Global.error());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String resString = response.body().string();
				printRequest(call.request(), "" + resString, fParam);
				if (callback != null) {
					try {
						new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
							@Override
							public void onTimeUp() {
								try {
									Gson gson = new GsonBuilder()
											.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
											.create();
									SuccessJson successJson = gson.fromJson(resString, SuccessJson.class);
									if (successJson.getStatus() == 401) {
										MyApp.getInstance().getPublicHandler().post(new Runnable() {
											@Override
											public void run() {
												MyApp.getInstance().showLoginPage();
											}
										});
									}
									callback.onSuccess(resString);
								}catch (Exception e) {
									callback.onFailure(e, Global.error());
								}
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
						callback.onFailure(ex,Global.error());
					}
				}
			}
		});
	}

	/**
	 * post请求数据至服务器
	 * @param url
	 * @param param
	 * @param callback
	 */
	private void post(boolean handleLogin,String url, Param param, final AlmasRequastCallback callback)
	{
		// Same form POST as post, except that a 401 opens the login page only when handleLogin is
		// true; otherwise a 401 body goes to onSuccess like any other.
		OkHttpClient client = setHttpsParam(url);
		FormBody.Builder builder = new FormBody.Builder();
		if(param == null)param = new Param();
		param.build(builder);
		final Call call = client.newCall(addHeaders(new Request.Builder()).url(url).post(builder.build()).build());
		final Param fParam = param;
		final long fStart = (new Date()).getTime();

		// Copied into a final local so the anonymous callback can capture it.
		final boolean handleLogin1 = handleLogin;
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				try {
					printRequest(call.request(),null,fParam);
					new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
						@Override
						public void onTimeUp() {
							if (callback != null) {
								if(!AlmasNetWorkTools.isNetworkAvailable(MyApp.getInstance())){
									callback.onFailure(e, MyApp.getInstance().getResources().getString(R.string.unknown_error));
								}else{
									callback.onFailure(e, Global.error());
								}
							}
						}
					});
				}catch (Exception ex){
					ex.printStackTrace();
					callback.onFailure(ex,Global.error());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String resString = response.body().string();
				printRequest(call.request(), "" + resString, fParam);
				if (callback != null) {
					// No try surrounds this WaitAfterSecond; parse errors are caught inside the
					// listener instead.
					new WaitAfterSecond(fStart, WAIT_TIME, new TimeUpListener() {
						@Override
						public void onTimeUp() {
							Gson gson = new GsonBuilder()
									.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
									.create();
							try {
								SuccessJson successJson = gson.fromJson(resString, SuccessJson.class);
								if (handleLogin1 && successJson.getStatus() == 401) {
									MyApp.getInstance().getPublicHandler().post(new Runnable() {
										@Override
										public void run() {
											MyApp.getInstance().showLoginPage();
										}
									});
								}
								callback.onSuccess(resString);
							}catch (Exception e) {
								callback.onFailure(e, Global.error());
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Adds the device headers, the screen size as width*height and the current time in
	 * milliseconds to every request. Authorization is the instance's value when non-empty, else
	 * token_type and access_token from systemConfig joined by a space. If reading those throws,
	 * the request goes out without an Authorization header.
	 */
	private Request.Builder addHeaders(Request.Builder builder){
		builder.addHeader("searialNumber","YOUR_SERIAL_NUMBER");
		builder.addHeader("osType","1");
		builder.addHeader("osVersion","1");
		builder.addHeader("appVersion","");
		builder.addHeader("terminalId","1");
		builder.addHeader("appBuild","1");
		builder.addHeader("parentCategoryId","1");
		builder.addHeader("screenSize",PixelUtils.getScreenWidth()+"*"+PixelUtils.getScreenHeight(MyApp.getInstance()));
		builder.addHeader("appTime",System.currentTimeMillis()+"");
		try {
			if (authorization != null && authorization.length() > 0) {
				builder.addHeader("Authorization", authorization);
			}else{
				builder.addHeader("Authorization",systemConfig.getSystemValue("token_type","") +" "+ systemConfig.getSystemValue("access_token","") );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  builder;
	}
	/**
	 * Uploads the file as a multipart form: an "image" part, restaurant_id from systemConfig,
	 * license_type_id, then one text part per Param entry. param must not be null, because it is
	 * used without a check. The response path skips printRequest and WaitAfterSecond and logs only
	 * the url and the raw body.
	 */
	public void postFile(String url,File uploadFile, int licenseTypeId, Param param, final AlmasRequastCallback callback) {
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("image", uploadFile.getName(), RequestBody.create(MEDIA_TYPE_PNG, uploadFile));
		builder.addFormDataPart("restaurant_id",systemConfig.getSystemValue("restaurant_id",0)+"");
		builder.addFormDataPart("license_type_id",licenseTypeId+"");
		OkHttpClient client = setHttpsParam(url);
		FormBody.Builder formBuilder = new FormBody.Builder();
		param.build(formBuilder);
		for (String key : param.getMap().keySet()) {
			builder.addFormDataPart(key, "" + param.getMap().get(key));
		}
		L.http(url);
		Request request = addHeaders(new Request.Builder()).url(url).post(formBuilder.build()).post(
				builder.build()).build();
		final Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				try {
					if (callback != null) {
						// The failure message here is the generic error text.
						callback.onFailure(e, Global.error());
					}
				}catch (Exception ex){
					ex.printStackTrace();
					callback.onFailure(e,Global.error());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String resString = response.body().string();
				L.http(resString);
				if (callback != null) {
					try {
						Gson gson = new GsonBuilder()
								.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
								.create();
						SuccessJson successJson = gson.fromJson(resString, SuccessJson.class);
						// A 401 shows the login page and still passes the raw body to onSuccess.
						if (successJson.getStatus() == 401) {
							MyApp.getInstance().getPublicHandler().post(new Runnable() {
								@Override
								public void run() {
									MyApp.getInstance().showLoginPage();
								}
							});
							callback.onSuccess(resString);
							return;
						}
						callback.onSuccess(resString);
					} catch (Exception ex) {
						try {
							L.xirin("Exception:"+ex.toString() );
							callback.onFailure(ex,Global.error());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	/**
	 * Run by WaitAfterSecond once the minimum delay has passed.
	 */
	private interface TimeUpListener{
		public void onTimeUp();
	}

	/**
	 * Blocks the calling thread until waitTime has elapsed since startTime, then runs the listener
	 * synchronously inside the constructor.
	 */
	private class WaitAfterSecond{
		private long startTime;
		private long waitTime;
		public WaitAfterSecond(long startTime, long waitTime, TimeUpListener listener){
			this.startTime = startTime;
			this.waitTime = waitTime;
			long endData = (new Date()).getTime();
			// Example: with waitTime 50, a response after 20 ms sleeps 30 ms, and one after 120 ms
			// runs the listener at once; exactly 50 ms takes the sleep branch with a zero sleep.
			long yanshiTime = endData - startTime ;
			L.xirin(yanshiTime+"");
			if( yanshiTime > waitTime){
				listener.onTimeUp();
			}else{
				try {
					// An interrupted sleep is ignored and the listener still runs, possibly early.
					Thread.sleep(waitTime - yanshiTime, 0);
				}catch (Exception ex){

				}

				listener.onTimeUp();
			}
		}
	}



	/**
	 * post请求发送的参数
	 *
	 */
	public static class  Param{

		/**
		 * Insertion order is not kept, so fields come out in HashMap order; a repeated key keeps
		 * only its last value.
		 */
		private HashMap<String,Object> map;

		/**
		 * Returns the live map, so changes made through it show up in later builds and logs.
		 */
		public HashMap<String, Object> getMap() {
			return map;
		}

		public Param(){
			map = new HashMap<String, Object>();
		}

		public Param(String key,Object value){
			this();
			addBody(key,value);
		}

		/**
		 * A null value is stored as the empty string so it is sent as "key=" rather than as the
		 * text "null" that string concatenation would give.
		 */
		public void addBody(String key, Object tempvalue){

			Object value = tempvalue;
			if(value == null)value = "";
			map.put(key,value);
		}

		/**
		 * Fills an OkHttp 2 form builder; both build overloads turn each value into text by string
		 * concatenation.
		 */
		public void build(FormEncodingBuilder builder){
			Set<String> keySet = map.keySet();
			for(String key:keySet){
				builder.add(key,""+map.get(key));
			}
		}
		/**
		 * Used by post, delete and postFile; each key becomes one form field.
		 */
		public void build(FormBody.Builder builder){
			Set<String> keySet = map.keySet();
			for(String key:keySet){
				builder.add(key,""+map.get(key));
			}
		}
		/**
		 * Builds the query string by appending every map entry to the URL. For example, "h/p" with
		 * {a=1} gives "h/p?a=1". Values are URL-encoded, and HashMap iteration order is
		 * unspecified.
		 */
		public String getUrl(String url){
			StringBuilder builder = new StringBuilder(url);
			if(url.endsWith("?")){

			}else{
				builder.append("?");
			}
			Set<String> keySet = map.keySet();
			for(String key:keySet){
				builder.append(key+"="+Uri.encode(""+map.get(key))+"&");
			}
			// When the url already ends with '&', the trailing '&' from the loop is kept.
			// Otherwise the last character is dropped, which is the final '&' or, with an empty
			// map, the '?' added above.
			if(url.endsWith("&")){

			}else{
				builder.delete(builder.length()-1,builder.length());
			}
			return builder.toString();
		}

	}


}
