/*
 * Builds download URLs for message files and bot media, and wraps HTML message content in a page
 * for display in a web view. File URLs carry a fresh signature from HttpParameterUtils, and type 4
 * selects the bot media endpoint. getUriKey builds the same URL without encoding or signature, so
 * identical inputs always give the same string. htmlEncoding first rewrites relative media src
 * attributes into signed bot media URLs, then places the text between the fixed page header and a
 * footer script that forwards image and video clicks to the host page.
 */
package com.sytenix.oslib.utils;

import android.text.TextUtils;

import com.sytenix.oslib.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUtils {

    /**
     * Each call signs with the current millisecond time, so two calls for the same file return
     * different URLs.
     */
    public static String getUri(String fileKey, String fileName, String provider, boolean isDownload, int type, boolean needDownload) {
        String signature = HttpParameterUtils.generatorSignature();
        String encodedFileKey = fileKey;
        try {
            if (!TextUtils.isEmpty(fileKey)) {
                // Key and name are form-encoded, so spaces become "+". Empty values are left as
                // given, and if encoding throws the raw value is kept. provider is inserted
                // unencoded.
                encodedFileKey = URLEncoder.encode(fileKey, "UTF-8");
            }
        } catch (Exception ignored) {
        }

        String encodedFileName = fileName;
        try {
            if (!TextUtils.isEmpty(fileName)) {
                encodedFileName = URLEncoder.encode(fileName, "UTF-8");
            }
        } catch (Exception ignored) {
        }

        String result;
        // type 4 uses the bot media endpoint; every other type uses the message file endpoint.
        if (type != 4) {
            result = Api.BASE_URL + "/api/app/message/file?fileKey=" + encodedFileKey + "&fileName=" + encodedFileName + "&" + signature;
        } else {
            result = Api.BASE_URL + "/bot_media?fileKey=" + encodedFileKey + "&fileName=" + encodedFileName + "&provider=" + provider + "&isDownload=false&" + signature;
            if (needDownload) {
                // Only when needDownload is true does the URL gain isThumbnail, and its value is
                // taken from isDownload.
                result = result + "&" + "isThumbnail=" + isDownload;
            }
        }
        return result;
    }

    /**
     * Has the same layout as getUri but no encoding and no signature, so the result depends only
     * on its arguments.
     */
    public static String getUriKey(String fileKey, String fileName, String originProvider, boolean isDownload, int type, boolean needDownload) {
        if (type != 4) {
            return Api.BASE_URL + "/api/app/message/file?fileKey=" + fileKey + "&fileName=" + fileName;
        } else {
            String result = Api.BASE_URL + "/bot_media?fileKey=" + fileKey + "&fileName=" + fileName + "&provider=" +originProvider + "&isDownload=false";
            if (needDownload) {
                result = result + "&" + "isThumbnail=" + isDownload;
            }
            return result;
        }
    }

    /**
     * For each tag the first pattern matches, it looks for src values not starting with "http",
     * then URL-encodes each one and rewrites it as a signed bot media URL. The second pattern is
     * case-sensitive.
     */
    public static String handleImageStr(String text, String provider) {
        String REGEX = "<[img|video].*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern p_image = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(text);
        while (m_image.find()) {
            String img = m_image.group();
            String REGEX_src = "src\\s*=\\s*[\"|']?(.*?)([\"|']>|\\s+)";
            Pattern p_src = Pattern.compile(REGEX_src);
            Matcher m_src = p_src.matcher(img);
            // group(1) is the src value and group(2) its terminator, either a quote followed by
            // ">" or whitespace.
            while (m_src.find()) {
                if (m_src.groupCount() >= 2) {
                    String srcStr = m_src.group(0);
                    String imgUrl = m_src.group(1);
                    if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                        try {
                            imgUrl = URLEncoder.encode(imgUrl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {

                        }
                        String imgUri = Api.BASE_URL + "/bot_media?fileKey=" + imgUrl + "&fileName=&provider=" + provider + "&isDownload=false&isThumbnail=false&" + HttpParameterUtils.generatorSignature();
                        // String.replace changes every occurrence of the matched src text in the
                        // whole string. When the terminator ended with ">", that bracket is kept.
                        text = text.replace(srcStr, "src=\"" + imgUri + "\"" + (m_src.group(2).endsWith(">") ? ">" : ""));
                    }
                }
            }
        }
        return text;
    }

    /**
     * The passed HTML has its src values rewritten first, and only then is it wrapped, so the page
     * holds signed URLs.
     */
    public static String htmlEncoding(String html, String provider) {
        StringBuffer buffer = new StringBuffer();
        String text = handleImageStr(html, provider);
        buffer.append(h5Container);
        buffer.append(text);
        buffer.append(h5ContainerEnd);
        return buffer.toString();
    }

    /**
     * Page head and opening body tag: images are stretched to full width and videos get a fixed
     * viewport-based size.
     */
    public static final String h5Container = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "\n" +
            "<head>\n" +
            "  <meta charset=\"utf-8\">\n" +
            "  <meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no, width=device-width,viewport-fit=cover\">\n" +
            "  <meta name=\"format-detection\" content=\"telphone=no, email=no\" />\n" +
            "  <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\" />\n" +
            "  <meta-data android:name=\"android.max_aspect\" android:value=\"ratio_float\" />\n" +
            "  <title>sytenix</title>\n" +
            "  <style type=\"text/css\">\n" +
            "   img{\n" +
            "      width: 100% !important;\n" +
            "   }\n" +
            "   video{\n" +
            "      height: 75vw;\n" +
            "      width: 95vw;\n" +
            "      background-color: #000;\n" +
            "   }\n" +
            "  body{\n" +
            "     display: flex;\n" +
            "     flex-wrap: wrap;\n" +
            "   }" +
            "  </style>\n" +
            "</head>\n" +
            "\n" +
            "\n" +
            "\n" +
            "<body>\n";

    /**
     * The footer script adds a click handler to each img and video that passes the src to
     * sytenix.viewImage or sytenix.videoPlay. Clicks only act if the web view provides an object
     * with that name.
     */
    public static final String h5ContainerEnd =
            "</body>\n"
                    + "<script>\n"
                    + "    var imgs = document.getElementsByTagName(\"img\");\n"
                    + "    for(var i = 0;i<imgs.length;i++){\n"
                    + "        const src = imgs.item(i).getAttribute('src')\n"
                    + "        imgs.item(i).addEventListener('click', () => {\n"
                    + "          sytenix.viewImage(src)\n"
                    + "        })" + "   "
                    + " }\n"
                    + "    var videos = document.getElementsByTagName(\"video\");\n"
                    + "    for(var i = 0;i<videos.length;i++){\n"
                    + "        const src = videos.item(i).getAttribute('src')\n"
                    + "        videos.item(i).addEventListener('click', () => {\n"
                    + "          sytenix.videoPlay(src)\n"
                    + "        })" + "   "
                    + " }\n"
                    + "</script>\n"
                    + "</html>";

}
