package com.jaltatia.spirit.agent.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the objects an XML document is read into. The SAX handler of a document (a builder)
 * calls, for an element named Tag:
 * <ul>
 * <li>at its start tag, <code>startElementTag()</code> of the current object if it has one; the
 * object it returns (a child that knows the current object as its <code>parentObject</code>)
 * becomes the current object;</li>
 * <li>at the end tag of such a child, <code>endElementTag(String)</code> of the child, which hands
 * itself to its parent through {@link #endElement(String, Object, Object)}
 * (<code>endElementTag(Child)</code> of the parent); the parent becomes the current object again;</li>
 * <li>at the end tag of a simple element, <code>setTag(String)</code> of the current object with
 * the element's text.</li>
 * </ul>
 */
public class XMLElement
{
    /**
     * Method name prefixes. The element name is appended as is, so element Heartbeat maps to
     * startElementHeartbeat, endElementHeartbeat and setHeartbeat.
     */
    protected static final String START_ELEMENT = "startElement";
    protected static final String END_ELEMENT = "endElement";
    protected static final String SET = "set";

    /**
     * The element that holds this one; null for the document's root object.
     */
    protected XMLElement parentObject;

    /**
     * default constructor, for a root object
     */
    public XMLElement() {
        super();
    }

    /**
     * constructor that takes the parent xml element
     * @param parentObject parent XMLElement
     */
    public XMLElement(XMLElement parentObject) {
        super();
        this.parentObject = parentObject;
    }

    /**
     * Calls the one-argument method methodName of target with value, e.g.
     * endElement("endElementHeartbeat", parent, heartbeat) calls parent.endElementHeartbeat(heartbeat).
     *
     * @param methodName name of the method to call
     * @param target object whose method is called
     * @param value the argument
     * @return what the method returns
     * @throws XMLParseException if target has no such method or the method fails
     */
    protected Object endElement(String methodName, Object target, Object value) throws XMLParseException {
        if (target == null) {
            throw new XMLParseException("No parent element to take " + methodName);
        }
        // The method is looked up by the runtime class of value, so value must not be null.
        Method method = findMethod(target, methodName, value.getClass());
        if (method == null) {
            throw new XMLParseException(target.getClass().getName() + " has no method " + methodName
                                        + "(" + value.getClass().getName() + ")");
        }
        return invoke(method, target, new Object[] {value});
    }

    /**
     * Start tag of an element: returns the child object this element creates for it, or null if
     * the element is a simple one (or not one of this object's).
     *
     * @param elementName the element's local name
     * @return the new child object or null
     * @throws XMLParseException if creating the child fails
     */
    public Object startChildElement(String elementName) throws XMLParseException {
        // A missing start method is not an error. The element is then treated as simple, and the
        // current object stays current.
        Method method = findMethod(this, START_ELEMENT + elementName, null);
        if (method == null) {
            return null;
        }
        return invoke(method, this, new Object[0]);
    }

    /**
     * End tag of the element this object was created for: returns the parent object, which has
     * taken this one.
     *
     * @param elementName the element's local name
     * @param text the element's text
     * @return the object that becomes current again
     * @throws XMLParseException if this object has no end method for the element
     */
    public Object endChildElement(String elementName, String text) throws XMLParseException {
        // Unlike a missing start method, a missing end method fails the parse.
        Method method = findMethod(this, END_ELEMENT + elementName, String.class);
        if (method == null) {
            throw new XMLParseException(getClass().getName() + " has no method " + END_ELEMENT + elementName + "(String)");
        }
        return invoke(method, this, new Object[] {text});
    }

    /**
     * End tag of a simple element of this object: sets its value through setElementName(String).
     *
     * @param elementName the element's local name
     * @param text the element's text
     * @throws XMLParseException if this object has no setter for the element
     */
    public void setElementValue(String elementName, String text) throws XMLParseException {
        // Element Name calls setName(String) with the text unchanged.
        Method method = findMethod(this, SET + elementName, String.class);
        if (method == null) {
            throw new XMLParseException("Unexpected element " + elementName + " in " + getClass().getName());
        }
        invoke(method, this, new Object[] {text});
    }

    /**
     * Finds a public method by name taking no argument (argType null) or one argument that an
     * argType value can be passed to.
     */
    private static Method findMethod(Object target, String methodName, Class argType) {
        // getMethods gives only public methods, inherited ones included, in no set order. With
        // several matching overloads, the first one found wins.
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class[] params = method.getParameterTypes();
            if (argType == null && params.length == 0) {
                return method;
            }
            // The parameter may be a supertype of argType, so a method taking Object also matches.
            // A primitive parameter never matches.
            if (argType != null && params.length == 1 && params[0].isAssignableFrom(argType)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Every reflection failure comes out as XMLParseException, so callers handle one checked type.
     */
    private static Object invoke(Method method, Object target, Object[] args) throws XMLParseException {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // An XMLParseException thrown by the called method is passed on unwrapped. Any other
            // failure is wrapped with the method name.
            Throwable cause = e.getTargetException();
            if (cause instanceof XMLParseException) {
                throw (XMLParseException) cause;
            }
            throw new XMLParseException(method.getName() + ": " + cause, cause);
        } catch (IllegalAccessException e) {
            throw new XMLParseException(method.getName() + ": " + e.getMessage(), e);
        }
    }
}
