// Stand-in for the cn.bvin.lib Volley parse error, which no registry serves: carries the body that failed to parse.
package cn.bvin.lib.module.net.volley;

import com.android.volley.VolleyError;

public class JsonParseError extends VolleyError {
    private final String originJson;

    public JsonParseError(String originJson, Throwable cause) {
        super(cause);
        this.originJson = originJson;
    }

    public String getOriginJson() {
        return originJson;
    }
}
