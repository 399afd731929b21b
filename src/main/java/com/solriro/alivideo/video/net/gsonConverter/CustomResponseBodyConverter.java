/*
 * Retrofit response converter that turns a body into T with a lenient Gson reader and reports any
 * read failure before rethrowing it. convert reads the body into a string and parses it again
 * through a JsonReader. If that parse throws an IOException or RuntimeException, it builds a
 * VideoNetExceptionInfo, which takes request details from the body when it is a
 * TraceableResponseBody and adds a masked, truncated body preview. It hands that info to the
 * listener registered on VideoManager.INSTANCE. Once the parse has started, the body is closed
 * whether it succeeds or fails.
 */
package com.solriro.alivideo.video.net.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.solriro.alivideo.manager.VideoManager;
import com.solriro.alivideo.video.net.OnVideoNetExceptionListener;
import com.solriro.alivideo.video.net.TraceableResponseBody;
import com.solriro.alivideo.video.net.VideoNetExceptionInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public CustomResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The body is first cut to 2000 characters for masking, and the masked text is then cut to at
     * most 500 characters for the preview.
     */
    private static final int BODY_PREVIEW_MAX_LENGTH = 500;
    private static final int BODY_CONTENT_MAX_LENGTH = 2000;

    // Truncates the body and masks credential values before it is reported
    private String buildBodyPreview(String body) {
        if (body == null) {
            return "";
        }
        String content = body.length() > BODY_CONTENT_MAX_LENGTH ? body.substring(0, BODY_CONTENT_MAX_LENGTH) : body;
        // Case-insensitive. For quoted JSON values it keeps the key, the colon and the quotes, and
        // replaces only the value: "token":"abc" becomes "token":"***".
        content = content.replaceAll("(?i)(\"(?:authorization|token|accessKeySecret|securityToken|accessKeyId|secret)\"\\s*:\\s*\")[^\"]*(\")", "$1***$2");
        // Covers unquoted forms such as query strings: token=abc&x=1 becomes token=***&x=1. The
        // value stops at &, whitespace, a comma or a closing brace. A quoted pair already masked
        // above is not matched again, because a quote follows the key name rather than = or :.
        content = content.replaceAll("(?i)((?:authorization|token|accessKeySecret|securityToken|accessKeyId|secret)\\s*[=:]\\s*)[^&\\s,}]+", "$1***");
        return content.length() > BODY_PREVIEW_MAX_LENGTH ? content.substring(0, BODY_PREVIEW_MAX_LENGTH) : content;
    }

    private VideoNetExceptionInfo createExceptionInfo(ResponseBody raw, String body, MediaType contentType, Exception ex) {
        String url = null;
        String method = null;
        // When the body is not a TraceableResponseBody, url and method stay null and httpCode
        // stays 0 in the report.
        int httpCode = 0;
        if (raw instanceof TraceableResponseBody) {
            TraceableResponseBody traceable = (TraceableResponseBody) raw;
            url = traceable.getUrl();
            method = traceable.getMethod();
            httpCode = traceable.getHttpCode();
        }
        // bodyLength is the length of the full body string, not of the preview, so a
        // 3000-character body reports 3000 with a 500-character preview.
        return new VideoNetExceptionInfo(
                url,
                method,
                httpCode,
                contentType != null ? contentType.toString() : null,
                body != null ? body.length() : 0,
                buildBodyPreview(body),
                ex.getClass().getName(),
                ex.getMessage(),
                System.currentTimeMillis()
        );
    }

    private String buildLogMessage(VideoNetExceptionInfo info) {
        return "url=" + info.getUrl() +
                ", method=" + info.getMethod() +
                ", httpCode=" + info.getHttpCode() +
                ", contentType=" + info.getContentType() +
                ", bodyLength=" + info.getBodyLength() +
                ", bodyPreview=" + info.getBodyPreview() +
                ", exceptionType=" + info.getExceptionType() +
                ", exceptionMessage=" + info.getExceptionMessage() +
                ", occurTime=" + info.getOccurTime();
    }

    public static String getTimeShort() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    private void reportParseException(ResponseBody raw, String body, MediaType contentType, Exception ex) {
        VideoNetExceptionInfo info = createExceptionInfo(raw, body, contentType, ex);
        String message = buildLogMessage(info);
        OnVideoNetExceptionListener listener = VideoManager.INSTANCE.getNetExceptionListener();
        if (listener != null) {
            // Exceptions from the listener are swallowed, so a failing listener cannot replace the
            // parse exception that convert rethrows.
            try {
                listener.onVideoNetException(info);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is re-encoded with the Content-Type charset
        // (UTF-8 by default). The parser reads those bytes, and the string stays available for the
        // failure report.
        String body = value.string();
        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        InputStream inputStream = new ByteArrayInputStream(body.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        // Lenient mode lets the reader accept input that strict parsing rejects, such as unquoted
        // names or single-quoted strings.
        jsonReader.setLenient(true);
        try {
            return adapter.read(jsonReader);
        } catch (IOException | RuntimeException ex) {
            reportParseException(value, body, contentType, ex);
            throw ex;
        } finally {
            value.close();
        }
    }
}
