/*
 * Downloads a client bill to a file, deletes statements, and reports both results to the preview
 * view. downLoadClientBill sends the caller's parameters and then, in a map step, logs the
 * response headers and reads the order number from the x-order-no header. That step rejects
 * unsuccessful or bodiless responses through requireDownloadBody and writes the body to the given
 * file through saveFile. The saved path and the order number travel on as a Tuple2 to openPdfFile.
 * Any failure inside the map is thrown as a RuntimeException that carries either the server's JSON
 * "msg" or the localized download-failed text. delete is a single request whose success calls
 * deleteSuccess.
 */
package net.zennelia.admin.module.customer.presenter;

import androidx.annotation.Nullable;

import com.solriro.zennelia.common.utils.L;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class StatementPreviewPresenter extends BasePresenter<StatementPreviewPresenter.StatementPreviewView> {
    private static final String TAG = "StatementPreview";

    /**
     * Returns an empty string rather than null when the header is absent or empty, so the order
     * number in the result tuple is always a string.
     */
    private String getOrderNoFromHeaders(Response<ResponseBody> response) {
        String orderNo = response.headers().get("x-order-no");
        return (orderNo != null && !orderNo.isEmpty()) ? orderNo : "";
    }

    /**
     * Reads the whole error body and looks for a JSON msg. A null result means there is no usable
     * message, whether the body was null, could not be read or was not JSON.
     */
    private String parseErrorBodyMessage(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            byte[] bytes = errorBody.bytes();
            return tryParseJsonErrorMessage(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打印响应头信息
     */
    private void printResponseHeaders(Response<ResponseBody> response) {
        // Used for logging only; it reads the status and headers but never touches the body.
        L.d(TAG, "=== Response Headers ===");
        L.d(TAG, "Response Code: " + response.code());
        L.d(TAG, "Response Message: " + response.message());
        String headerOrderNo = getOrderNoFromHeaders(response);
        if (headerOrderNo != null) {
            L.d(TAG, "Order No: " + headerOrderNo);
        }
        
        // 打印所有响应头
        Headers headers = response.headers();
        // Walks the headers by index, so a header name that repeats gets its own log line for each
        // value.
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            L.d(TAG, name + ": " + value);
        }
        L.d(TAG, "========================");
    }

    /**
     * Localized download-failure text from ConstantKeyManager, used as the fallback message on
     * every failure path here.
     */
    private String downloadFailedText() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.download_fail);
    }

    /**
     * Rebuilds the full content after one byte has already been consumed: firstByte is written
     * first, then the rest of the stream in 1 KB chunks. For example, a stream holding {"a":1}
     * yields all seven bytes again after its '{' has been read.
     */
    private byte[] readAllBytesStartingWith(int firstByte, BufferedInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(firstByte);
        byte[] tmp = new byte[1024];
        int count;
        while ((count = in.read(tmp)) != -1) {
            out.write(tmp, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * @return 成功时返回响应体；失败时抛出 RuntimeException
     */
    private ResponseBody requireDownloadBody(Response<ResponseBody> response) {
        // For a response outside the success range, the content is in errorBody, and a JSON msg
        // found there takes priority over the generic text.
        if (!response.isSuccessful()) {
            ResponseBody errorBody = response.errorBody();
            String msg = parseErrorBodyMessage(errorBody);
            if (msg != null && msg.length() > 0) {
                throw new RuntimeException(msg);
            }
            throw new RuntimeException(downloadFailedText());
        }

        // A successful response without a body is also treated as a failed download.
        ResponseBody body = response.body();
        if (body == null) {
            throw new RuntimeException(downloadFailedText());
        }

        return body;
    }

    /**
     * @return 成功时返回保存后的绝对路径；失败时抛出 RuntimeException
     */
    private String saveFile(ResponseBody body, File pdfFile) {
        BufferedInputStream input = null;
        FileOutputStream output = null;
        try {
            InputStream contentStream = body.byteStream();
            input = new BufferedInputStream(contentStream);

            // The mark lets the stream rewind after a one-byte peek; the 4096 limit is far above
            // the single byte read before the reset.
            input.mark(4096);
            int firstByte = input.read();
            // An empty body produces no file and fails with the generic text.
            if (firstByte == -1) {
                throw new RuntimeException(downloadFailedText());
            }

            // 检查是否是json格式的错误信息
            if (firstByte == '{') {
                // A body starting with '{' may be a JSON error sent with a success status, so it
                // is buffered in memory whole instead of being streamed.
                byte[] bytes = readAllBytesStartingWith(firstByte, input);
                String jsonMsg = tryParseJsonErrorMessage(bytes);
                if (jsonMsg != null && jsonMsg.length() > 0) {
                    throw new RuntimeException(jsonMsg);
                }
                // 解析失败，将已读数据按文件写入
                output = new FileOutputStream(pdfFile);
                // JSON without a non-empty msg is kept as the file content. It is written from the
                // buffer because the stream has already been drained.
                output.write(bytes);
                output.flush();
                return pdfFile.getAbsolutePath();
            }

            // 非JSON数据，重置流指针并写入文件
            input.reset();
            writeStreamToFile(input, pdfFile);
            return pdfFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(downloadFailedText());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(downloadFailedText());
        } finally {
            // Closes both streams on every path, including the thrown ones; output is still null
            // when the failure happens before a file is opened here.
            FileUtil.closeIO(output, input);
        }
    }

    /**
     * 尝试从字节数组中解析错误信息，如果不是json，则返回null
     */
    private String tryParseJsonErrorMessage(byte[] bytes) {
        // Catches Throwable so that bytes that are not JSON, or cannot be parsed, come back as
        // null instead of failing. An absent or empty msg also yields null.
        try {
            String jsonString = new String(bytes, StandardCharsets.UTF_8);
            String msg = new JSONObject(jsonString).optString("msg", null);
            return (msg != null && msg.length() > 0) ? msg : null;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * 将输入流写入文件
     */
    private void writeStreamToFile(InputStream input, File pdfFile) throws IOException {
        // Copies in 8 KB chunks and closes only the output; the input stays open for the caller,
        // and saveFile closes it.
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(pdfFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } finally {
            FileUtil.closeIO(output, null);
        }
    }

    public void delete(String id) {
        ParamsBuilder params = new ParamsBuilder();
        params.put("id", id);
        Zennelia.getInstance().order().delStatement(params.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<net.zennelia.lib.core.bean.Response>(getView()) {
                    @Override
                    public void onException(String s) {
                        // Failures only show a toast and the view is not told; only a success
                        // calls deleteSuccess.
                        ToastUtils.showShort(s);
                    }

                    @Override
                    public void onResponse(@Nullable net.zennelia.lib.core.bean.Response response) {
                        getView().deleteSuccess();
                    }
                });
    }

    public void downLoadClientBill(HashMap<String, String> params, File pdfFile) {
        ParamsBuilder builder = new ParamsBuilder();
        // The caller's map is copied into the builder as it is, with no defaults added.
        builder.putAll(params);
        Zennelia.getInstance().fileDownLoad().downLoadClientBill(builder.build())
                .map(new RxFunction<Response<ResponseBody>, Tuple2<String, String>>() {
                    @Override
                    public Tuple2<String, String> apply(Response<ResponseBody> response) {
                        // A null response fails with the generic text before any header is read.
                        if (response == null) {
                            throw new RuntimeException(downloadFailedText());
                        }
                        printResponseHeaders(response);
                        // The order number is read before the body is saved, so it can be paired
                        // with the saved path in the tuple.
                        String orderNoFromHeaders = getOrderNoFromHeaders(response);
                        // requireDownloadBody runs before saveFile, so an error response is never
                        // written to the file.
                        return new Tuple2<>(saveFile(requireDownloadBody(response), pdfFile), orderNoFromHeaders);
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Tuple2<String, String>>(getView()) {
                    @Override
                    public void onException(String message) {
                        // Falls back to the download-failed text when the failure carries no
                        // message.
                        String toast = (message == null || message.length() == 0) ? downloadFailedText() : message;
                        ToastUtils.showShort(toast);
                    }

                    @Override
                    public void onResponse(@Nullable Tuple2<String, String> filePath) {
                        // _1 is the absolute path returned by saveFile and _2 is the order number,
                        // which is empty when the header was missing.
                        getView().openPdfFile(filePath._1, filePath._2);
                    }
                });
    }

    public interface StatementPreviewView extends IView {
        void deleteSuccess();

        void openPdfFile(@Nullable String filePath, String orderNoFromHeaders);
    }
}
