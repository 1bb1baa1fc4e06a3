/*
 * Asks a remote service whether an anti-addiction reminder is due, and if so shows the SDK prompt.
 * On the UI thread, the handler reads a minute count from the JSON msg. It posts that count,
 * together with the shared AppActivity adult and ID-binding flags, to AppActivity.addiction_url.
 * The asynchronous OkHttp callback then maps the server's ret code to a reminder type. The handler
 * returns an empty string at once, before the request finishes, so the caller never learns the
 * outcome.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.norteria.jsdk.UnionJSDK;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class HandleAddiction implements IHandler
{
    @Override
	public String handle(AppInterface _app, final String cmd, final String msg,
			String callback) throws Exception {
        _app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only players who have not bound an ID card, or who are not marked adult, are
                // checked. Both static fields must be non-null here, since equals is called on
                // them.
                if(AppActivity.is_bind_id.equals("0") || AppActivity.is_adult.equals("0")){
                   try {
                       // A malformed msg throws JSONException, which is caught at the bottom, and
                       // no request is sent. A missing minute key gives an empty string, which is
                       // posted as it is.
                       JSONObject json = new JSONObject(msg);
                       //获得防沉迷时间(分钟)
                       String minute = json.optString("minute");
                       //实例化一个okhttpclient
                       OkHttpClient client = new OkHttpClient();
                       // 创建请求体
                       FormBody.Builder formBody = new FormBody.Builder();
                       formBody.add("minute",minute);
                       formBody.add("is_adult",AppActivity.is_adult);
                       formBody.add("is_bind_id_card",AppActivity.is_bind_id);
                       // 通过请求体构建请求
                       Request request =new Request.Builder()
                               .url(AppActivity.addiction_url)
                               .post(formBody.build())
                               .build();
                       // enqueue returns at once, and OkHttp runs the callbacks below on its own
                       // background thread, not the UI thread.
                       client.newCall(request).enqueue(new Callback() {
                           // A network failure is dropped: no reminder is shown and nothing is
                           // logged.
                           @Override
                           public void onFailure(Call call, IOException e) {
                               
                           }
                           @Override
                           public void onResponse(Call call, Response response) throws IOException {
                               //body的string，就是服务器返回的数据,Json格式
                               String data=response.body().string();
                               try {
                                   // A body that is not JSON lands in the catch below. A reply
                                   // without ret gives an empty string, which matches none of the
                                   // codes.
                                   JSONObject reply = new JSONObject(data);
                                   String ret =reply.optString("ret");
                                   Log.i("调用防沉迷",ret);
                                   // 服务器返回的玩家类型 0-3 对应防沉迷提醒类型 1-4
                                   if(ret.equals("0")){
                                       UnionJSDK.getInstance().showTrigAntiIndulgence(AppInterface.getActivity(), 1, AppActivity.realNameCallback);
                    
                                   }
                                   if(ret.equals("1")){
                                       UnionJSDK.getInstance().showTrigAntiIndulgence(AppInterface.getActivity(), 2, AppActivity.realNameCallback);
                    
                                   }
                                   if(ret.equals("2")){
                                       UnionJSDK.getInstance().showTrigAntiIndulgence(AppInterface.getActivity(), 3, AppActivity.realNameCallback);
                    
                                   }
                                   // The four checks are separate ifs rather than else-ifs.
                                   // Because ret holds one value, at most one prompt fires, and
                                   // any value outside "0" to "3" shows nothing.
                                   if(ret.equals("3")){
                                       UnionJSDK.getInstance().showTrigAntiIndulgence(AppInterface.getActivity(), 4, AppActivity.realNameCallback);
                                   }
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                    
                           }
                       });
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
           }

           });

		// The empty string comes back before the request and any prompt have happened.
		return "";
	}
}
