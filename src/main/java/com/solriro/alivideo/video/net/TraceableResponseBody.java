/*
 * ResponseBody built from text that has already been read, so it can be put back into the OkHttp
 * chain while also carrying the request URL, method and HTTP status for error reporting. The
 * constructor encodes the text once, using the charset from the Content-Type or UTF-8 when none is
 * given. The body is then served from an in-memory buffered source, and its length is the number
 * of encoded bytes.
 */
package com.solriro.alivideo.video.net;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class TraceableResponseBody extends ResponseBody {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String contentTypeValue;
    private final String rawBody;
    private final String url;
    private final String method;
    private final int httpCode;
    private final BufferedSource source;
    private final long contentLength;

    public TraceableResponseBody(String contentTypeValue, String rawBody, String url, String method, int httpCode) {
        this.contentTypeValue = contentTypeValue;
        // A null body becomes an empty string, which gives a zero-length body instead of a failure
        // when encoding.
        this.rawBody = rawBody == null ? "" : rawBody;
        this.url = url;
        this.method = method;
        this.httpCode = httpCode;

        // getCharset goes through contentType(), which only needs contentTypeValue, so this line
        // must stay after that field is assigned.
        byte[] bytes = this.rawBody.getBytes(getCharset());
        this.source = Okio.buffer(Okio.source(new ByteArrayInputStream(bytes)));
        this.contentLength = bytes.length;
    }

    private Charset getCharset() {
        MediaType mediaType = contentType();
        return mediaType == null ? UTF_8 : mediaType.charset(UTF_8);
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return contentTypeValue == null ? null : MediaType.parse(contentTypeValue);
    }

    @Override
    public BufferedSource source() {
        // The same source is returned on every call, so bytes consumed by one reader are no longer
        // available to the next.
        return source;
    }

    public String getRawBody() {
        return rawBody;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
