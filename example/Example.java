import java.util.HashMap;
import paas.Document;
import paas.Room;

/**
 * 示例：创建房间并上传文档
 * java -cp target/classes example/Example.java REQUEST_DOMAIN APP_ID SECRET_KEY FILE
 */
public class Example {

    public static void main(String[] args) throws Exception {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("request_domain", args[0]);
        config.put("app_id", args[1]);
        config.put("secret_key", args[2]);

        System.out.println(new Room(config).create(new HashMap<String, Object>()));

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("document", args[3]);
        System.out.println(new Document(config).create(param));
    }
}
