/*
 * Installs itself as the process-wide uncaught exception handler and, in the same init call, sets
 * up the shared HTTP client, LitePal, device identifiers, the channel and the third-party SDK
 * startup. An interceptor on the shared OkHttpUtils client rebuilds the form bodies of requests to
 * H5 hosts so they also carry appkey, user_id and access_token. On a crash, uncaughtException runs
 * handleException, which fills mInfo with package and Build fields, posts the stack trace and
 * device details to the exception log URL, and shows a toast from its own Looper thread; the
 * process is then killed after four seconds. mContext is only set in init, so init has to run
 * before crash handling or the lifecycle methods at the end.
 */
package com.brivovex.sdk.union.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSBean;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.CountingRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.litepal.LitePal;

import site.leojay.yw.utils.Device;

@SuppressLint("DefaultLocale")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler mInstance;
	// 程序的Context对象
	private Application mContext;
	// 用来存储设备信息
	private Map<String, String> mInfo = new HashMap<String, String>();

	// 用于格式化日期
	private DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		// Double-checked lazy singleton: the outer check skips the lock once an instance exists,
		// and the inner check stops two threads that both passed the outer check from each
		// creating an instance.
		if (mInstance == null) {
			synchronized (CrashHandler.class) {
				if (mInstance == null) {
					mInstance = new CrashHandler();
				}
			}
		}

		return mInstance;
	}

	@SuppressLint("HardwareIds")
    public void init(Application context) {
		// Kept for the crash path: collectErrorInfo, saveErrorInfo, the toast and getApplication
		// all read this field.
		mContext = context;

		// Every request sent through OkHttpUtils passes this interceptor, including the crash
		// upload in saveErrorInfo.
		OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().toString();
                        // Only H5-host URLs are rewritten; any other request goes to chain.proceed
                        // unchanged.
                        if (COMMON_URL.isH5Host(url)) {
                            Log.d(TAG, "qd three add token ");
                            RequestBody body = request.body();
                            String access_token = null;
                            // Either lookup can throw when no user info is available; the
                            // exception is swallowed, so the value stays null and that field is
                            // simply not added.
                            try {
                                access_token = UserManager.getInstance().getUserInfo().getAccessToken();
                            }catch (Exception e) {}
                            String user_id  = null;
                            try {
                                user_id = UserManager.getInstance().getUserInfo().getUid();
                            }catch (Exception e) {}
                            // Copies every existing name/value pair first, then appends the extra
                            // fields, so the request keeps its original parameters.
                            if (body instanceof FormBody) {
                                FormBody formBody = (FormBody) body;
                                FormBody.Builder builder = new FormBody.Builder();
                                for (int i = 0; i < formBody.size(); i++) {
                                    builder.add(formBody.name(i), formBody.value(i));
                                }
                                builder.add("appkey", Util.getYW_APPKEY(context));
                                if (user_id != null )
                                    builder.add("user_id",user_id);
                                if (access_token != null)
                                    builder.add("access_token",access_token);
                                formBody = builder.build();
                                if (url.contains("sdkPackets/rule")) {
                                    com.brivovex.sdk.union.common.Log.d(TAG, formBody.toString());
                                }
                                // Only the body is replaced; the URL and method are kept.
                                request = request.newBuilder().method(request.method(), formBody).build();
                            } else if (body instanceof CountingRequestBody) {
                                Buffer buffer = new Buffer();
                                body.writeTo(buffer);

                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                buffer.copyTo(bos);

                                String content = bos.toString();
                                content = content.trim();
                                // Keeps only the second space-separated token, e.g. "x a=1&b=2"
                                // becomes "a=1&b=2".
                                if (content.contains(" ")) {
                                    content = content.split(" ")[1].trim();
                                }
                                if (content.startsWith("text=")) {
                                    content = content.substring(5).trim();
                                }
                                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                                String[] keyValue = content.split("&");
                                for (String kv : keyValue) {
                                    String key, value;
                                    int cutOff = kv.indexOf("=");
                                    // Cases traced: "k=" gives key "k" and value ""; "flag" gives
                                    // key "flag" and value ""; "a=b=c" splits at the first "="
                                    // into key "a" and value "b=c".
                                    if (kv.endsWith("=") || cutOff < 0) {
                                        // 以"="结尾时去掉"=",没有"="时整段作为键
                                        key = (kv.endsWith("=") ? kv.substring(0, kv.length() - 1) : kv).trim();
                                        value = "";
                                    } else {
                                        key = kv.substring(0, cutOff).trim();
                                        value = kv.substring(cutOff + 1).trim();
                                    }
                                    // Pairs arrive URL-encoded and FormBody encodes again, so they
                                    // are decoded first; for example "a%20b" becomes "a b" before
                                    // FormBody re-encodes it.
                                    formBodyBuilder.add(URLDecoder.decode(key, "utf-8"), URLDecoder.decode(value, "utf-8"));
                                }
                                formBodyBuilder.add("appkey", Util.getYW_APPKEY(context));
                                if (user_id != null )
                                    formBodyBuilder.add("user_id",user_id);
                                if (access_token != null)
                                    formBodyBuilder.add("access_token",access_token);
                                FormBody formBody = formBodyBuilder.build();
                                if (url.contains("sdkPackets/rule")) {
                                    com.brivovex.sdk.union.common.Log.d(TAG, formBody.toString());
                                }
                                request = request.newBuilder().method(request.method(), formBody).build();
                            }
                        }

                        return chain.proceed(request);
                    }
                })
                .build());

        // A failure here is rethrown without its cause and ends init, so LitePal, the handler
        // installation and all later steps are skipped.
        try {
            Device.mdidInit(context);
        } catch (Exception e) {
            throw new RuntimeException("没有装备Mdid的库");
        }

		// The previous default handler is saved before this one replaces it, so uncaughtException
		// can hand unhandled cases back to it.
		LitePal.initialize(context);
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		DeviceInfo.init(context);


        // Stays empty when the status check skips channel reading or the read fails, and that
        // empty value is what CPSBean receives.
        String channelId = "";
        boolean isXiaoMi = false;
        try {
            isXiaoMi = ThirdPartySDKImpl.StatueType.XiaoMi == ThirdPartySDKImpl.StatueType.select(SdkInfo.getInstance().getYsdkStatus(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isXiaoMi) {
            Log.d(TAG, "init: 小米跳过 获取计划号 初始化");
        } else {
            try {
                // Reads the channel packed into the APK by Walle, falling back to "debug" when
                // none is present.
                channelId = WalleChannelReader.getChannel(context.getApplicationContext(), "debug");
                // Stored as YW_JH_CHANNEL in the private NorteriaConfig preferences; apply writes
                // asynchronously.
                SharedPreferences preferences = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("YW_JH_CHANNEL", channelId);
                edit.apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        CpsSDKPlugin.getCpsSDK().applicationInitParams(new CPSBean().setChannelId(channelId));
		// The CPS SDK's OAID request is answered through DeviceInfo, forwarding deviceId, the
		// success flag, oaid and gaid unchanged.
		CpsSDKPlugin.getCpsSDK().initOaid(context, new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
			@Override
			public void oaid(CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
				DeviceInfo.getInstance(context).getDeviceId(new DeviceInfo.DeviceIdGetListener() {
					@Override
					public void result(String deviceId, boolean isResultOk, String oaid, String gaid) {
						stringOaidCallback.oaid(deviceId, isResultOk, oaid, gaid);
					}
				});
			}
		});

		CpsSDKPlugin.getCpsSDK().init(context);

        // Same status value that decided whether the channel read was skipped above.
        int sdkType = SdkInfo.getInstance().getYsdkStatus(context);

		// Both flags are set before getInstance().init so that init sees them.
		ThirdPartySDKImpl.setIsUseThird(SDKManager.getInstance().getSdkStatus(context));
		ThirdPartySDKImpl.setSDKStatus(sdkType);
		ThirdPartySDKImpl.getInstance().init(context);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable; only that case goes to the
		// saved handler, and only if one exists. Every other case, including null with no saved
		// handler, ends the process below.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The four-second pause gives the toast thread and the asynchronous upload time to
				// run before the process dies.
				Thread.sleep(4000L);
			} catch (InterruptedException e) {
				// Logs the original crash rather than the interruption, and exit still follows.
				Log.e(TAG, "error", ex);
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			// Runs after killProcess, which normally ends the process first.
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 收集设备参数信息
		collectErrorInfo();
		// 上传错误日志
		saveErrorInfo("",ex);
		// Toast needs a thread with a Looper, and the crashing thread may be the main thread,
		// which no longer loops, so a fresh thread prepares its own; loop() does not return, so
		// that thread lasts until the process is killed.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Log.e(TAG,"handleException 全局异常",ex);
				// 利用Toast通知用户程序异常
				Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT)
						.show();
				Looper.loop();
			}
		}.start();

		return true;
	}

	/**
	 * 收集程序异常信息
	 * 
	 * @param e
	 */
	private void collectErrorInfo(Throwable e) {
		// Builds frames as "file\tline\tclass\tmethod" joined by "\r\n"; two frames give
		// "{A.java\t10\tA\tf\r\nB.java\t20\tB\tg}".
		String error_msg = e.getMessage();
		StackTraceElement[] stack = e.getStackTrace();
		String stack_str = "{";
		for (int i = 0; i < stack.length; i++) {
			StackTraceElement element = stack[i];
			stack_str += element.getFileName() + '\t'
					+ element.getLineNumber() + '\t' + element.getClassName()
					+ '\t' + element.getMethodName();
			if (i != stack.length - 1) {
				stack_str += "\r\n";
			} else {
				stack_str += "}";
			}
		}
	}

	/**
	 * 收集设备参数信息
	 */
	private void collectErrorInfo() {

		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// An empty or missing versionName is stored as a placeholder text instead.
				String versionName = TextUtils.isEmpty(pi.versionName) ? "未设置版本号"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				mInfo.put("versionName", versionName);
				mInfo.put("versionCode", versionCode);
			}

			// Reads the public static fields of Build; get(null) works because they are static.
			Field[] fields = Build.class.getFields();// 通过反射获取Build类的字段
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					field.setAccessible(true);
					try {
						// A field whose value is null throws NullPointerException in toString; it
						// is caught and logged, and the loop goes on with the next field. Keys are
						// field names, so a later call overwrites the same entries.
						mInfo.put(field.getName(), field.get(null).toString());
					} catch (IllegalAccessException | NullPointerException e) {
						Log.e(TAG, "an error occured when collect crash info", e);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
	}

	/**
	 * 上传错误信息到服务器
	 * 
	 * @param ex
	 */
	public void saveErrorInfo(String type, Throwable ex) {
		// Public so callers can report caught exceptions too; type is prepended to the message,
		// e.g. "pay:" plus "timeout" gives "pay:timeout".
		StringBuffer sb = new StringBuffer();
		Log.e("error_msg",ex.toString());
		// Falls back to toString when the message is null.
		String error_msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		if (!TextUtils.isEmpty(type)) {
			error_msg = type + error_msg;
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The trace and the causes appended below are written into one string, which is sent as
		// the trace field.
		ex.printStackTrace(printWriter);
		
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		long timestamp = System.currentTimeMillis();
		String time = mDateFormat.format(new Date());
		// The report is only sent while external storage is mounted; the crash directory is
		// created under app-specific external storage, but the report is posted, not written
		// there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = mContext.getExternalFilesDir("crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String trace = sb.toString();
			String appkey = SDKManager.getInstance().getAppKey() ;
			String gameVersion = String.valueOf(ApkInfo.getVersionCode(mContext));
			String sdkVersion = SDKManager.getInstance().getSdkVersion();
			String deviceType = AndroidOSInfo.getSystemModel();
			String network = IntenetUtil.getNetwork(mContext);
			String op = AndroidOSInfo.getOperator(mContext);
			String os = "android";
			String osVersion = AndroidOSInfo.getAndroidVersion();
			// Sent through the shared client, so the H5-host interceptor in init also applies if
			// this URL matches; both callbacks are empty, so a failed upload is silently dropped.
			OkHttpUtils.post().url(COMMON_URL.EXCEPTION_LOG)
					.addParams("appkey",appkey)
					.addParams("game_version",gameVersion)
					.addParams("sdk_version",sdkVersion)
					.addParams("device_type",deviceType)
					.addParams("network",network)
					.addParams("op",op)
					.addParams("os",os)
					.addParams("osversion",osVersion)
					.addParams("trace",trace)
					.addParams("msg",error_msg)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
						}

						@Override
						public void onResponse(String s, int id) {
						}
					});
		}

	}

	/**
	 * Forwards base-context attachment to the third-party SDK; like the two methods below, it only
	 * delegates to ThirdPartySDKImpl.
	 */
	public void initAttach(Context base, Application application) {
		ThirdPartySDKImpl.getInstance().initAttach(base, application);
	}

	public void initApplicationTerminate() {
		ThirdPartySDKImpl.getInstance().initApplicationTerminate();
	}

	public void initApplicationOnConfigurationChanged(Application application, Configuration config) {
		ThirdPartySDKImpl.getInstance().initApplicationOnConfigurationChanged(application, config);
	}

	/**
	 * Returns the Application stored by init.
	 */
	public Application getApplication() {
		return mContext;
	}
}
