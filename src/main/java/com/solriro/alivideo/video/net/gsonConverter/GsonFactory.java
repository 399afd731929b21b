/*
 * Builds a new lenient Gson on each call, with adapters from the DefaultAdapter classes for int,
 * long, double and boolean, boxed and primitive, and for String. Compared with the Gson built by
 * CustomConverterFactory.create, it also covers String and boolean and sets leniency on the Gson
 * itself.
 */
package com.solriro.alivideo.video.net.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solriro.zennelia.common.gsonConverter.BooleanDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.DoubleDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.IntegerDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.LongDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.StringDefaultAdapter;

public class GsonFactory {

    public static Gson createGson() {
        GsonBuilder createBuilder = new GsonBuilder();
        return createBuilder
                .setLenient()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                .registerTypeAdapter(long.class, new LongDefaultAdapter())
                .registerTypeAdapter(String.class, new StringDefaultAdapter())    //自定义的类型适配器;
                .registerTypeAdapter(boolean.class, new BooleanDefaultAdapter())
                .registerTypeAdapter(Boolean.class, new BooleanDefaultAdapter())
                .create();    //创建解析器;
    }
}
