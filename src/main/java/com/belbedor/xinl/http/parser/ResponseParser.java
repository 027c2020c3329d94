/*
 * Reads an HTTP response into a MyResponse wrapper whose type argument is the parser's target type
 * and logs its code and message. It then returns the data on success, or throws a ParseException
 * that carries the code, the message and the response.
 */
package com.belbedor.xinl.http.parser;

import com.belbedor.xinl.http.HttpResult;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.TypeParser;
import rxhttp.wrapper.utils.Converter;

public class ResponseParser<T> extends TypeParser<T> {


    protected ResponseParser() {
        super();
    }

    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(Response response) throws IOException {

        // types comes from TypeParser; for a target type User, this builds MyResponse<User> for
        // Converter to decode the body into.
        final Type type = ParameterizedTypeImpl.get(MyResponse.class, types);
        MyResponse<T> data = Converter.convert(response, type);

        LogUtil.e("RxHttp-Parser result-code: " + data.getCode());
        LogUtil.e("RxHttp-Parser result-msg: " + data.getMsg());
        T t = data.getData();

        // String results fall back to the message when no data is returned
        if (t == null&&types[0]==String.class){
            t= (T) data.getMsg();
        }
        // Only the success code with non-null data counts as success.
        if (data.getCode() == HttpResult.Code_Success && t != null) {
            return t;
        } else {

            // The code is passed as text, so code 401 becomes "401". A success code with null data
            // of a non-String type also ends here.
            throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
        }
    }
}
