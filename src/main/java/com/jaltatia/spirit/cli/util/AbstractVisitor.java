package com.jaltatia.spirit.cli.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A visitor that dispatches to a method named visit which takes the visited object's class (or a superclass) as input,
 * or to a method named after one of its interfaces. The object is visited before its own accept is called.
 */
public class AbstractVisitor implements Visitor {
    /**
     * Shared by every visitor subclass and keyed by visitor class, then by visited class; HashMap
     * is unsynchronized, so concurrent first lookups race.
     */
    protected static HashMap classToMethods = new HashMap();

    protected Method getMethod(Class c) {
        if (c == null) {
            return null;
        }
        HashMap methods = (HashMap) classToMethods.get(this.getClass());
        if (methods == null) {
            classToMethods.put(this.getClass(), methods = new HashMap(17));
        }
        Method m = (Method) methods.get(c);
        if (m != null) {
            return m;
        }
        Class clazz = this.getClass();
        Class newc = c;
        // First pass: a visit method taking the class itself or its nearest superclass, stopping
        // before Object.
        while ((m == null) && (newc != null) && (newc != Object.class)) {
            try {
                m = clazz.getMethod("visit", new Class[] { newc });
            } catch (NoSuchMethodException e) {
                newc = newc.getSuperclass();
            }
        }
        if (m == null) {
            newc = c;
        }
        // Second pass: a method named after the simple interface name, for example Visitable for
        // a.b.Visitable, taking that interface; super-interfaces are searched through recursion.
        while ((m == null) && (newc != null) && (newc != Object.class)) {
            Class[] interfaces = newc.getInterfaces();
            for (int i = 0; (m == null) && (i < interfaces.length); i++) {
                String method = interfaces[i].getName();
                method = method.substring(method.lastIndexOf('.') + 1);
                try {
                    m = clazz.getMethod(method, new Class[] { interfaces[i] });
                } catch (NoSuchMethodException e) {
                }
                if (m == null) {
                    Method rval = getMethod(interfaces[i]);
                    if (rval != null) {
                        // A match found through recursion is returned without being cached under
                        // c.
                        return rval;
                    }
                }
            }
            newc = newc.getSuperclass();
        }
        // Falls back to visit(Object) only for classes, so recursive interface lookups can keep
        // failing and let the class search continue.
        if (!c.isInterface() && (m == null)) {
            try {
                m = clazz.getMethod("visit", new Class[] { Object.class });
            } catch (Exception e) {
            }
        }
        // Only successful lookups are cached; misses are searched again on every call.
        if (m != null) {
            methods.put(c, m);
        }
        return m;
    }

    /**
     * Top-level entry point for visitor pattern. Simple objects can simply call <code>dispatch(this);</code>
     * to initiate dispatching.
     *
     * @param object a Visitable pre-traversal
     *
     * @throws VisitException if an Exception is thrown by one of the visit methods during visitation.
     */
    public void dispatch(Object object) throws VisitException {
        try {
            // A null object or a missing method ends up as a VisitException through the generic
            // catch.
            Method method = getMethod(object.getClass());
            Object result = method.invoke(this, new Object[] { object });
            // Children are traversed unless the visit method returns Boolean.FALSE; void methods
            // return null and still traverse.
            if (!Boolean.FALSE.equals(result) && (object instanceof Visitable)) {
                callAccept((Visitable) object);
            }
        } catch (InvocationTargetException ex) {
            // Unwraps the reflective wrapper so the visit method's own exception is the cause.
            throw new VisitException(ex.getTargetException());
        } catch (Exception e) {
            throw new VisitException(e);
        }
    }

    /**
     * Catch-all target that makes every non-interface class dispatchable.
     */
    public void visit(Object object) {
    }

    public void callAccept(Visitable v) throws Exception {
        v.accept(this);
    }
}
