// Stand-in for xUtils 2's ViewUtils: fills @ViewInject fields with findViewById and wires @OnClick/@OnItemClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    public static void inject(Activity activity) {
        injectObject(activity, activity);
    }

    public static void inject(Object target, View root) {
        injectObject(target, root);
    }

    // The source is the root View or the Activity; views are only looked up when an annotation
    // asks for one, so an Activity without annotations keeps its window untouched.
    private static View find(Object source, int id) {
        if (source instanceof View) {
            return ((View) source).findViewById(id);
        }
        return ((Activity) source).findViewById(id);
    }

    private static void injectObject(Object target, Object root) {
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            injectFields(target, root, c);
            injectMethods(target, root, c);
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static void injectFields(Object target, Object root, Class<?> c) {
        for (Field field : c.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = find(root, inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void injectMethods(final Object target, Object root, Class<?> c) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = find(root, id);
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(target, method, v);
                        }
                    });
                }
            }
            OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
            if (onItemClick != null) {
                method.setAccessible(true);
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        call(target, method, parent, view, position, id);
                    }
                };
                for (int id : onItemClick.value()) {
                    View view = find(root, id);
                    if (view == null) {
                        continue;
                    }
                    setOnItemClickListener(view, listener);
                }
            }
        }
    }

    // Lists that wrap an AdapterView (pull-to-refresh views) are not AdapterViews themselves but
    // offer the same setter, so it is looked up by name.
    private static void setOnItemClickListener(View view, AdapterView.OnItemClickListener listener) {
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(listener);
            return;
        }
        try {
            Method setter = view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class);
            setter.invoke(view, listener);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(view.getClass().getName() + " has no setOnItemClickListener", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private static void call(Object target, Method method, Object... args) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, args);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // A checked exception from a handler (e.g. DbException) has nowhere to go in a
            // listener, so it is logged.
            Log.e(TAG, "handler " + method.getName() + " threw", cause);
        }
    }
}
