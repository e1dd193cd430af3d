package com.jaltatia.spirit.datatransport.common;

import com.jaltatia.spirit.util.Contract;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Represents an address identifying a message destination on a bus: a
 * component or topic on a platform.
 *
 * TransportAddress-compatible strings are of the form:
 * <code>[topic:][component]@platform</code>
 *
 * Some examples of valid addresses are:
 * <ul>
 * <li><code>foo@localhost</code>: the component "foo" on the local platform
 * <li><code>topic:bar@localhost</code>: the topic "bar" on the local platform
 * <li><code>@platform1</code>: all components on "platform1"
 * </ul>
 *
 * Note that the platform or topic/component portions of the address may not
 * contain the '@' or ':' characters (so the separators below will remain
 * distinct).
 */
public final class TransportAddress implements Serializable {

    // particular platform this address is for
    private String platformName;
    // name of the component or topic that should receive the message
    private String componentOrTopicName;
    // whether this address names a topic rather than a component
    private boolean isTopicAddress;

    /**
     * Component name to use when sending to every component on a particular platform.
     */
    public static final String ALL_COMPONENTS = "";

    /** 
     * The TOPIC keyword.
     */
    public static final String TOPIC = "topic";

    /** 
     * Separator for topic/component.
     */
    public static final String TOPIC_COMPONENT_SEP = ":";

    /** 
     * Separator for topic plus.
     */
    public static final String TOPIC_PLUS_SEP = TOPIC + TOPIC_COMPONENT_SEP;

    /**
     * Platform name used for the local platform.
     */
    public static final String LOCAL_PLATFORM = "localhost";

    /** Separator for component/platform. */
    public static final String COMPONENT_PLATFORM_SEP = "@";

    /**
     * Message for any malformed spec. It is built from the same constants as the parser, so
     * changing a separator keeps this text in step.
     */
    private static final String ADDRESS_SPEC_ERROR = "Address specification "
            + "must be of the form '[" +  TOPIC + TOPIC_COMPONENT_SEP
            + "][component]" + COMPONENT_PLATFORM_SEP + "platform'";

    private static final String TOPIC_ADDRESS_SPEC_ERROR = "Topic address specification "
            + "must be of the form '[" +  TOPIC + TOPIC_COMPONENT_SEP
            + "]topic" + COMPONENT_PLATFORM_SEP + LOCAL_PLATFORM + "'";

    /**
     * Serialized form version. It must change if the fields change incompatibly, or old streams
     * will deserialize into the wrong shape.
     */
    private static final long serialVersionUID = 2L;

    /** Default constructor. */
    public TransportAddress() {

    }

    /** Copy constructor. */
    public TransportAddress(TransportAddress address) {
        // The copy goes through the validating constructor. The setters do not validate, so a
        // source address given a reserved separator through a setter fails here rather than being
        // copied.
        this(address.getPlatformName(), address.getComponentOrTopicName(),
                address.isTopicAddress());
    }

    /**
     * Each reserved string is checked separately. The failure message lists the whole set, so the
     * caller sees every forbidden character at once.
     */
    private void requireNotContains(String testString, String[] badValues) {
        for (int i = 0; i < badValues.length; ++i) {
            Contract.require(testString.indexOf(badValues[i]) == -1,
                    "Address specification may not contain any of: "
                    + Arrays.asList(badValues));
        }
    }
    
    private TransportAddress(String platformName, String componentOrTopicName,
            boolean isTopicAddress) {
        // The setters run before the checks so that "" is already turned into null. That makes
        // ("", "") fail the null check below, the same as (null, null).
        setPlatformName(platformName);
        setComponentOrTopicName(componentOrTopicName);
        setIsTopicAddress(isTopicAddress);

        String realPlatformName = getPlatformName();
        String realComponentOrTopicName = getComponentOrTopicName();

        // At least one part must be present. "@platform" (no component) and "component@localhost"
        // (null platform) are both accepted.
        Contract.require(realPlatformName != null
                || realComponentOrTopicName != null,
                "Address specification must contain a platform name"
                + " and/or component/topic name");

        // These are exactly the two separators used by toString. Keeping them out of names is what
        // lets toString output parse back to an equal address.
        String[] reservedSeparators = { "@", ":" };

        if (realComponentOrTopicName != null) {
            requireNotContains(realComponentOrTopicName, reservedSeparators);
        }
        if (realPlatformName != null) {
            requireNotContains(realPlatformName, reservedSeparators);
        }

        // A topic has no "all topics" form, so a topic address needs a name even though a
        // component address may leave it null.
        if (isTopicAddress) {
            Contract.require(realComponentOrTopicName != null,
                    "Topic address specification must contain a topic name");            
        }
    }

    /**
     * Creates an address for a local component.
     * @param componentName The name of the component.
     * @return A TransportAddress for this platform with the given component name.
     */
    public static TransportAddress createLocalComponentAddress(String componentName) {
        // A null platform means local and is printed as "localhost" by toString.
        return createComponentAddress(null, componentName);
    }

