/*
 * Builds the JAXB binding beans of the Event Processor configuration from a SAX event stream,
 * using JavaBeans introspection and reflection rather than a JAXB unmarshaller. Each open element
 * gets a BeanExtractor linked to its enclosing element's extractor through its parent field, and
 * currentExtractor always points at the innermost open element. startElement picks the bean class
 * from the xsi:type attribute or from the parent's property type, then queues the element's
 * attributes. endElement builds the bean from the buffered text and the queued values, hands it to
 * the parent under the element's local name, and pops back to the parent. The root bean is kept
 * for getConfig, which is only meaningful after parsing ends.
 */
package com.jaltatia.spirit.eventprocessor.configuration.sax;

import com.jaltatia.spirit.eventprocessor.ConstructionException;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.ObjectFactory;
import com.jaltatia.spirit.eventprocessor.configuration.jaxb.binding.SPIRITConfigurationType;
import com.jaltatia.spirit.util.Contract;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class provides a SAX based XML unmarshalling class that builds the JAXB binding beans
 * of the Event Processor configuration file.
 *
 */
public class SAXUnmarshaller extends DefaultHandler {

    /** The package containing the JAXB bindings */
    public static final String JAXB_BINDING_DIR = ObjectFactory.class.getPackage().getName() + ".";
    
    /**
     * A simple 2-tuple class used for holding a pair of values as one for storage.
     *
     */
    private static class Pair<T, R> {
        private final T x;
        private final R y;
        
        public Pair(final T x, final R y) {
            this.x = x;
            this.y = y;
        }

        public T getFirst() {
            return x;
        }

        public R getSecond() {
            return y;
        }
    }

    /**
     * The bean extractor is a simple class that makes it easier to build JAXB beans from the SAX parser
     *
     */
    private static final class BeanExtractor<T> {
        /**
         * Introspected once per extractor; getProperty searches its descriptors for every queued
         * name.
         */
        private final BeanInfo beanInfo;
        @SuppressWarnings("unchecked")
        private final Class<T> beanClass;
        /**
         * Stays null until getBean runs, so values can only be queued before that.
         */
        private T bean;
        /**
         * Null only for the root element's extractor, which endElement uses to recognise the root.
         */
        private final BeanExtractor<?> parent;
        /**
         * Name/value pairs from attributes and finished child elements, kept in arrival order and
         * applied to the bean only when getBean is called.
         */
        private final List<Pair<String, Object>> vals;
        
        private BeanExtractor(final Class<T> beanClass, final BeanExtractor<?> parent) throws ConstructionException {
            Contract.requireNotNull(beanClass);
            
            this.vals = new ArrayList<Pair<String, Object>>();
            this.parent = parent;
            
            
            try {
                this.beanClass = beanClass;
                this.beanInfo = Introspector.getBeanInfo(beanClass);
            } catch (final IntrospectionException e) {
                throw new ConstructionException("Could not introspect.", e);
            }
        }

        /** Adds an attribute with a given value to the bean */
        public void addVal(final String name, final Object val) {
            vals.add(new Pair<String, Object>(name, val));
        }

        /**
         * Gets the type of a property in a text format
         *
         * @param valName the name of the property
         * @return the class of the supposed property
         */
        public Class<?> getType(final String valName) {
            // Throws a RuntimeException if the bean has no property matching valName.
            final PropertyDescriptor desc = getProperty(valName);

            final Class<?> propertyType = desc.getPropertyType();
            
            // A list property's descriptor reports only the collection type, not the element type,
            // so the element class is guessed from the name: for valName "rule" it tries the
            // binding package's "ruleType" class, and falls back to String if that class does not
            // exist.
            if (Collection.class.isAssignableFrom(propertyType)) {
                final String guessClass = JAXB_BINDING_DIR + valName + "Type";
                try {
                    return Class.forName(guessClass);
                } catch (final ClassNotFoundException e) {
                    return String.class;
                }
            }
            
            return propertyType;
        }
        

        private PropertyDescriptor getProperty(final String valName) {
            final PropertyDescriptor[] descs = beanInfo.getPropertyDescriptors();
            
            // Names are compared ignoring case, and the first matching descriptor wins.
            for (int i = 0; i < descs.length; i++) {
                if (descs[i].getName().equalsIgnoreCase(valName)) {
                    return descs[i];
                }
            }
            
            throw new RuntimeException("There's no property here...");
        }

