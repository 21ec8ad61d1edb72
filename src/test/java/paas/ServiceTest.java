package paas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.ApiServer;

/**
 * 每个服务类经本地替身服务器调用，校验接口路径与回传参数
 */
public class ServiceTest {

    private static HttpServer server;

    private static HashMap<String, Object> config;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0, "test-app", "test-secret");
        config = config("test-app", "test-secret");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static HashMap<String, Object> config(String appId, String secretKey) {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("request_domain", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
        config.put("app_id", appId);
        config.put("secret_key", secretKey);
        return config;
    }

    private static HashMap param(String key, Object value) {
        HashMap param = new HashMap();
        param.put(key, value);
        return param;
    }

    private static String success(String api, String params) {
        return "{\"code\":200,\"msg\":\"success\",\"data\":{\"api\":\"" + api + "\",\"params\":{" + params + "}}}";
    }

    @Test
    public void testAccessTokens() throws Exception {
        Base base = new Base(config);
        HashMap param = param("third_party_user_id", "u1");
        assertEquals(success("base/create-access-token", "\"third_party_user_id\":\"u1\""), base.createAccessToken(param));
        assertEquals(param("third_party_user_id", "u1"), param);
        assertEquals(success("base/destory-access-token", "\"access_token\":\"t1\""), base.destoryAccessToken(param("access_token", "t1")));
    }

    @Test
    public void testFailedCallbacks() throws Exception {
        assertEquals(success("callback/fail-list", "\"page\":\"2\""), new Callback(config).failList(param("page", 2)));
    }

    @Test
    public void testChatChannels() throws Exception {
        Channel channel = new Channel(config);
        HashMap message = param("channel_id", "c1");
        message.put("body", "你好 a&b=c+d%");
        assertEquals(success("channel/sent", "\"body\":\"你好 a&b=c+d%\",\"channel_id\":\"c1\""), channel.sent(message));
        assertEquals(success("channel/create", "\"name\":\"c\""), channel.create(param("name", "c")));
        assertEquals(success("channel/delete", "\"channel_id\":\"c1\""), channel.delete(param("channel_id", "c1")));
        assertEquals(success("channel/get-message-num", "\"channel_id\":\"c1\""), channel.getMessageNum(param("channel_id", "c1")));
        assertEquals(success("channel/save-user-info", "\"nick_name\":\"n\""), channel.saveUserInfo(param("nick_name", "n")));
        assertEquals(success("channel/get-message-list", "\"channel_id\":\"c1\""), channel.getMessageList(param("channel_id", "c1")));
    }

    @Test
    public void testUploadDocument() throws Exception {
        File file = File.createTempFile("upload", ".pdf");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] {'%', 'P', '\r', '\n', '-', '-', 0, (byte) 0xff});
        HashMap param = param("document", file.getPath());
        param.put("title", "文档");
        assertEquals("{\"code\":200,\"msg\":\"success\",\"data\":{\"api\":\"document/create\",\"params\":{\"title\":\"文档\"},"
                + "\"document\":{\"name\":\"" + file.getName() + "\",\"size\":8}}}", new Document(config).create(param));
    }

    @Test
    public void testDocumentQueries() throws Exception {
        Document document = new Document(config);
        assertEquals(success("document/delete", "\"document_id\":\"d1\""), document.delete(param("document_id", "d1")));
        assertEquals(success("document/lists", "\"page\":\"1\""), document.lists(param("page", 1)));
        assertEquals(success("document/get-document-info", "\"document_id\":\"d1\""), document.getDocumentInfo(param("document_id", "d1")));
        assertEquals(success("document/get-trans-over-lists", "\"page\":\"1\""), document.getTransOverLists(param("page", 1)));
        assertEquals(success("document/get-document-ise-info", "\"document_id\":\"d1\""), document.getDocumentIseInfo(param("document_id", "d1")));
    }

    @Test
    public void testDownloads() throws Exception {
        Download download = new Download(config);
        assertEquals(success("download/pre-to-download", "\"vod_id\":\"v1\""), download.preToDownload(param("vod_id", "v1")));
        assertEquals(success("download/pre-to-multi-download", "\"vod_ids\":\"v1,v2\""), download.preToMultiDownload(param("vod_ids", "v1,v2")));
        assertEquals(success("download/get-download-flow", "\"start_time\":\"2026-12-01\""), download.getDownloadFlow(param("start_time", "2026-12-01")));
    }

    @Test
    public void testRecordings() throws Exception {
        Record record = new Record(config);
        assertEquals(success("record/create", "\"stream_id\":\"s1\""), record.create(param("stream_id", "s1")));
        assertEquals(success("record/delete", "\"vod_id\":\"v1\""), record.delete(param("vod_id", "v1")));
        assertEquals(success("record/lists", "\"page\":\"1\""), record.lists(param("page", 1)));
        assertEquals(success("record/set-trans-code-info", "\"vod_id\":\"v1\""), record.setTransCodeInfo(param("vod_id", "v1")));
        assertEquals(success("record/get-stream-flow", "\"vod_id\":\"v1\""), record.getStreamFlow(param("vod_id", "v1")));
        assertEquals(success("record/trans-record", "\"vod_id\":\"v1\""), record.transRecord(param("vod_id", "v1")));
        assertEquals(success("record/get-record-info", "\"vod_id\":\"v1\""), record.getRecordInfo(param("vod_id", "v1")));
        assertEquals(success("record/get-room-use-info", "\"room_id\":\"r1\""), record.getRoomUseInfo(param("room_id", "r1")));
        assertEquals(success("record/get-room-join-info", "\"room_id\":\"r1\""), record.getRoomJoinInfo(param("room_id", "r1")));
    }

    @Test
    public void testRoomLifecycle() throws Exception {
        Room room = new Room(config);
        assertEquals(success("room/create", ""), room.create(new HashMap()));
        assertEquals(success("room/disable", "\"room_id\":\"r1\""), room.disable(param("room_id", "r1")));
        assertEquals(success("room/enable", "\"room_id\":\"r1\""), room.enable(param("room_id", "r1")));
        assertEquals(success("room/delete", "\"room_id\":\"r1\""), room.delete(param("room_id", "r1")));
        assertEquals(success("room/lists", "\"page\":\"1\""), room.lists(param("page", 1)));
    }

    @Test
    public void testRoomStreamsAndUsage() throws Exception {
        Room room = new Room(config);
        assertEquals(success("room/get-push-info", "\"room_id\":\"r1\""), room.getPushInfo(param("room_id", "r1")));
        assertEquals(success("room/set-trans-code-info", "\"room_id\":\"r1\""), room.setTransCodeInfo(param("room_id", "r1")));
        assertEquals(success("room/set-record-info", "\"room_id\":\"r1\""), room.setRecordInfo(param("room_id", "r1")));
        assertEquals(success("room/get-stream-flow", "\"room_id\":\"r1\""), room.getStreamFlow(param("room_id", "r1")));
        assertEquals(success("room/get-stream-board-band", "\"room_id\":\"r1\""), room.getStreamBoardBand(param("room_id", "r1")));
        assertEquals(success("room/get-stream-msg", "\"room_id\":\"r1\""), room.getStreamMsg(param("room_id", "r1")));
        assertEquals(success("room/get-pushing-stream-list", "\"page\":\"1\""), room.getPushingStreamList(param("page", 1)));
        assertEquals(success("room/get-room-use-info", "\"room_id\":\"r1\""), room.getRoomUseInfo(param("room_id", "r1")));
        assertEquals(success("room/get-room-join-info", "\"room_id\":\"r1\""), room.getRoomJoinInfo(param("room_id", "r1")));
    }

    @Test
    public void testWrongSecretKeyIsRefused() throws Exception {
        assertEquals("{\"code\":401,\"msg\":\"sign error\"}", new Room(config("test-app", "wrong")).create(param("room_id", "r1")));
    }

    @Test
    public void testDocumentCreateChecksDocument() throws Exception {
        Document document = new Document(config);
        assertEquals("文件参数不能为空", assertThrows(Exception.class, () -> document.create(param("title", "t"))).getMessage());
        assertEquals("文件不存在", assertThrows(Exception.class, () -> document.create(param("document", "no/such/file.pdf"))).getMessage());
    }

    @Test
    public void testConfigRequiresAppIdAndSecretKey() {
        HashMap<String, Object> noAppId = config("test-app", "test-secret");
        noAppId.remove("app_id");
        assertEquals("app_id 不能为空", assertThrows(Exception.class, () -> new Channel(noAppId)).getMessage());
        HashMap<String, Object> noSecretKey = config("test-app", "test-secret");
        noSecretKey.remove("secret_key");
        assertEquals("secret_key 不能为空", assertThrows(Exception.class, () -> new Channel(noSecretKey)).getMessage());
    }
}
