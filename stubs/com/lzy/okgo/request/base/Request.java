// Stand-in for OkGo's base Request (the OkGo library is not served): the url and headers of a task.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpHeaders;
import java.io.Serializable;

public class Request<T, R extends Request> implements Serializable {
    public String url;
    public HttpHeaders headers = new HttpHeaders();
}
