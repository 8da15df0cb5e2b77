/*
 * Runs one HTTP request on an AsyncTask background thread and hands the response text to a
 * JSONObjectCallback on the UI thread. The first map supplies "url", "method" and an optional
 * "token". For POST, a second map supplies the body fields. They are sent URL-encoded, or as
 * multipart when the map holds a "file" entry. Each request that is sent also carries network,
 * version and device headers. The result is the body on status 200 and an empty string in every
 * other case.
 */
package com.elveza.tuya.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya.callback.JSONObjectCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * As an AsyncTask, an instance can be executed only once. Pass the request map first and, for
 * POST, the form map second; the String returned by doInBackground reaches onPostExecute.
 */
public class XHttpClient extends AsyncTask<Map<String, Object>, Integer, String> {
    /**
     * Holds the result being built; doInBackground resets it to "" at the start.
     */
    private String json;
    private JSONObjectCallback callback;
    private Activity context;
    protected SharedPreferencesUtils mPrefUtils = null;

    public XHttpClient(Activity context, JSONObjectCallback callback) {
        this.callback = callback;
        this.context = context;
        mPrefUtils = new SharedPreferencesUtils(context, R.string.pref_name);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Map<String, Object>... params) {
        // Only params[0] is read here; params[1] is read only on the POST path.
        Map<String, Object> parameter = params[0];//第一个参数是参数

        String requestUrl = (String) parameter.get("url");//得到url

        Log.d("HttpClient", requestUrl + "");
        String method = (String) parameter.get("method");//得到method

        // Clearing json first means every failure path below returns "" rather than text from an
        // earlier run.
        json = "";
        try {
            //http的参数
            HttpParams httpParameters = new BasicHttpParams();
            //超时设置
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);//连接超时
            // The connection attempt is limited to 15 s and each socket read to 30 s; a timeout
            // throws and ends in the catch block below.
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);//读取超时

            //http client
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);
            client.getParams().setParameter("http.protocol.content-charset", "UTF-8");

            HttpUriRequest request;
            // Any method other than exactly "POST", including null, becomes a GET, so GET
            // parameters must already be in the URL.
            if (!"POST".equals(method)) {
                request = new HttpGet(requestUrl);//Get方式请求
            } else {
                Map<String, Object> parameter2;//第二个是POST参数
                try {
                    // A POST without a second map is dropped: the index error is caught and "" is
                    // returned before anything is sent.
                    parameter2 = params[1];
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return "";
                }
                request = new HttpPost(requestUrl);

                // A non-null "file" entry switches the body to multipart; otherwise every entry
                // becomes a form field.
                File file = (File) parameter2.get("file");

                if (file == null) {
                    // 创建请求的参数列表
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    for (Map.Entry<String, Object> entry : parameter2.entrySet()) {
                        // Null values are skipped and the rest are sent via toString(). For
                        // example, {"page": 2, "q": "a"} becomes page=2&q=a in UTF-8, in the map's
                        // iteration order.
                        if (entry.getValue() != null) {
                            if (entry.getValue() instanceof Integer) {
                                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                            } else {
                                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
                            }
                        }
                    }
                    for (int k = 0; k < nvps.size(); k++) {
                        Log.d("HttpClient", nvps.get(k).getName() + nvps.get(k).getValue());
                    }
                    ((HttpPost) request).setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
                } else {
                    //上传文件
                    fileUpload(request, parameter2, file);
                }
            }
            // The session token header is added only when the first map holds a non-empty "token".
            if (parameter != null && parameter.get("token") != null && parameter.get("token").toString().length() > 0) {
                request.addHeader("x-session-token", (String) parameter.get("token"));
            }
            request.addHeader("network", NetWorkUtil.getCurrentNetworkType(context));
            request.addHeader("version", CommonUtil.getVersionName(context));
            request.addHeader("device", CommonUtil.getPhoneInfo(context));

            // This reaches onProgressUpdate, which here only calls super.
            publishProgress(10);
            HttpResponse response = client.execute(request);

            // 得到执行效果
            int statusCode = response.getStatusLine().getStatusCode();

            // Only status 200 yields a body; any other code, including other 2xx codes, leaves
            // json empty and shows the network-exception toast.
            if (statusCode == 200) {
                json = EntityUtils.toString(response.getEntity(), "UTF-8");
            } else {
                CommonUtil.showNetIconToast(context, context.getString(R.string.network_exception));
                Log.d("HttpClient", json + statusCode);
            }

        } catch (Exception e) {
            // Any exception from building, sending or reading ends here. Reading the body is the
            // last step of the try and assigns json only on success, so json is still "" at this
            // point.
            Log.d("HttpClient", json);
            CommonUtil.showNetIconToast(context, context.getString(R.string.network_exception));
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds a multipart body from the caller's HttpPost request. Every map entry except "file"
     * becomes a UTF-8 text part from its toString(), then the file is added as part "file" with
     * type application/octet-stream.
     */
    private void fileUpload(HttpUriRequest request, Map<String, Object> parameter, File file) {
        //创建multipart请求体
        MultipartEntity multipartEntity = new MultipartEntity();
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            Log.d("HttpClientFile", entry.getKey() + entry.getValue().toString());
            if (!"file".equals(entry.getKey())) {
                try {
                    // An encoding failure skips only this part; the remaining parts are still
                    // added.
                    multipartEntity.addPart(new FormBodyPart(entry.getKey(), new StringBody(entry.getValue().toString(), Charset.forName(HTTP.UTF_8))));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        //添加文件
        multipartEntity.addPart(new FormBodyPart("file", new FileBody(file, "application/octet-stream", HTTP.UTF_8)));
        ((HttpPost) request).setEntity(multipartEntity);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, so the callback always receives the result there,
        // as an empty string on any failure.
        callback.setServerResult(result);
    }

    @Override
    protected void onCancelled() {
        // When the task is cancelled, onPostExecute is not run, so the callback is never called.
        super.onCancelled();
    }

}
