/*
 * Decodes every Retrofit response body into the requested type with Gson. As a side effect, it
 * copies a top-level server_time value into the static HttpConstants.server_time. The factory
 * gives each call a JsonResponseBodyConverter that holds the shared Gson and the target type.
 */
package cn.misatix.data.http.core.http.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import cn.misatix.data.http.core.config.HttpConstants;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应的 JSON 转成声明的类型；响应里带 server_time 时记下服务器时间
 */
public class JsonConverterFactory extends Converter.Factory {

    public Gson gson;

    public static JsonConverterFactory create() {
        return new JsonConverterFactory(new Gson());
    }

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This returns a converter for every type, so when this factory is asked first, no later
        // factory is consulted for response bodies.
        return new JsonResponseBodyConverter<>(gson, type);
    }

    public static class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public Gson gson;
        public Type type;

        public JsonResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body once, and the parsed tree is used both for the
                // server_time check and for the Gson mapping.
                JsonElement element = JsonParser.parseString(value.string());
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // 服务器时间（秒），用来判断会员是否过期
                    if (object.has("server_time") && object.get("server_time").isJsonPrimitive()) {
                        // The isJsonPrimitive check keeps JSON null, objects and arrays away from
                        // getAsLong. Every response carrying the field overwrites the value,
                        // whichever endpoint it came from.
                        HttpConstants.server_time = object.get("server_time").getAsLong();
                    }
                }
                return gson.fromJson(element, type);
            } finally {
                // Closing in finally releases the body even when parsing or mapping throws.
                value.close();
            }
        }
    }
}
