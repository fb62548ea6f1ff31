/*
 * An immutable snapshot of ordered url params built with ClientBuilder. build copies the map, so
 * later changes to the builder don't reach a built request, and the returned map rejects edits.
 */
package com.fenvabex.network.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a request; the url params are appended to the url in the order added.
 */
public class HttpRequest {

    private final Map<String, String> urlParams;

    private HttpRequest(Map<String, String> urlParams) {
        this.urlParams = Collections.unmodifiableMap(new LinkedHashMap<>(urlParams));
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public static class ClientBuilder {

        private final Map<String, String> urlParams = new LinkedHashMap<>();

        public ClientBuilder addUrlParams(String key, String value) {
            // Re-adding a key replaces its value but keeps its first position: a=1, b=2, a=3 gives
            // a=3&b=2.
            urlParams.put(key, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(urlParams);
        }
    }
}