    /**
     * Creates an address for a particular component on a particular platform.
     * @param platformName The name of the target platform. Null means local.
     * @param componentName The name of the component. Null means all
     * components on the platform.
     * @return A TransportAddress for the given platform and component name.
     */    
    public static TransportAddress createComponentAddress(String platformName, String componentName) {
        return new TransportAddress(platformName, componentName, false);
    }

    /**
     * Creates an address for a local topic.
     * @param topicName The name of the topic.
     * @return A TransportAddress for this platform with the given topic name.
     */
    public static TransportAddress createLocalTopicAddress(String topicName) {
        return createTopicAddress(null, topicName);
    }

    /**
     * Creates an address for a topic on some platform.
     * @param platformName The name of the target platform. Null means local.
     * @param topicName The name of the topic.
     * @return A TransportAddress for the given platform and topic name.
     */    
    public static TransportAddress createTopicAddress(String platformName, String topicName) {
        return new TransportAddress(platformName, topicName, true);
    }

    /**
     * Creates an address based on a string specification. See class comments for
     * details.
     * @param spec The string specification for this TransportAddress.
     * @return A TransportAddress newly created from this address spec.
     */
    public static TransportAddress createAddressFromSpec(String spec) {
        // split on component@platform - should only be one '@' character
        String[] componentPlatform = spec.split(COMPONENT_PLATFORM_SEP, 3);

        // A limit of 3 means "a@b@c" gives three parts and is rejected, instead of the extra '@'
        // being folded into the platform. A spec with no '@' gives one part and is rejected too.
        // "foo@" gives a platform of "", which setPlatformName later stores as null (local).
        String platform, topic = null, component = null;
        if (componentPlatform.length != 2) {
            throw new IllegalArgumentException(ADDRESS_SPEC_ERROR + " (was '" + spec + "')");
        }

        // could be as simple as "component" or "topic:component"
        String[] topicComponent = componentPlatform[0].split(TOPIC_COMPONENT_SEP, 3);
        // ...is "platform"
        platform = componentPlatform[1];
        // localhost means the local platform
        if (LOCAL_PLATFORM.equals(platform)) {
            // "localhost" is stored as null, so "foo@localhost" equals
            // createLocalComponentAddress("foo").
            platform = null;
        }

        // topicComponent should be 1 or 2 items; up to 3 are taken so that
        // extra separators are detected as an error.
        if (topicComponent.length > 2) {
            // Two or more colons, as in "topic:a:b@p", land here.
            throw new IllegalArgumentException(ADDRESS_SPEC_ERROR + " (was '" + spec + "')");
        } else if (topicComponent.length == 1) {
            // just one thing w/o a colon? assume component
            component = topicComponent[0];
        } else {
            // two things? must be a topic followed by a component
            if (!TOPIC.equals(topicComponent[0])) {
                // Only the literal "topic" keyword is accepted before the colon. "queue:x@p" is
                // rejected, not treated as a component named "queue:x".
                throw new IllegalArgumentException(ADDRESS_SPEC_ERROR + " (was '" + spec + "')");
            } else {
                // The "topic" keyword is only used to set the topic flag. It is not stored in the
                // address.
                topic = topicComponent[0];
                component = topicComponent[1];
            }
        }

        // "component" could just be "" for all components mode. Turn it into null.
        if ("".equals(component)) {
            // "@p" becomes the all-components address. "topic:@p" also reaches here with a null
            // name and is then rejected by the constructor.
            component = null;
        }

        // Constructor failures (reserved characters, missing topic name) are rethrown with the
        // original spec text, keeping the underlying failure as the cause.
        try {
            return new TransportAddress(platform, component, topic != null);
        } catch (IllegalArgumentException x) {
            String error;
            if (topic == null) {
                error = ADDRESS_SPEC_ERROR;
            } else {
                error = TOPIC_ADDRESS_SPEC_ERROR;
            }
            IllegalArgumentException x2 = new IllegalArgumentException(error + " (was '" + spec + "')");
            x2.initCause(x);
            throw x2;
        }
    }

    /**
     * Sets the platform name for this TransportAddress.
     * @param platformName The name of the platform, or null if this is a local address.
     */
    public void setPlatformName(String platformName) {
        // Null and "" both mean the local platform. Only null is stored, so equals and hashCode
        // treat them the same.
        this.platformName = "".equals(platformName) ? null : platformName;
    }

    /**
     * Gets the platform name for this TransportAddress.
     * @return The name of the platform, or null if this is a local address.
     */
    public String getPlatformName() {
        return this.platformName;
    }

    /**
     * Sets the component name for this TransportAddress.
     * @param componentName The name of the component.
     */
    public void setComponentName(String componentName) {
        // None of these setters run the constructor's separator or non-null checks.
        setComponentOrTopicName(componentName);
        setIsTopicAddress(false);
    }