        /** Returns the parent extractor */
        public BeanExtractor<?> getParent() {
            return parent;
        }
        
        
        private void insertAttributes() {
            Contract.assertTrue(bean != null);

            // Values are applied in the order they were queued, so a later value for the same
            // single-valued property overwrites an earlier one, while list properties collect
            // every value.
            for (final Pair<String, Object> item : vals) {
                final String name = item.getFirst();
                final Object val = item.getSecond();

                try {
                    final PropertyDescriptor descriptor = getProperty(name);
                    
                    final Class<?> propertyType = descriptor.getPropertyType();
                    
                    // A null property type, which can come from an indexed-only property, is
                    // skipped without setting anything.
                    if (Collection.class.isAssignableFrom(propertyType)) {
                        insertInCollection(descriptor, val);
                    } else if (propertyType == null) {
                        //do nothing
                    } else {
                        final Method writeMethod = descriptor.getWriteMethod();
                        if (int.class.isAssignableFrom(propertyType)) {
                            // The queued value must already be an Integer here; any other type
                            // fails the cast with a ClassCastException.
                            final Integer intValue = (Integer) val;
                            writeMethod.invoke(bean, intValue);
                        } else if (propertyType.isAssignableFrom(Boolean.class)) {
                            Boolean boolValue;
                            final String text = val.toString();
                            if (text.equals("true") || text.equals("1")) {
                                 boolValue = Boolean.TRUE;
                            } else if (text.equals("false") || text.equals("0")) {
                                boolValue = Boolean.FALSE;
                            } else {
                                throw new IllegalArgumentException("non-boolean value \"" + val + 
                                        "\" used for xsd:boolean attribute.");
                            }
                            writeMethod.invoke(bean, boolValue);
                        } else {
                            writeMethod.invoke(bean, val);
                        }
                    }
                } catch (final IllegalAccessException e) {
                    throw new IllegalArgumentException("Cannot access the setter named: " + name, e);
                } catch (final InvocationTargetException e) {
                    throw new IllegalArgumentException("something went wrong when setting the value for " + name, e);
                }
            }
        }

        @SuppressWarnings("unchecked")
        private void insertInCollection(final PropertyDescriptor property, final Object toInsert)
            throws IllegalAccessException,
                IllegalArgumentException, InvocationTargetException {
            // Values are added to the collection returned by the getter, so that collection must
            // be modifiable. If the property has no getter, the value is dropped silently.
            final Method readMethod = property.getReadMethod();
            if (readMethod != null) {
                final Collection coll = (Collection) readMethod.invoke(bean);
                coll.add(toInsert);
            }
        }

        /** Returns a populated bean of the given element */
        public Object getBean(final String chars) {
            Contract.requireNotNull(chars);
            // The bean is created anew on every call, and all queued values are then applied to
            // it, so calling twice gives two separately built beans.
            this.bean = makeBean(chars, beanClass);
            insertAttributes();
            return bean;
        }

        private static <T> T makeBean(final String chars, final Class<T> beanClass) {
            try {
                // The branches are tested in order. String returns the element text itself. An
                // enum is resolved through its static fromValue(String) with the text lower-cased,
                // so "HIGH" becomes fromValue("high"). A collection type becomes a one-element
                // immutable list of the text. int parses the text and throws NumberFormatException
                // if it is not numeric. Any other class is instantiated through its no-argument
                // constructor.
                if (String.class.isAssignableFrom(beanClass)) {
                    return (T) chars;
                } else if (Enum.class.isAssignableFrom(beanClass)) {
                    final Method m = beanClass.getDeclaredMethod("fromValue", String.class);
                    return (T) m.invoke(null, chars.toLowerCase());
                } else if (Collection.class.isAssignableFrom(beanClass)) {
                    return (T) Collections.singletonList(chars);
                } else if (int.class.isAssignableFrom(beanClass)) {
                    return (T) Integer.valueOf(chars);
                } else if (Boolean.class.isAssignableFrom(beanClass)) {
                    // Only "1" is mapped by hand; Boolean.valueOf gives TRUE only for "true" in
                    // any letter case, so "0" or any other text gives FALSE.
                    if (chars.equals("1")) {
                        return (T) Boolean.TRUE;
                    } else {
                        return (T) Boolean.valueOf(chars);
                    }
                } else {
                    return beanClass.newInstance();
                }
            } catch (final IllegalAccessException e) {
                 throw new RuntimeException("Bean has no public empty constructor.", e);
            } catch (final InstantiationException e) {
                throw new RuntimeException("Cannot construct bean", e);
            } catch (final NoSuchMethodException e) {
                throw new RuntimeException("could not find enum member.", e);
            } catch (final InvocationTargetException e) {
                throw new RuntimeException("internal enum value error.", e);
            }
        }

        /** Creates an extractor with no type-safety.  Returns null if the type cannot be found. */
        public static BeanExtractor<?> create(final String typeName, final BeanExtractor<?> parent) {
            //first we get the class of the type
            try {
                final Class<?> beanClass = Class.forName(typeName);
                return create(beanClass, parent);
            } catch (final ClassNotFoundException e) {
                // Returns null instead of throwing when the name is not a loadable class; the
                // caller then stores that null as the current extractor.
                return null;
            }
        }
        
