/*
 * Handles document calls: create, delete, list, info lookups and lists of finished transcodes.
 * Only create adds checks, requiring a document entry in the caller's map that names an existing
 * local path before request runs. Every other method just passes the map through getRealParam to
 * request.
 */
package paas;

import java.io.File;
import java.util.HashMap;

/**
 * 文档服务类
 */
public class Document extends Common {

    public Document(HashMap<String, Object> configList) throws Exception {
        if (false == configList.containsKey("app_id")) {
            throw new Exception("app_id 不能为空");
        }
        if (false == configList.containsKey("secret_key")) {
            throw new Exception("secret_key 不能为空");
        }
        this.appKey = configList.get("app_id").toString();
        this.secretKey = configList.get("secret_key").toString();
        if (configList.containsKey("request_domain")) {
            this.requestDomain = (String)configList.get("request_domain");
        } else {
            this.requestDomain = "http://api.vhallyun.com/api/v1/";
        }
    }


    /**
     * 创建文档，参数 document 为本地文件路径，须存在
     */
    public String create(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        // getRealParam runs before the document checks, so it is applied even to a map that is
        // then rejected.
        HashMap<String, Object> apiParam = getRealParam(param);

        // The check reads the caller's original map, not the result of getRealParam; a document
        // key mapped to null passes here but throws NullPointerException at toString below.
        if (false == param.containsKey("document")) {
            throw new Exception("文件参数不能为空");
        }

        File file = new File(param.get("document").toString());
        // exists is also true for a directory, so a path such as /tmp passes this check.
        if (false == file.exists()) {
            throw new Exception("文件不存在");
        }

        return request(apiParam);
    }


    /**
     * 删除文档
     */
    public String delete(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 文档列表
     */
    public String lists(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 获取文档信息
     */
    public String getDocumentInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * 转码完成的文档列表
     */
    public String getTransOverLists(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }


    /**
     * Has the same three steps as getDocumentInfo; only the method name in the stack trace passed
     * on differs between the two.
     */
    public String getDocumentIseInfo(HashMap param) throws Exception {
        createFunName(Thread.currentThread().getStackTrace());

        HashMap apiParam = getRealParam(param);

        return request(apiParam);
    }
}
