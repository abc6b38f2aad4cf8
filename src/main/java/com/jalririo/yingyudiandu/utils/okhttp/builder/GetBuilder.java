/*
 * Collects a URL, query parameters and headers, then build() turns them into a RequestCall; url
 * must be set before build(), because build parses it.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Builds a GET request: the url with its params as the query, and its headers. */
public class GetBuilder {
    private String url;
    /**
     * Insertion-ordered, so query parameters appear in the order they were added; a repeated key
     * keeps only its latest value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public GetBuilder headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException when url is not a valid http or https URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value under the same name, unlike addHeader.
            request.header(header.getKey(), header.getValue());
        }
        return new RequestCall(request.build());
    }
}