        /** Creates an extractor. */
        public static <T> BeanExtractor<T> create(final Class<T> type, final BeanExtractor<?> parent) {
            try {
                return new BeanExtractor<T>(type, parent);
            } catch (final ConstructionException e) {
                // Introspection failure is likewise reported as null rather than as an exception.
                return null;
            }
        }
    }
    
    /** Holds characters that are used to build beans */
    private final StringBuilder charBuffer;

    /** The current extractor being used */
    private BeanExtractor<?> currentExtractor;

    /** The configuration bean */
    private SPIRITConfigurationType config;

    {
        // The buffer is shared by all elements. startElement empties it, so the text used for an
        // element is whatever arrived after the most recent start tag.
        this.charBuffer = new StringBuilder();
    }
    
    /**
     * Collects the character data of the current element.
     */
    @Override
    public void characters(final char ch[], final int start, final int length) throws SAXException {
        // SAX may deliver an element's text in several chunks, so chunks are appended instead of
        // replacing each other.
        charBuffer.append(ch, start, length);
    }

    /**
     * {@inheritDoc}
     * Builds the bean of the finished element and passes it to the parent extractor;
     * at the root element the configuration bean is stored.
     */
    @Override
    public void endElement(final String uri, final String localName, final String name) 
        throws SAXException {
        final String chars = charBuffer.toString();
        // Child elements always end before their parent, so each child's bean is already queued on
        // the parent before the parent's own bean is built here.
        final Object bean = currentExtractor.getBean(chars);
        final BeanExtractor<?> parent = currentExtractor.getParent();
        if (parent != null) {
            parent.addVal(localName, bean);
        } else {
            // For the root, the bean is built again with empty text, and the cast requires the
            // root type to be SPIRITConfigurationType.
            config = (SPIRITConfigurationType) currentExtractor.getBean("");
        }
        // Becomes null after the root closes.
        currentExtractor = parent;
    }

    /** {@inheritDoc} */
    @Override
    public void startDocument() throws SAXException {

    }

    /** {@inheritDoc} */

    @Override
    public void endDocument() throws SAXException {
    }

    /** Gets the SPIRITConfigurationType on completion of unmarshalling */
    public SPIRITConfigurationType getConfig() {
        return config;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void error(final SAXParseException e) throws SAXException {
        // error, fatalError and warning all rethrow, so even a parser warning aborts the parse.
        throw new SAXException("Error in parsing: " + e.getMessage(), e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fatalError(final SAXParseException e) throws SAXException {
        throw new SAXException("Error in parsing: " + e.getMessage(), e);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void warning(final SAXParseException e) throws SAXException {
        throw new SAXException("Error in parsing: " + e.getMessage(), e);
    }

    /**
     * Creates a bean of a given type on the start tag.  It is known that
     * there will be no sub-child elements for this set of elements, thus the
     * characters can be compiled and passed when end Element is called.
     */
    @Override
    public void startElement(final String uri, final String localName, final String name, final Attributes attributes) 
            throws SAXException {
        
        // The root element must carry xsi:type, because currentExtractor is still null when the
        // root starts and the no-type branch asks it for a property type.
        final String className = 
            attributes.getValue("http://www.w3.org/2001/XMLSchema-instance", "type");
        
        if (className == null) {
            final Class<?> type = currentExtractor.getType(localName);
            final BeanExtractor<?> child = BeanExtractor.create(type, currentExtractor);
            currentExtractor = child;
            extractAttributes(attributes);                    
        } else {
            // The xsi:type value must have a namespace prefix: "cfg:SPIRITConfigurationType"
            // yields the binding package's "SPIRITConfigurationType" class, while a value without
            // a colon has no parts[1].
            final String[] parts = className.split(":");
            final BeanExtractor<?> child = 
                BeanExtractor.create(JAXB_BINDING_DIR + parts[1], currentExtractor);
            currentExtractor = child;
            extractAttributes(attributes);            
        }
        // The buffer is cleared after the new extractor is set up, so the next text belongs to
        // this element.
        charBuffer.setLength(0);
    }

    private void extractAttributes(final Attributes attributes) {
        final int length = attributes.getLength();

        for (int i = 0; i < length; i++) {
            final String key = attributes.getLocalName(i);
            final String val = attributes.getValue(i);
            final String attrURI = attributes.getURI(i);
            
            // Only attributes in the two configuration namespaces or in no namespace are queued,
            // so the xsi:type attribute itself, which is in the XMLSchema-instance namespace, is
            // never passed to a setter.
            if ((attrURI.equals("http://xml.jaltatia.com/schema/spirit/config/eventprocessor#") 
                    || attrURI.equals("http://xml.jaltatia.com/schema/spirit/config#")
                    || attrURI.equals(""))
                    && currentExtractor != null) {
                currentExtractor.addVal(key, val);
            }
        }
    } 
}
