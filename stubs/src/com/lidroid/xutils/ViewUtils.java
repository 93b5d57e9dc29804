// Stand-in for xUtils' ViewUtils: fills @ViewInject fields from the view tree and @ResInject fields
// from the resources, walking the handler's classes up to the Android ones.
package com.lidroid.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        Resources res = view.getResources();
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                ResInject resInject = field.getAnnotation(ResInject.class);
                Object value = null;
                if (viewInject != null) {
                    value = view.findViewById(viewInject.value());
                } else if (resInject != null) {
                    value = load(res, resInject);
                }
                if (value != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The resource, or null when the id is no resource of that type. */
    private static Object load(Resources res, ResInject inject) {
        try {
            switch (inject.type()) {
                case String:
                    return "string".equals(res.getResourceTypeName(inject.id())) ? res.getString(inject.id()) : null;
                // Only string resources load in this stub, so any other type leaves the field
                // unset, whereas xUtils also loads colors, dimensions, drawables and other types.
                default:
                    return null;
            }
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