    /**
     * Sets the topic name for this TransportAddress.
     * @param topicName The name of the topic.
     */
    public void setTopicName(String topicName) {
        setComponentOrTopicName(topicName);
        setIsTopicAddress(true);
    }

    /**
     * Sets the component or topic name for this TransportAddress.
     * @param componentOrTopicName The name of the component or topic. Null
     * or empty means all components.
     */
    public void setComponentOrTopicName(String componentOrTopicName) {
        // "" is stored as null, so the all-components address always has a null name.
        this.componentOrTopicName = "".equals(componentOrTopicName) ?
            null : componentOrTopicName;
    }

    /**
     * Returns the component or topic name for this TransportAddress.
     * @return The name of the component or topic, or null for all components.
     */
    public String getComponentOrTopicName() {
        return this.componentOrTopicName;
    }

    /**
     * Sets whether this TransportAddress corresponds to a topic or a
     * component.
     * @param isTopicAddress true if messages to this address go to a topic, false
     * if messages to this address go to a component.
     */
    public void setIsTopicAddress(boolean isTopicAddress) {
        this.isTopicAddress = isTopicAddress;
    }

    /**
     * Returns true if messages to this address go to a topic, false if messages
     * to this address go to a component.
     * @return true if this address is for a topic.
     */
    public boolean getIsTopicAddress() {
        return isTopicAddress;
    }

    /**
     * Returns true if messages to this address go to a topic, false if messages
     * to this address go to a component.
     * @return true if this address is for a topic.
     */
    public boolean isTopicAddress() {
        return getIsTopicAddress();
    }
    
    /**
     * Convenience method used to set the platform name to this platform.
     */
    public void setLocal() {
        setPlatformName(null);
    }

    /**
     * Returns whether this address is local.
     * @return true if this address is local, false if it is for a remote platform.
     */
    public boolean isLocal() {
        // Only a null platform counts as local. A platform name of "localhost" set through
        // setPlatformName is stored as is and reports false here. createAddressFromSpec does map
        // it to null.
        return platformName == null;
    }

    /**
     * Returns a string representation of this TransportAddress. The string
     * returned from this method may be passed back into
     * <code>createAddressFromSpec()</code> to retrieve an equal
     * TransportAddress.
     * @return A string representation of this address.
     */
    @Override
    public String toString() {
        return toString(this);
    }

    /**
     * Returns a string representation of a TransportAddress. The string
     * returned from this method may be passed back into
     * <code>createAddressFromSpec()</code> to retrieve an equal
     * TransportAddress.
     * @param addr the address from which to create the string.
     * @return A string representation of this address.
     */
    public static String toString(TransportAddress addr) {
        return toString(
                addr.getPlatformName(), addr.getComponentOrTopicName(),
                addr.isTopicAddress());
    }

    /**
     * Builds the string form of an address given its constituent parts.
     *
     * @param platformName The name of the platform, or null for the local platform.
     * @param componentOrTopicName The name of the component or topic. Null
     * means all components.
     * @param isTopicAddress Whether this address is a topic address.
     * @return The string form of the address.
     */
    public static String toString(String platformName, String componentOrTopicName, boolean isTopicAddress) {
        // Examples: topic "bar", local gives "topic:bar@localhost". Null component on "p1" gives
        // "@p1". The null-to-"localhost" and null-to-"" mappings reverse what
        // createAddressFromSpec does.
        StringBuffer sb = new StringBuffer();
        if (isTopicAddress) {
            sb.append(TOPIC).append(TOPIC_COMPONENT_SEP);
        }
        if (componentOrTopicName == null) {
            sb.append(ALL_COMPONENTS);
        } else {
            sb.append(componentOrTopicName);
        }
        sb.append(COMPONENT_PLATFORM_SEP);
        if (platformName == null) {
            sb.append(LOCAL_PLATFORM);
        } else {
            sb.append(platformName);
        }
        return sb.toString();
    }
    
    /**
     * Fields are compared directly. Because the setters normalize "" to null, "" and null names
     * already compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TransportAddress))
            return false;
        TransportAddress addr = (TransportAddress) obj;

        // A topic and a component with the same name and platform are different addresses.
        if (isTopicAddress() != addr.isTopicAddress()) {
            return false;
        }

        if (this.platformName == null) {
            if (addr.platformName != null)
                return false;
        } else if (!this.platformName.equals(addr.platformName))
            return false;
        if (this.componentOrTopicName == null) {
            if (addr.componentOrTopicName != null)
                return false;
        } else if (!this.componentOrTopicName.equals(addr.componentOrTopicName))
            return false;
        return true;
    }

    /**
     * Uses the same three fields as equals, so equal addresses hash alike. The topic flag starts
     * the hash at 1 or 0.
     */
    @Override
    public int hashCode() {
        int hash = (isTopicAddress() ? 1 : 0);
        hash = hash * 31 + (platformName == null ? 0 : platformName.hashCode());
        hash = hash * 31 + (componentOrTopicName == null ? 0 : componentOrTopicName.hashCode());
        return hash;
    }
}
