// Stand-in for xUtils' RequestParams: the body parameters of a POST, text or File, in order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Body parameters only; xUtils' version also takes headers and query parameters.
 */
public class RequestParams {

    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    boolean hasFile() {
        for (Object value : values) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
