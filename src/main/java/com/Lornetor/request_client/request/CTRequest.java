/*
 * Builds one HTTP request on top of HttpRequest and keeps its response body and status for later
 * reads. A caller chains setters for method, url, params, headers and timeouts. It then calls
 * execute or executeWithJson, or calls applyMultipart, then addPart, then startMultiPart. Each
 * send path creates a new HttpRequest, applies session-based headers and timeouts, and ends in
 * getBody, which stores the body text and status code. The status helpers ask the live
 * HttpRequest, while code() returns the stored status. The JSON accessors re-parse the stored body
 * on each call and fall back to empty containers when parsing fails.
 */
package com.Lornetor.request_client.request;

import android.os.Build;

import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTRequest {

    /**
     * Each call returns a separate instance, so params, headers and response state are never
     * shared between requests.
     */
    public static CTRequest init(){
        return new CTRequest();
    }

    public enum METHOD {
        GET,
        POST,
        PUT,
        DELETE
    }

    private static final String RESPONSE_MESSAGE = "message";
    private static final String RESPONSE_ERROR = "error";
    private static final String RESPONSE_DATA = "data";
    private static final String RESPONSE_ERROR_DESCRIPTION = "error_description";

    private static final String RESPONSE_DATA_CODE = "code";
    private static final String RESPONSE_ERROR_CODE = "error_code";

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String AUTHORIZATION = "Authorization";
    private static final String DEVICE_ID = "Device-Id";
    private static final String ACCEPT_LANGUAGE = "Accept-Language";
    private static final String CACHE_CONTROL = "Cache-Control";
    private static final String USER_AGENT = "User-Agent";

    /**
     * Stays null until a send path or applyMultipart runs, and prepare sets it back to null; the
     * status helpers and addPart dereference it, so they need a request to exist first.
     */
    protected HttpRequest request = null;
    /**
     * Holds the enum name, for example "POST"; execute switches on it, so method() must be called
     * before execute or the switch gets null.
     */
    private String method;
    private String url;
    /**
     * parseMessage only overwrites this when it finds a field, so a value found by an earlier call
     * stays in place otherwise.
     */
    private String message = "";
    private String response = "";
    private String sId = null;
    private int statusCode;
    /**
     * Both timeouts are in milliseconds, so 60000 is 60 seconds; they are applied only through
     * setTimeout.
     */
    private int readTimeout = 60000;
    private int connectTimeout = 60000;
    private HttpRequest.UploadProgress mProgress = HttpRequest.UploadProgress.DEFAULT;

    /**
     * A HashMap, so the query string built by toQuery follows hash order, not the order of
     * addParam calls.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Caller headers; an Authorization entry here stops addHeaders from adding the session token.
     */
    private Map<String, String> headers = new HashMap<>();

    public CTRequest method(METHOD m) {
        this.method = m.toString();
        return this;
    }

    public CTRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns the stored url, or an empty string when Validation.isNotEmpty rejects it.
     */
    public String url() {
        return Validation.isNotEmpty(url) ? url : "";
    }

    public CTRequest addHeader(String key, String val) {
        headers.put(key, val);
        return this;
    }

    /**
     * putAll replaces existing keys, so a later map or addParam with the same key wins.
     */
    public CTRequest params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public CTRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public CTRequest session(String session) {
        this.sId = session;
        return this;
    }

    public CTRequest readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public CTRequest connectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public CTRequest setProgress(HttpRequest.UploadProgress progress) {
        this.mProgress = progress;
        return this;
    }

    /**
     * Only POST, PUT and DELETE have their own branch; GET and any other value fall to the default
     * case.
     */
    public CTRequest execute() {
        switch (method) {
            case "POST": {
                post();
                break;
            }
            case "PUT": {
                put();
                break;
            }
            case "DELETE": {
                delete();
                break;
            }
            default: {
                get();
                break;
            }
        }
        return this;
    }

    /**
     * Sends the given text as the raw body; the params map is used neither in the body nor in the
     * url on this path.
     */
    public CTRequest executeWithJson(String body) {

        request = new HttpRequest(url, method);
        addHeaders();
        // Set after addHeaders, so application/json replaces any Content-Type the caller added.
        request.header(CONTENT_TYPE, "application/json");
        setTimeout();
        applyForHTTPS();
        request.send(body);

        getBody();

        CLog.e("json param log url : " + url);
        CLog.e("json param log status code : " + request.code());

        return this;
    }

    /**
     * Opens the connection for a multipart upload but sends nothing yet; it must run before any
     * addPart call, and startMultiPart finishes the request.
     */
    public CTRequest applyMultipart() {
        request = new HttpRequest(url, method);
        addHeaders();
        // chunk(0) turns on chunked streaming with the connection's default chunk size, so parts
        // are streamed rather than buffered whole.
        request.chunk(0);
        setTimeout();
        applyForHTTPS();
        request.progress(mProgress);
        return this;
    }

    public CTRequest addPart(String name, String content){
        request.part(name, content);
        return this;
    }

    public CTRequest addPart(String name, File contentFile, String contentType){
        // Uses the file's own name as the part's file name; the overload below takes an explicit
        // file name instead.
        request.part(name, contentFile.getName(), contentType, contentFile);
        return this;
    }

    public CTRequest addPart(String name, String fileName, File contentFile, String contentType){
        request.part(name, fileName, contentType, contentFile);
        return this;
    }

    public CTRequest startMultiPart(){

        // Reading the body through getBody completes the multipart request and stores the
        // response.
        getBody();

        return this;
    }
    /*****************************************************
     *---------------------------------------------------*
     * private methods
     *---------------------------------------------------*
     *****************************************************/

    private void setTimeout() {
        // On releases before Honeycomb the timeouts are not set, so the connection keeps its
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.readTimeout(readTimeout);
            request.connectTimeout(connectTimeout);
        }
    }

    private void get() {
        // The query is appended to the url field itself, so running execute again on the same
        // instance appends a second query.
        url = url + toQuery();
        request = new HttpRequest(url, method);
        addHeaders();
        setTimeout();
        applyForHTTPS();

        getBody();
    }

    private void post() {

        request = new HttpRequest(url, method);
        addHeaders();
        setTimeout();
        applyForHTTPS();
        // form() writes the params as a URL-encoded form body, so POST and PUT do not put params
        // in the url.
        request.form(params);

        getBody();
    }

    private void put() {

        request = new HttpRequest(url, method);
        addHeaders();
        setTimeout();
        applyForHTTPS();
        request.form(params);

        getBody();
    }

    private void delete() {
        url = url + toQuery();
        request = new HttpRequest(url, method);
        addHeaders();
        setTimeout();
        applyForHTTPS();

        getBody();
    }

    /**
     * GET 방식에서 query 붙여주기
     *
     * @return String query
     */
    private String toQuery() {
        // params is set at construction and never reassigned, so in practice the empty map case
        // below decides the result.
        if (params == null) return "";

        try {
            final StringBuilder buffer = new StringBuilder();
            String encoding = "UTF-8";
            for (Map.Entry entry : params.entrySet()) {
                if (buffer.length() > 0) buffer.append('&');
                // URLEncoder turns spaces into '+', which is then rewritten to %20. For example,
                // {"q":"a b+c"} gives "?q=a%20b%2Bc"; a literal plus is already %2B and stays
                // unchanged.
                buffer.append(
                        URLEncoder.encode(entry.getKey().toString(), encoding)
                                .replaceAll("\\+", "%20"))
                        .append('=')
                        .append(
                                URLEncoder.encode(entry.getValue().toString(), encoding)
                                        .replaceAll("\\+", "%20"));
            }
            // With no params the result is "", so no bare "?" is appended.
            String query = buffer.length() > 0 ? "?" + buffer.toString() : "";
            return query;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this fallback to an empty query is not
            // expected to run.
            AppUtils.printStackTrace(e);
            return "";
        }
    }

    /**
     * HTTPS 접속 설정: 기본 인증서 및 호스트 검증을 사용한다.
     */
    private void applyForHTTPS() {
    }

    /**
     * Adds the session Authorization header when the caller gave none, then the caller's headers.
     * Accept-Language, Cache-Control, User-Agent and Device-Id are set after that, so they replace
     * caller entries with the same names.
     */
    private void addHeaders() {

        if (!headers.containsKey(AUTHORIZATION)) {
            // The value is the session token type and access token joined by a space, for example
            // "Bearer abc".
            request.header(AUTHORIZATION, Session.sharedManager().getToken().getTokenType() + " " +
                    Session.sharedManager().getAccessToken());
        }

        request.headers(headers);
        request.header(ACCEPT_LANGUAGE, Session.sharedManager().getLocale());
        request.header(CACHE_CONTROL, "max-age=0");
        // If the http.agent property is unset, the concatenation below starts with the text
        // "null".
        String defaultAgent = System.getProperty("http.agent");
        request.header(USER_AGENT, defaultAgent + " exampleapp_android " + Session.sharedManager().getAppVersion());
        request.header(DEVICE_ID, Session.sharedManager().getDeviceId());
    }

    private void getBody() {
        // The body is read before code(), and both are cached in fields so later calls to code()
        // and the JSON accessors do not touch the connection.
        response = request.body();
        statusCode = request.code();

        CLog.w("request url : " + url);
        CLog.w("response : " + response);
        CLog.w("code : " + statusCode);
    }

    /*****************************************************
     *---------------------------------------------------*
     * public methods
     *---------------------------------------------------*
     *****************************************************/
    public boolean ok() {
        // Maps a connection failure to false instead of throwing; the same pattern is used by the
        // helpers below.
        try {
           return request.ok();
        } catch (HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }
        return false;
    }

    public boolean notFound() {
        try {
            return request.notFound();
        } catch (HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }
        return false;
    }

    public boolean isUnauthorized() {
        try {
            // 401 is compared directly because HttpRequest has no helper for it here.
            return 401 == request.code();
        } catch (HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }

        return false;
    }

    public boolean accepted() {

        boolean flag = false;
        try {

            // 202 Accepted; the flag stays false on any other code or on a connection error.
            if (request.code() == 202) {
                flag = true;
            }

        } catch (HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }

        return flag;
    }

    public int code() {

        // Returns the status cached by getBody, or 0 if no request has been read yet.
        return statusCode;
    }

    public boolean conflict() {

        boolean flag = false;
        try {

            // 409 Conflict.
            if (request.code() == 409) {
                flag = true;
            }

        } catch (HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }

        return flag;
    }

    public boolean created() {

        try {
            // True only for 201 Created.
            return request.created();
        } catch (HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }

        return false;
    }

    /**
     * Sets message with this priority: error.code first, then error_code or error_description,
     * which replace it, then the top-level message, but only while message is still empty. For
     * example, {"error":{"code":"E1234"},"error_code":"","error_description":"bad"} ends as "bad".
     */
    private void parseMessage() {

        try {
            JsonElement element = new JsonParser().parse(response);

            if (element.isJsonObject()) {
                JsonObject root = element.getAsJsonObject();

                if (root.isJsonObject() && root.has(RESPONSE_ERROR)) {

                    if (root.get(RESPONSE_ERROR).isJsonObject()) {

                        JsonObject object = root.get(RESPONSE_ERROR).getAsJsonObject();

                        // Only codes longer than three characters are taken, so "E1234" is used
                        // but a bare "401" is ignored.
                        if (object.has(RESPONSE_DATA_CODE) &&
                                !object.get(RESPONSE_DATA_CODE).getAsString().isEmpty() &&
                                object.get(RESPONSE_DATA_CODE).getAsString().length() > 3) {

                            message = object.get(RESPONSE_DATA_CODE).getAsString();
                        }

                    }
                }

                // A non-empty error_code wins over error_description and over any error.code
                // already stored.
                if (root.isJsonObject() && root.has(RESPONSE_ERROR_CODE) &&
                        !root.get(RESPONSE_ERROR_CODE).getAsString().isEmpty()) {

                    message = root.get(RESPONSE_ERROR_CODE).getAsString();
                } else if (root.isJsonObject() && root.has(RESPONSE_ERROR_DESCRIPTION)) {

                    message = root.get(RESPONSE_ERROR_DESCRIPTION).getAsString();
                }

                // The top-level message is a last fallback, used only when nothing above set a
                // value.
                if (!Validation.isNotEmpty(message) && root.isJsonObject() && root.has(RESPONSE_MESSAGE) &&
                        !root.get(RESPONSE_MESSAGE).getAsString().isEmpty()) {

                    message = root.get(RESPONSE_MESSAGE).getAsString();
                }
            }

        } catch (JsonSyntaxException | HttpRequest.HttpRequestException e) {
            AppUtils.printStackTrace(e);
        }
    }

    public String getMessage() {

        // Falls back to the literal "server_error" when no message could be parsed.
        String input = getPureMessage();
        return !Validation.isNotEmpty(input) ? "server_error" : input;
    }

    public String getPureMessage() {

        // Re-parses the stored body on each call, so the result reflects the current response
        // text.
        parseMessage();

        String input = !Validation.isNotEmpty(message) ? "" : message;
        return input;
    }

    public String getResultString() {

        return response;
    }

    public String getXResourceId() {
        String rId = "";
        try {
            // When the header is absent, get returns null and locations.get throws
            // NullPointerException, which the catch turns into an empty result.
            List<String> locations = request.getConnection().getHeaderFields().get("X-ResourceId");
            // Only the first X-ResourceId value is returned; the loop below only logs all of them.
            rId = locations.get(0);
            for (String location : locations) {
                CLog.e(location);
            }
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
        }
        return !Validation.isNotEmpty(rId) ? "" : rId;
    }

    public JsonObject getResult() {
        JsonObject object;
        try {
            // A body whose root is not a JSON object, such as an array, throws
            // IllegalStateException and yields an empty object.
            object = new JsonParser().parse(response).getAsJsonObject();
        } catch (IllegalStateException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            object = new JsonObject();
        }

        return object;
    }

    /**
     * Gson returns null, not an empty object, when "data" is absent. An empty object comes back
     * only when the body is not JSON or the root or "data" has the wrong type.
     */
    public JsonObject getResultObject() {
        JsonObject object;
        try {
            // The catch turns a non-JSON body or a wrong-typed root or data into an empty object.
            object = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject(RESPONSE_DATA);
        } catch (IllegalStateException | ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            object = new JsonObject();
        }

        return object;
    }

    public JsonArray getResultArray() {
        JsonArray array;
        try {
            // Like getResultObject, this returns null when "data" is absent, and an empty array
            // when the body or its types do not match.
            array = new JsonParser().parse(response).getAsJsonObject().getAsJsonArray(RESPONSE_DATA);
        } catch (IllegalStateException | ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            array = new JsonArray();
        }
        return array;
    }

    public JsonArray getArrayWithoutData() {
        JsonArray array;
        try {
            // For bodies whose root is itself a JSON array rather than an object with a data
            // field.
            array = new JsonParser().parse(response).getAsJsonArray();
        } catch (IllegalStateException | ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            array = new JsonArray();
        }
        return array;
    }

    /**
     * 접속을 끊는다.
     */
    public void disconnect() {

        // Safe to call before any request is built, because of the null check.
        if (request != null) request.disconnect();
    }

    /**
     * 현재 연결을 끊고 요청 객체를 비운다.
     */
    public CTRequest prepare() {

        // Disconnects first, then drops the reference; status helpers then fail until a new send
        // path or applyMultipart creates a request.
        disconnect();
        request = null;
        return this;
    }

}
