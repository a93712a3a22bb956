package com.y.shopmallproject.shop.util.JsonParse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class JSONObjectMutualParser<T> extends TypeToken<T> implements DataParserInterface<T>, Type {
    Gson gson = null;

    public JSONObjectMutualParser() {
        gson = new Gson();
    }

    /**
     * Json 转换成对应的Bean
     *
     * @param json
     * @return 对应的Bean
     */
    @Override
    public T parseToObject(String json) {
        return gson.fromJson(json, getType());
    }

    /**
     * @param json
     * @param clazz 这个Class
     * @return
     */
    public T parseToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Bean 转换成Json
     *
     * @param obj
     * @return Json
     */
    @Override
    public String parseToData(T obj) {
        return gson.toJson(obj);
    }
}
