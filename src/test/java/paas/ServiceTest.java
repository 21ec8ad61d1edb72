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

    private static final HashMap id = param("id", "x1");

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

    private static void assertEcho(String api, String answer) {
        assertEquals(success(api, "\"id\":\"x1\""), answer);
    }

    @Test
    public void testAccessTokens() throws Exception {
        Base base = new Base(config);
        assertEcho("base/create-access-token", base.createAccessToken(id));
        assertEcho("base/destory-access-token", base.destoryAccessToken(id));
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
        assertEcho("channel/create", channel.create(id));
        assertEcho("channel/delete", channel.delete(id));
        assertEcho("channel/get-message-num", channel.getMessageNum(id));
        assertEcho("channel/save-user-info", channel.saveUserInfo(id));
        assertEcho("channel/get-message-list", channel.getMessageList(id));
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
        assertEcho("document/delete", document.delete(id));
        assertEcho("document/lists", document.lists(id));
        assertEcho("document/get-document-info", document.getDocumentInfo(id));
        assertEcho("document/get-trans-over-lists", document.getTransOverLists(id));
        assertEcho("document/get-document-ise-info", document.getDocumentIseInfo(id));
    }

    @Test
    public void testDownloads() throws Exception {
        Download download = new Download(config);
        assertEcho("download/pre-to-download", download.preToDownload(id));
        assertEcho("download/pre-to-multi-download", download.preToMultiDownload(id));
        assertEcho("download/get-download-flow", download.getDownloadFlow(id));
    }

    @Test
    public void testRecordings() throws Exception {
        Record record = new Record(config);
        assertEcho("record/create", record.create(id));
        assertEcho("record/delete", record.delete(id));
        assertEcho("record/lists", record.lists(id));
        assertEcho("record/set-trans-code-info", record.setTransCodeInfo(id));
        assertEcho("record/get-stream-flow", record.getStreamFlow(id));
        assertEcho("record/trans-record", record.transRecord(id));
        assertEcho("record/get-record-info", record.getRecordInfo(id));
        assertEcho("record/get-room-use-info", record.getRoomUseInfo(id));
        assertEcho("record/get-room-join-info", record.getRoomJoinInfo(id));
    }

    @Test
    public void testRoomLifecycle() throws Exception {
        Room room = new Room(config);
        assertEquals(success("room/create", ""), room.create(new HashMap()));
        assertEcho("room/disable", room.disable(id));
        assertEcho("room/enable", room.enable(id));
        assertEcho("room/delete", room.delete(id));
        assertEcho("room/lists", room.lists(id));
    }

    @Test
    public void testRoomStreamsAndUsage() throws Exception {
        Room room = new Room(config);
        assertEcho("room/get-push-info", room.getPushInfo(id));
        assertEcho("room/set-trans-code-info", room.setTransCodeInfo(id));
        assertEcho("room/set-record-info", room.setRecordInfo(id));
        assertEcho("room/get-stream-flow", room.getStreamFlow(id));
        assertEcho("room/get-stream-board-band", room.getStreamBoardBand(id));
        assertEcho("room/get-stream-msg", room.getStreamMsg(id));
        assertEcho("room/get-pushing-stream-list", room.getPushingStreamList(id));
        assertEcho("room/get-room-use-info", room.getRoomUseInfo(id));
        assertEcho("room/get-room-join-info", room.getRoomJoinInfo(id));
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
