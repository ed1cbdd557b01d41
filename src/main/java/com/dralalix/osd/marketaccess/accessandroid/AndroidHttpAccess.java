/*
 * Android Access that makes HTTP requests with Apache HttpClient off the main thread. execute
 * reads the URL, method, parameter name and body from the request map and starts an AccessTask. On
 * a worker thread the task builds a MyTransport, which sends a GET or POST and makes up to three
 * attempts one second apart. The transport parses a 200 response with JSONEntityParser, and the
 * task then shuts the client down. On the main thread, onPostExecute hands the parsed value to
 * postResult, or null on failure, which notifies the observers.
 */
package com.dralalix.osd.marketaccess.accessandroid;

import android.os.AsyncTask;

import com.dralalix.osd.marketaccess.access.EntityParser;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.dralalix.osd.marketaccess.access.parser.JSONEntityParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class AndroidHttpAccess extends NetAccess {
    /**
     * One parser serves both directions: it encodes POST bodies and decodes responses for GET and
     * POST.
     */
    private EntityParser mEntityParser = new JSONEntityParser();
    @Override
    public void execute() {
        Map<String, Object> requestMap = mRequestMap;
        // The URL key is required; if it is missing, toString throws a NullPointerException on the
        // calling thread before any task starts.
        String url = requestMap.get(URL).toString();
        AccessTask aTask = null;
        Object method = requestMap.get(METHOD);
        Object paramName = requestMap.get(PARAM__NAME);
        Object paramBody = requestMap.get(PARAM_BODY);
        // Only an actual Method enum value selects the method; anything else, including the string
        // "POST", falls back to GET.
        if (method instanceof Method) {
            aTask = new AccessTask(url, (Method) method);
        }else{
            aTask = new AccessTask(url, Method.GET);
        }
        // The name and body are passed as params[0] and params[1]. GET sends only the URL and does
        // not turn the body into a query string.
        aTask.execute(paramName, paramBody);
    }

    /**
     * Each instance owns its own client, and AccessTask creates one instance per request and shuts
     * its client down after it. The synchronized blocks therefore only order calls made within one
     * request.
     */
    private class MyTransport {

        public static final String DESC = "descend";
        public static final String ASC = "ascend";

        /**
         * This counts total attempts, not extra retries. Trace: failures move time from 0 to 1 and
         * then to 2, each followed by a one-second pause; the third failure makes time 3, so the
         * error is printed, the loop ends and null is returned.
         */
        private static final int RETRY_TIME = 3;

        /**
         * Both timeouts are in milliseconds: 20 seconds to connect and 20 seconds waiting for
         * data.
         */
        private static final int TIMEOUT_CONNECTION = 20000;
        private static final int TIMEOUT_SOCKET = 20000;

        public static final String UTF_8 = "UTF-8";

        private String url;

        private DefaultHttpClient mClient = new DefaultHttpClient();

        private Method mMethod;

        public MyTransport(String url, Method method) {
            this.url = url;
            mMethod = method;
            mClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_CONNECTION);
            mClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_SOCKET);
        }

        /**
         * Returns the parsed response, or null when every attempt fails.
         */
        public Object call(Object paramName, Object paramBody) throws Exception {
            Object o = null;
            switch (mMethod) {
                case GET:
                    o = sendGet(url);
                    break;
                case POST:
                    o = sendPost(paramName, paramBody);
                    break;
            }
            return o;
        }

        private Object sendGet(String url) throws Exception {
            HttpGet get = new HttpGet(url);
            Object result = null;
            try {
                int time = 0;
                do{
                    try {
                        synchronized (mClient) {
                            HttpResponse rs = mClient.execute(get);
                            // Only status 200 counts as success; any other code, including other
                            // 2xx codes, is handled like an I/O failure and retried.
                            if (rs.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                rs.getEntity().writeTo(bos);
                                result = mEntityParser.byteArray2Response(bos.toByteArray());
                                // Aborting after the body is read releases the connection; break
                                // leaves the do-while without checking the loop condition.
                                get.abort();
                                break;
                            } else {
                                // Reading the body to its end frees the connection for the next
                                // attempt.
                                rs.getEntity().consumeContent();
                                throw new HttpException();
                            }
                        }
                    } catch (HttpException e) {
                        if (++time < RETRY_TIME) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            continue;
                        }
                        e.printStackTrace();
                    } catch (IOException e) {
                        if (++time < RETRY_TIME) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            continue;
                        }
                        e.printStackTrace();
                    }
                }while (time < RETRY_TIME);
                return result;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Object sendPost(Object paramName, Object paramBody) throws Exception {
            // The body passes through the parser first. A Map becomes JSON text plus CR LF, which
            // is then decoded back into a String.
            byte[] bytes = mEntityParser.request2ByteArray(paramBody);
            String strData = new String(bytes, "utf-8");
            HttpEntity httpentity;
            // With a non-empty name, the JSON is sent as one form field. For example, name "data"
            // and body {id=1} send data=%7B%22id%22%3A1%7D%0D%0A. With a null or empty name, the
            // raw JSON is sent with content type application/json.
            if (null != paramName && !paramName.equals("")) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(paramName.toString(), strData));
                httpentity = new UrlEncodedFormEntity(params, UTF_8);
            } else {
                byte[] b = strData.getBytes("UTF-8");
                httpentity = new ByteArrayEntity(b);
                ((ByteArrayEntity) httpentity).setContentType("application/json");
            }
            return _post_JsonObject(url, httpentity);
        }

        public Object _post_JsonObject(String path, HttpEntity httpentity) {
            HttpPost post = new HttpPost(path);
            Object result = null;
            try {
                int time = 0;
                // The entity is attached once, and the same entity is sent on every attempt.
                post.setEntity(httpentity);
                do{
                    try {
                        synchronized (mClient) {
                            HttpResponse rs = mClient.execute(post);
                            if (rs.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                rs.getEntity().writeTo(bos);

                                result = mEntityParser.byteArray2Response(bos.toByteArray());
                                post.abort();
                                break;
                            } else {
                                // Reading the body to its end frees the connection for the next
                                // attempt.
                                rs.getEntity().consumeContent();
                                throw new HttpException();
                            }
                        }
                    } catch (HttpException e) {
                        if (++time < RETRY_TIME) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            continue;
                        }
                        e.printStackTrace();
                    } catch (IOException e) {
                        if (++time < RETRY_TIME) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            continue;
                        }
                        e.printStackTrace();
                    }
                }while (time < RETRY_TIME);
                return result;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @SuppressWarnings("unused")
        private byte[] packgeFile(List<File> mFiles) throws Exception {
            if (null == mFiles || mFiles.isEmpty()) {
                return new byte[] {};
            }
            ByteArrayOutputStream bytein = new ByteArrayOutputStream();
            int fileNumber = mFiles.size();
            writeInt(bytein, fileNumber); // 写入此次文件的数目
            for (int i = 0; i < fileNumber; i++) {
                File file = mFiles.get(i);
                byte[] fileName = file.getName().getBytes("UTF-8");
                writeInt(bytein, fileName.length); // 写入此文件名的长度
                bytein.write(fileName);
                byte[] fileB = readFile(file);
                writeInt(bytein, fileB.length); // 写入此文件的内容的长度
                bytein.write(fileB);
            }
            byte[] b = bytein.toByteArray();
            return b;
        }

        private void writeInt(OutputStream out, int intValue) throws Exception {
            byte[] b = new byte[4];
            // Big-endian order, most significant byte first: for example, 258 is written as 00 00
            // 01 02.
            b[0] = (byte) (intValue >> 24 & 0xFF);
            b[1] = (byte) (intValue >> 16 & 0xFF);
            b[2] = (byte) (intValue >> 8 & 0xFF);
            b[3] = (byte) (intValue & 0xFF);
            out.write(b);
        }

        private byte[] readFile(File pfile) throws Exception {
            // The buffer is sized from available() and filled by a single read call before the
            // stream is closed.
            FileInputStream in = new FileInputStream(pfile);
            int len = in.available();
            byte[] b = new byte[len];
            in.read(b);
            in.close();
            return b;
        }
    }

    /**
     * One task is created per execute call. AsyncTask runs doInBackground on a worker thread and
     * onPostExecute on the main thread.
     */
    private class AccessTask extends AsyncTask<Object, Integer, Object> {

        private String url;
        private Method method;

        public AccessTask(String url, Method method) {
            this.url = url;
            this.method = method;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object o;
            MyTransport ht = new MyTransport(url, method);
            try {
                o = ht.call(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure becomes null, which DataAccess.SendEntity reports through onError as
                // "response map is null!!!".
                o = null;
            } finally {
                // Shutdown runs in finally, so the client's connections are released whether the
                // call succeeded or failed; this transport cannot be used again afterwards.
                ht.mClient.getConnectionManager().shutdown();
            }
            return o;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Because this runs on the main thread, observers such as DataAccess.SendEntity.update
            // run there too, and so does the start of the next queued request.
            AndroidHttpAccess.this.postResult(result);
        }
    }
}
