/*
 * Uploads an image by POSTing to a fixed API path on the configured host, with the user id as a
 * query parameter and the file and its name as body parameters.
 */
package com.y.baselibrary.app;

import com.y.baselibrary.http.BaseRequestParam;
import com.y.baselibrary.http.BaseResponseBodyDao;

import java.io.File;

public class LibradyApi {
    /*图片上传*/
    public static void uploadFile(int uid, File file, BaseResponseBodyDao dao) {
        new BaseRequestParam("Api/ApiCommon/UpCrowdImg")
                .addQueryIntParameter("uid", uid)
                .addBodyParameter("name", file.getName())
                .addBodyParameter("requst", file)
                .post(dao);
    }
}
