package paas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 服务类公共基类：签名并发送请求
 */
public class Common {

    protected String appKey;

    protected String secretKey;

    protected String requestDomain;

    /**
     * API path module/action, set by createFunName and read by request.
     */
    protected String funName;


    /**
     * 由调用方法的栈帧生成接口路径，trace[1] 为该 API 方法
     */
    protected void createFunName(StackTraceElement[] trace) {
        String className = trace[1].getClassName();
        String module = className.substring(className.lastIndexOf('.') + 1).toLowerCase();

        StringBuilder action = new StringBuilder();
        for (char c : trace[1].getMethodName().toCharArray()) {
            if (Character.isUpperCase(c)) {
                action.append('-').append(Character.toLowerCase(c));
            } else {
                action.append(c);
            }
        }
        this.funName = module + "/" + action;
    }


    /**
     * 生成带 app_id、signed_at、sign 的请求参数，param 不变
     */
    protected HashMap<String, Object> getRealParam(HashMap param) throws Exception {
        HashMap<String, Object> apiParam = new HashMap<String, Object>(param);
        apiParam.put("app_id", this.appKey);
        apiParam.put("signed_at", System.currentTimeMillis() / 1000);

        // document is the local file path of Document.create and is not signed.
        StringBuilder text = new StringBuilder(this.secretKey);
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(apiParam).entrySet()) {
            if (false == "document".equals(entry.getKey())) {
                text.append(entry.getKey()).append(String.valueOf(entry.getValue()));
            }
        }
        text.append(this.secretKey);

        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b & 0xff));
        }
        apiParam.put("sign", sign.toString());

        return apiParam;
    }


    /**
     * POST 请求接口，返回响应内容
     */
    protected String request(HashMap<String, Object> apiParam) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String contentType;

        if (apiParam.containsKey("document")) {
            String boundary = "----paas" + System.currentTimeMillis();
            contentType = "multipart/form-data; boundary=" + boundary;
            for (Map.Entry<String, Object> entry : apiParam.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"").getBytes("UTF-8"));
                if ("document".equals(entry.getKey())) {
                    File file = new File(entry.getValue().toString());
                    body.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    body.write(Files.readAllBytes(file.toPath()));
                } else {
                    body.write(("\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            for (Map.Entry<String, Object> entry : apiParam.entrySet()) {
                if (body.size() > 0) {
                    body.write('&');
                }
                body.write((URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).getBytes("UTF-8"));
            }
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(this.requestDomain + this.funName).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();

        InputStream in = conn.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            answer.write(buffer, 0, n);
        }
        in.close();

        return answer.toString("UTF-8");
    }
}
