/*
 * Forwards a player event to the game server and turns the server's reply into an SDK log report.
 * On the UI thread it parses msg, then posts its fields plus os=1 to AppActivity.login_url. In the
 * asynchronous OkHttp callback it reads the reply's type to choose one of five SDK event ids. Type
 * 1 sends an empty map. Types 2 to 5 send the same role fields, differing in the event id and, for
 * types 2 and 3, in a fixed guild text. handle returns an empty string before any of this
 * completes.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.norteria.jsdk.UnionJSDK;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class HandleReport implements IHandler
{
    @Override
    public String handle(AppInterface _app, final String cmd, final String msg,
            String callback) throws Exception {
        _app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A msg that is not valid JSON throws here, is caught at the bottom, and no
                    // request is sent. Missing keys come back from optString as empty strings and
                    // are posted as they are.
                    JSONObject jsonObject = new JSONObject(msg);
                    String guildname = jsonObject.optString("guildname");
                    String create_time = jsonObject.optString("create_time");
                    String account = jsonObject.optString("account");
                    String money =jsonObject.optString("money");
                    String server_real = jsonObject.optString("server_real");
                    String balance = jsonObject.optString("balance");
                    String type = jsonObject.optString("type");
                    String actorid = jsonObject.optString("actorid");
                    String actorname = jsonObject.optString("actorname");
                    // Falls back to the account when actorname is absent or empty. For example,
                    // account "a1" with no actorname posts actorname=a1.
                    if ("".equals(actorname)){
                        actorname = account;
                    }
                    String level = jsonObject.optString("level");
                    String vip_level = jsonObject.optString("vip_level");
                    String battle_power = jsonObject.optString("battle_power");
                
                    OkHttpClient client = new OkHttpClient();
                    // 创建请求体
                    FormBody.Builder formBody = new FormBody.Builder();
                    // Each field is posted under the same key it was read from. The only added
                    // field is os, fixed to "1".
                    formBody.add("server_real",server_real);
                    formBody.add("account",account);
                    formBody.add("actorid",actorid);
                    formBody.add("type",type);
                    formBody.add("create_time",create_time);
                    formBody.add("money",money);
                    formBody.add("guildname",guildname);
                    formBody.add("balance",balance);
                    formBody.add("actorname",actorname);
                    formBody.add("level",level);
                    formBody.add("vip_level",vip_level);
                    formBody.add("battle_power",battle_power);
                    formBody.add("os","1");
                    // 通过请求体构建请求
                    final Request request =new Request.Builder()
                        .url(AppActivity.login_url)
                        .post(formBody.build())
                        .build();
                    // enqueue returns at once. OkHttp runs the callbacks on a background thread,
                    // so the UnionJSDK calls below run off the UI thread.
                    client.newCall(request).enqueue(new Callback() {
                        // A network failure is dropped: no event is reported and nothing is
                        // logged.
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }
                
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The whole body is read as one string. A body that is not JSON fails
                            // in the next step and is handled by the catch at the end.
                            String data=response.body().string();
                            try { 
                                JSONObject login = new JSONObject(data);
                                // Only the reply's values are reported below; none of the fields
                                // parsed from msg reach the SDK.
                                String server_name = login.optString("server_name");
                                
                                String typep =login.optString("type");
                                String actornamep =login.optString("actorname");
                                String guildnamep =login.optString("guildname");
                                String balancep =login.optString("balance");
                                String create_timep =login.optString("create_time");
                                String actoridp =login.optString("actorid"); 
                                String levelp =login.optString("level");
                                // The reply's num is what gets reported as server_id.
                                String nump =login.optString("num");
                                String vip_levelp =login.optString("vip_level");
                                String battle_powerp =login.optString("battle_power");
                                String moneyp =login.optString("money");  
                                // One map serves every branch. Because typep holds one value, at
                                // most one branch fills and sends it.
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Type 1 reports event 873 with a fresh empty map, ignoring every
                                // reply field. A typep outside "1" to "5", including an empty one,
                                // reports nothing.
                                if (typep.equals("1")){
                                    HashMap<String, String> event = new HashMap<String, String>();
                                    UnionJSDK.getInstance().logReport(AppInterface.getActivity(), 873,event);
                                }   
                            
                                if (typep.equals("2")){
                                    // create_time must parse as an int. An empty, non-numeric or
                                    // out-of-range value throws NumberFormatException, which is
                                    // caught below, so no report is sent.
                                    // The modulo only changes Integer.MAX_VALUE itself: 2147483647
                                    // becomes 0, while 1700000000 stays 1700000000.
                                    int time = Integer.parseInt(create_timep)%Integer.MAX_VALUE;
                                    map.put("role_id",actoridp);
                                    map.put("role_name",actornamep);
                                    map.put("server_id",nump);
                                    map.put("server_name",server_name);
                                    // Server_created_at is sent as an empty string in every
                                    // branch.
                                    map.put("Server_created_at","");
                                    map.put("level",levelp);
                                    map.put("balance",balancep);
                                    // Types 2 and 3 always send the fixed guild text 无工会, whatever
                                    // guildname the reply holds.
                                    map.put("guild","无工会");
                                    map.put("vip_level",vip_levelp);
                                    map.put("battle_power",battle_powerp);
                                    map.put("total_recharge",moneyp);
                                    // Type 2 reports event id 141, and the map is handed to
                                    // logReport as built.
                                    UnionJSDK.getInstance().logReport(AppInterface.getActivity(),141,map);
                                }
                                if (typep.equals("3")){  
                                    // As in type 2, a create_time that does not parse stops this
                                    // branch before the map is filled, so no report goes out.
                                    int time = Integer.parseInt(create_timep)%Integer.MAX_VALUE;
                                    map.put("role_id",actoridp);
                                    map.put("role_name",actornamep);
                                    map.put("server_id",nump);
                                    map.put("server_name",server_name);
                                    map.put("Server_created_at","");
                                    map.put("level",levelp);
                                    map.put("balance",balancep);
                                    map.put("guild","无工会");
                                    map.put("vip_level",vip_levelp);
                                    map.put("battle_power",battle_powerp);
                                    map.put("total_recharge",moneyp);
                            
                                    // Type 3 carries the same fields as type 2, reported under
                                    // event id 353.
                                    UnionJSDK.getInstance().logReport(AppInterface.getActivity(),353,map);
                                }
                            
                                // Types 4 and 5 send the reply's own guildname instead of the
                                // fixed text.
                                if (typep.equals("4")){
                                    int time = Integer.parseInt(create_timep)%Integer.MAX_VALUE;
                                    map.put("role_id",actoridp);
                                    map.put("role_name",actornamep);
                                    map.put("server_id",nump);
                                    map.put("server_name",server_name);
                                    map.put("Server_created_at","");
                                    map.put("level",levelp);
                                    map.put("balance",balancep);
                                    // An empty guildname from the reply is passed through
                                    // unchanged.
                                    map.put("guild",guildnamep);
                                    map.put("vip_level",vip_levelp);
                                    map.put("battle_power",battle_powerp);
                                    map.put("total_recharge",moneyp);
                            
                                    // Type 4 reports event id 634.
                                    UnionJSDK.getInstance().logReport(AppInterface.getActivity(),634,map);
                                }
                            
                                if (typep.equals("5")){
                                    int time = Integer.parseInt(create_timep)%Integer.MAX_VALUE;
                        
                                    map.put("role_id",actoridp);
                                    map.put("role_name",actornamep);
                                    map.put("server_id",nump);
                                    map.put("server_name",server_name);
                                    map.put("Server_created_at","");
                                    map.put("level",levelp);
                                    map.put("balance",balancep);
                                    map.put("guild",guildnamep);
                                    map.put("vip_level",vip_levelp);
                                    map.put("battle_power",battle_powerp);
                                    map.put("total_recharge",moneyp);
                            
                                    // Type 5 carries the same fields as type 4, reported under
                                    // event id 214.
                                    UnionJSDK.getInstance().logReport(AppInterface.getActivity(),214,map);
                                }
                            } catch (JSONException | NumberFormatException e) {
                                // A reply that is not valid JSON, or whose create_time is not an
                                // int, is only logged; no event is reported.
                                Log.i("sn1",e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Only a failure to parse msg reaches here, so no request has been sent.
                    e.printStackTrace();
                }
            }
        });
        // Returns immediately. The request and any report happen later on other threads.
        return "";
    }
}
