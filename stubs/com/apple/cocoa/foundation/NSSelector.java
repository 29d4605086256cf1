// Stand-in for Cocoa's NSSelector: a method name, invoked by reflection.
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NSSelector {
    private final String name;
    private final Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public String name() {
        return name;
    }

    // Without parameter types, the first public method with this name and argCount parameters.
    Method method(Object target, int argCount) throws NoSuchMethodException {
        if (parameterTypes != null) {
            return target.getClass().getMethod(name, parameterTypes);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == argCount) {
                return m;
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    public Object invoke(Object target, Object[] args) {
        try {
            return method(target, args.length).invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
