/*
 * Holds one Gson instance, built once in the static block, that the helpers here and JsonCallback
 * share. Its adapters for boxed Integer, Long, Float and Double replace unreadable values with -1,
 * so a string such as "abc" in an Integer field parses as -1 instead of aborting the whole object.
 * The helpers wrap parsing and return null on malformed JSON.
 */
package pay.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {

    public static final Gson gson;

    static {

        // Numbers that cannot be read as the boxed type become -1 instead of failing the parse.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {

            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    // Any exception from the conversion gives -1, whether it is a number format
                    // error or an element that is not a primitive.
                    return json.getAsInt();
                } catch (Exception e) {
                    return -1;
                }
            }
        });

        builder.registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsLong();
                } catch (Exception e) {
                    return -1L;
                }
            }
        });

        builder.registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {
            @Override
            public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsFloat();
                } catch (Exception e) {
                    return -1f;
                }
            }
        });

        builder.registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {
            @Override
            public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsDouble();
                } catch (Exception e) {
                    return -1d;
                }
            }
        });

        gson = builder.create();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Only JsonSyntaxException is turned into null. Any other exception still propagates
            // to the caller.
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Use this overload for generic targets, such as a TypeToken type, which a Class cannot
     * express.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
