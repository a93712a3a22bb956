package com.y.shopmallproject.shop.util.JsonParse;

import java.lang.reflect.Type;

public interface DataParserInterface<T> {
    /**
     * Json 转换成对应的Bean
     *
     * @param json
     * @return 对应的Bean
     */
    public abstract T parseToObject(String json);

    /**
     * Bean 转换成Json
     *
     * @param obj
     * @return Json 对应的Bean
     */
    public abstract String parseToData(T obj);

    /**
     * 当前Bean的Type
     *
     * @return
     */
    public Type getType();
}
