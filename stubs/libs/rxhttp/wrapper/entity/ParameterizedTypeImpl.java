// Stands in for rxhttp's ParameterizedTypeImpl (not served): builds a generic type such as MyResponse<T>.
package rxhttp.wrapper.entity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ParameterizedTypeImpl {

    public static Type get(Class<?> rawType, Type... actualTypes) {
        return TypeToken.getParameterized(rawType, actualTypes).getType();
    }
}
