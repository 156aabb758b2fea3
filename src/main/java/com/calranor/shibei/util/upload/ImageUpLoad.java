/*
 * Uploads one file as a hand-built multipart/form-data POST and returns the server-side path from
 * the JSON reply. The body is three pieces written in order: a part header, the raw file bytes,
 * and a closing boundary. Both header and boundary are prepared as byte arrays first, so the exact
 * body length can be declared before streaming. After a 200 status the reply is read, decrypted
 * when Constants.isEncode is set, and parsed. Each failure path logs and returns null, and the
 * connection is disconnected in finally on every path.
 */
package com.calranor.shibei.util.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.RSAUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

/**
 * 图片上传
 */
public class ImageUpLoad {

    private static final String TAG = "ImageUpLoad";
    private static final String LINE_END = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 以 multipart/form-data 把文件 POST 到服务器的 uploadImageUrl 接口（字段名 file，文件名 fileName），
     * 请求头与 HttpHelper 相同（ACCESS_TOKEN、mac、imei）。服务器返回 {"state":1,"data":"/路径"}，
     * 成功时返回 data 里的服务器相对路径（调用方在前面拼 Constants.SERVER_URL()），
     * 文件不存在、网络错误或 state 不为 1 时返回 null。
     * 这是阻塞调用，只能在工作线程里用。
     */
    public static String uploadBigFileMethod(File file, ShareUtils shareUtils, String fileName,
            Context context) {
        if (file == null || !file.isFile()) {
            LogUtil.e(TAG, "no file to upload: " + file);
            return null;
        }
        // The same boundary string must appear in the Content-Type header, the part header and the
        // tail, or the server cannot split the body.
        String boundary = "----shibei" + System.currentTimeMillis();
        // The type is guessed from fileName's extension, so "a.jpg" gives image/jpeg, while a name
        // with an unknown extension gets the generic binary type.
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        // The empty line (two CRLFs in a row) separates the part's headers from the file bytes
        // that follow.
        byte[] head = ("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END
                + "Content-Type: " + mimeType + LINE_END
                + LINE_END).getBytes(UTF_8);
        // The leading CRLF ends the file data, and the trailing "--" after the boundary marks the
        // end of the whole multipart body.
        byte[] tail = (LINE_END + "--" + boundary + "--" + LINE_END)
                .getBytes(UTF_8);

        String url = Constants.SERVER_URL() + PropUtil.getProperty("uploadImageUrl")
                + "?vercode=" + Constants.API_VERCODE;
        LogUtil.i(TAG, url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // Missing token, MAC or IMEI values are sent as empty headers instead of being left
            // out.
            conn.setRequestProperty("ACCESS_TOKEN", valueOf(shareUtils.getAccessToken()));
            conn.setRequestProperty("mac", valueOf(shareUtils.getMAC()));
            conn.setRequestProperty("imei", valueOf(shareUtils.getIMEI()));
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The body length is known in advance, so it is sent with a Content-Length rather than
            // in chunks.
            conn.setFixedLengthStreamingMode((int) (head.length + file.length() + tail.length));

            // In fixed-length mode the bytes written below must add up exactly to head, file and
            // tail lengths, or the connection rejects the write or the close.
            OutputStream out = conn.getOutputStream();
            out.write(head);
            InputStream fileIn = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = fileIn.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                fileIn.close();
            }
            out.write(tail);
            out.flush();
            out.close();

            // This call blocks until the status line arrives, and any non-200 status returns null
            // without reading the body.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "upload failed, http " + code);
                return null;
            }
            String reply = readAll(conn.getInputStream());
            // The reply is decoded the same way HttpHelper decodes its replies.
            if (Constants.isEncode) {
                try {
                    // If decryption throws, the stack trace is printed and the undecrypted text is
                    // parsed as is.
                    reply = RSAUtils.decryptByPrivateKey(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i(TAG, reply);
            JSONObject json = JSON.parseObject(reply.trim());
            // A reply without a state field reads as 0 and counts as refused, and a reply that is
            // not JSON throws and is caught below.
            if (json == null || json.getIntValue("state") != 1) {
                LogUtil.e(TAG, "upload refused: " + reply);
                return null;
            }
            // This is null when the reply has no data field, the same as a failed upload for the
            // caller.
            return json.getString("data");
        } catch (Exception e) {
            // IOException from the transport, or a reply that is not JSON.
            LogUtil.e(TAG, "upload error: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are collected before UTF-8 decoding, so a multi-byte character split
            // across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
