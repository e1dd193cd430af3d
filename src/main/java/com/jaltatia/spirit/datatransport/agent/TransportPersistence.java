package com.jaltatia.spirit.datatransport.agent;

import com.jaltatia.common.logging.client.LogLevel;
import com.jaltatia.spirit.datatransport.agent.util.AddressUtils;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;
import com.jaltatia.spirit.datatransport.logging.DTMsgCode;
import com.jaltatia.spirit.datatransport.util.FileUtils;
import com.jaltatia.spirit.datatransport.util.LogString;
import com.jaltatia.spirit.datatransport.util.PlatformStatus;
import com.jaltatia.spirit.util.Contract;
import com.jaltatia.spirit.util.logging.LoggingIface;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Persistence utility methods for the Spirit DataTransport.
 */
public class TransportPersistence implements LoggerFactoryIface, ConfigFactoryIface {
    private final static int PERCENTAGE_POINTS_PER_UNIT = 100;
    private final static int DISCARD_STOP_LIMIT_PERCENTAGE = 80;
    private final static int DISCARD_START_LIMIT_PERCENTAGE = 95;

    static final String ID_PROPS_FILENAME = "persisted_ids.properties";
    static final String PENDING_ACK_PROPS_FILENAME = "pending_acks.properties";
    static final String CONNECTION_STATUS_PROPS_FILENAME = "connection_status.properties";
    static final String MESSAGE_ID_KEY = "message";
    static final String CONVERSATION_ID_KEY = "conversation";
    static final String PERSISTENT_MESSAGES_DIR = "messages";

    // FIXME: Limits files in a single message directory to 9999999999999999 files
    private final static DecimalFormat MESSAGE_FILENAME_FORMAT = new DecimalFormat("0000000000000000.xml");
    private final static DecimalFormat MESSAGE_FILENAME_PARSE_FORMAT = new DecimalFormat("#.xml");

    /* Per-transportable-message temporary token keys (XXX: move to TransportableMessage?) */
    static final String AGENT_TOKEN_MESSAGE_ID = "Agent:Transport:MessageId";
    static final String AGENT_TOKEN_MESSAGE_FILE = "Agent:Transport:MessageFile";

    private final Properties persistedIds = new Properties();
    private final Properties persistedPendingAcks = new Properties();
    private final Properties persistedConnectionStatus = new Properties();

    private final LoggerFactoryIface logger;
    private final ConfigFactoryIface config;

    private long currentQueueSizeBytes;
    private long currentQueueSizeCount;
    private boolean needDiscard;
    private long deletesSinceHardLimit;

    TransportPersistence(TransportComponentIface transport) {
        this(transport, transport);
    }

    TransportPersistence(LoggerFactoryIface logger, ConfigFactoryIface config) {
        this.logger = logger;
        this.config = config;
    }

    @Override
    public LoggingIface getLogger() {
        return logger.getLogger();
    }

    @Override
    public AgentTransportConfig getTransportConfig() {
        return config.getTransportConfig();
    }

    public long getHardDiskLimitBytes() {
        return this.getTransportConfig().getMaxQueueMemoryBytes();
    }

    public long getDiscardStartLimitBytes() {
        // Integer arithmetic, multiplying before dividing. For example, 1000 * 95 / 100 = 950. A
        // limit near Long.MAX_VALUE / 95 would overflow.
        return getHardDiskLimitBytes() * DISCARD_START_LIMIT_PERCENTAGE / PERCENTAGE_POINTS_PER_UNIT;
    }

    public long getDiscardStopLimitBytes() {
        return getHardDiskLimitBytes() * DISCARD_STOP_LIMIT_PERCENTAGE / PERCENTAGE_POINTS_PER_UNIT;
    }

    public synchronized long getCurrentDiskUsageBytes() {
        return currentQueueSizeBytes;
    }

    /**
     * Hysteresis: discarding starts at 95% of the limit and stops below 80%. For example, with a
     * 1000-byte limit it starts at 950 bytes and stops below 800. Between those two points, the
     * previous decision stands.
     */
    public synchronized boolean requireDiscard() {
        // Once we hit the hard disk limit, force a condition in which more than one success must occur
        // before issuing more discards.
        if (needDiscard && deletesSinceHardLimit == 0)
            return true;

        // If we are above the discard start point, in normal discard mode
        if (getCurrentDiskUsageBytes() >= getDiscardStartLimitBytes()) {
            needDiscard = true;
        }

        // If we are below the discard stop point, then stop discarding.
        if (getCurrentDiskUsageBytes() < getDiscardStopLimitBytes()) {
            needDiscard = false;
        }

        return needDiscard;
    }

    private void recordMessageFile(File messageFile) {
        currentQueueSizeBytes += messageFile.length();
        currentQueueSizeCount += 1;
    }

    private void recordSerializedFile(File messageFile) {
        currentQueueSizeBytes += messageFile.length();
    }

    private void forgetMessageFile(File messageFile, long length) {
        currentQueueSizeBytes -= length;
        currentQueueSizeCount -= 1;
        deletesSinceHardLimit += 1;
    }

    private void forgetSerializedFile(long length) {
        currentQueueSizeBytes -= length;
    }

    /**
     * Creates the data transport store directories.
     */
    void setupPersistentStore() {
        File persist = getPersistDirectory();
        if (!persist.isDirectory()) {
            persist.mkdirs();
        }
        File messageDir = getMessageDirectory();
        if (!messageDir.isDirectory()) {
            messageDir.mkdirs();
        }

        // New-style temporary data transport directory, remove all old message files
        File tempDir = getTemporaryDirectory();
        // The temporary store is wiped on every setup, so non-persistent messages never survive a
        // restart.
        delete(tempDir);
        tempDir.mkdirs();

        // Must run after the directories exist, since the properties files live in the persist
        // directory.
        loadPersistentState();
    }

    /**
     * Data transport persistent store directory.
     * 
     * @return the persistent store directory to use
     */
    File getPersistDirectory() {
        File persist = getTransportConfig().getPersistentStore();
        return persist;
    }

    /**
     * Data transport persistent message directory.
     * 
     * @return the persistent message store directory to use
     */
    File getMessageDirectory() {
        File messageDir = new File(getPersistDirectory(), PERSISTENT_MESSAGES_DIR);
        return messageDir;
    }

    /**
     * Data transport temporary message directory.
     * 
     * @return the temporary message store directory to use
     */
    File getTemporaryDirectory() {
        File tempDir = getTransportConfig().getTemporaryStore();
        return tempDir;
    }

    /**
     * Load a set of properties from the given persistence properties file.
     * 
     * @param props the properties to load
     */
    private void loadPersistentProperties(final Properties props, final String filename) {
        // A class-wide lock, so all instances share one lock for the properties files and ID
        // counters.
        synchronized (TransportPersistence.class) {
            File persist = getPersistDirectory();
            Properties tmpProps = new Properties();
            File propsFile = new File(persist, filename);
            try {
                try {
                    try {
                        FileInputStream fin = new FileInputStream(propsFile);
                        BufferedInputStream bin = new BufferedInputStream(fin);
                        try {
                            tmpProps.load(bin);
                        } finally {
                            bin.close();
                        }
                    } catch (FileNotFoundException x) {
                        if (propsFile.exists()) {
                            throw x;
                        }
                    }
                } catch (IOException x) {
                    throw new RuntimeException(x);
                }
            } catch (RuntimeException x) {
                getLogger().log(DTMsgCode.TRANSPORT_FAILED_LOAD_PROPERTIES_FILE, x, new Object[]{filename});
                throw x;
            }

            // Loading into a temporary set first means a failed read leaves the current properties
            // untouched.
            props.clear();
            props.putAll(tmpProps);

            getLogger().log(DTMsgCode.TRANSPORT_LOADED_PROPERTIES_FILE, new Object[]{filename});
        }
    }

    /**
     * Store a set of properties in the given persistence properties file.
     * 
     * @param props the properties to store
     * @param filename name of the file to store in
     * @param message comment text to write with the file
     */
    private void storePersistentProperties(final Properties props, final String filename, String message) {
        synchronized (TransportPersistence.class) {
            File persist = getPersistDirectory();
            File propsFile = new File(persist, filename);
            try {
                FileOutputStream fout = null;
                try {
                    // Truncates the file in place, so a crash during store can leave it partially
                    // written.
                    fout = new FileOutputStream(propsFile);
                } catch (FileNotFoundException x) {
                    File parentFile = propsFile.getParentFile();
                    parentFile.mkdirs();
                    fout = new FileOutputStream(propsFile);
                }
                BufferedOutputStream bout = new BufferedOutputStream(fout);
                try {
                    props.store(bout, message);
                } finally {
                    bout.close();
                }

                getLogger().log(DTMsgCode.TRANSPORT_STORED_PROPERTIES_FILE, new Object[]{filename});
            } catch (IOException x) {
                getLogger().log(DTMsgCode.TRANSPORT_FAILED_STORE_PROPERTIES_FILE, x, new Object[]{filename});
                throw new RuntimeException(x);
            }
        }
    }

    /**
     * Reloads the persisted IDs from the persistence store.
     */
    void loadPersistentState() {
        loadPersistentProperties(persistedIds, ID_PROPS_FILENAME);
        loadPersistentProperties(persistedPendingAcks, PENDING_ACK_PROPS_FILENAME);
        loadPersistentProperties(persistedConnectionStatus, CONNECTION_STATUS_PROPS_FILENAME);
    }

    /**
     * Load persisted data messages from persistent storage.
     * <ul>
     * <li>Messages are iterated in increasing ID order.</li>
     * <li>The iterator {@link Iterator#remove} method throws {@link UnsupportedOperationException}.</li>
     * <li>A {@code null} message might be returned, which essentially represents a recoverable error or
     * unsuccessful load that should be simply ignored.</li>
     * </ul>
     * 
     * @return an iterator over persisted messages
     */
    Iterator<TransportableMessage> loadFromPersistentStore() {
        File messageDir = getMessageDirectory();
        // list() returns null if the directory is missing or unreadable; that case is treated as
        // empty.
        String[] filenames = messageDir.list();
        filenames = (filenames == null) ? (new String[0]) : filenames;

        final class MessageFile implements Comparable<MessageFile> {
            private final String filename;
            private final Long id;

            MessageFile(String filename) {
                Long id = null;
                try {
                    // Parses the leading digits, so "0000000000000042.xml" gives 42. Any name that
                    // fails to parse sorts first with id -1 and is later skipped with a log entry.
                    id = (Long) MESSAGE_FILENAME_PARSE_FORMAT.parseObject(filename);
                } catch (ParseException x) {
                    // The id is -1 because real IDs start at 1, so a negative id marks a file that
                    // is not a message.
                    id = -1L;
                }
                this.filename = filename;
                this.id = id;
            }

            @Override
            public int compareTo(MessageFile other) {
                if (this == other) {
                    return 0;
                }
                // Files are ordered by numeric id, with ties broken by name. This gives increasing
                // ID order regardless of zero padding.
                int result = id.compareTo(other.id);
                if (result != 0) {
                    return result;
                }
                return filename.compareTo(other.filename);
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }

                if (!(other instanceof MessageFile)) {
                    return false;
                }
                MessageFile otherFile = (MessageFile) other;

                if (id.equals(otherFile.id)) {
                    return filename.equals(otherFile.filename);
                }
                return false;
            }

            @Override
            public int hashCode() {
                // Uses only the id, which stays consistent with equals since equal objects share
                // an id.
                return id.hashCode();
            }

            String getFilename() {
                return filename;
            }

            Long getId() {
                return id;
            }
        }

        MessageFile[] messageFiles = new MessageFile[filenames.length];
        for (int i = 0; i < filenames.length; i++) {
            messageFiles[i] = new MessageFile(filenames[i]);
        }
        // Sorting happens once up front, so files added or removed afterwards are not reflected in
        // the iteration.
        Arrays.sort(messageFiles);

        // Create iterator over collection
        return new Iterator<TransportableMessage>() {
            private Iterator<MessageFile> iter = Arrays.asList(messageFiles).iterator();

            public boolean hasNext() {
                return iter.hasNext();
            }

            public TransportableMessage next() {
                MessageFile mfile = iter.next();
                if (mfile.getId() < 0) {
                    getLogger().log(DTMsgCode.TRANSPORT_UNEXPECTED_MESSAGE_FILE, new Object[]{mfile.getFilename()});
                    return null;
                }

                File messageFile = new File(getMessageDirectory(), mfile.getFilename());
                // A file that fails to load yields null rather than ending the iteration. This
                // matches the contract in the method javadoc.
                return loadFromPersistentStore(messageFile, mfile.getId());
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Load a persisted data message from a file.
     * 
     * @param messageFile the file to load the message from
     * @param id the data message ID
     * @return the message or {@code null} if the file could not be loaded
     */
    private TransportableMessage loadFromPersistentStore(File messageFile, Long id) {
        // Counts both the ".xml" and ".ser" lengths before loading. A failed load deletes the
        // files, which removes them from the count again.
        recordMessageFile(messageFile);
        recordSerializedFile(new File(messageFile.getPath().substring(0, messageFile.getPath().length() - 3) + "ser"));
        TransportableMessage message = loadMessage(messageFile, id);
        return message;
    }

    static class XMLEncodeDecodeException extends RuntimeException {
        private static final long serialVersionUID = -1683439268985425574L;

        public XMLEncodeDecodeException(Exception cause) {
            super(cause);
        }
    }

    /**
     * Gets an XMLEncoder over the given output stream with appropriate exception handling.
     * 
     * @param out the output stream to encode to
     * @return the encoder.
     */
    XMLEncoder getEncoder(OutputStream out) {
        // The listener rethrows so that encoder errors, which are otherwise only reported, abort
        // the store.
        XMLEncoder encoder = new XMLEncoder(out);
        ExceptionListener excListener = new ExceptionListener() {
            public void exceptionThrown(Exception x) {
                throw new XMLEncodeDecodeException(x);
            }
        };
        encoder.setExceptionListener(excListener);
        return encoder;
    }

    /**
     * Gets an XMLDecoder over the given input stream with appropriate exception handling.
     * 
     * @param in the input stream to decode from
     * @return the decoder.
     */
    XMLDecoder getDecoder(InputStream in) {
        ExceptionListener excListener = new ExceptionListener() {
            public void exceptionThrown(Exception x) {
                throw new XMLEncodeDecodeException(x);
            }
        };
        // The null owner argument goes to the decoder; errors are rethrown in the same way as the
        // encoder's.
        return new XMLDecoder(in, null, excListener);
    }

    /**
     * Generates IDs that are unique in the context of this platform.
     * 
     * @param key specifies the ID property key of interest
     * @return a unique long ID value that increases from the last used value.
     */
    private long generateUniqueID(String key) {
        long uniqueId;

        synchronized (TransportPersistence.class) {
            String value = persistedIds.getProperty(key);
            // The first ID for a key is 1. When the stored value is unparsable, the sequence
            // restarts at 1 after logging.
            long id = 1; // use 1 as the lowest ID
            if (value != null) {
                try {
                    id = Long.parseLong(value) + 1;
                } catch (NumberFormatException x) {
                    getLogger().log(DTMsgCode.TRANSPORT_ERROR_PARSING_ID, new Object[]{key});
                }
            }

            // The new value is written to disk before being returned, so a restart never reissues
            // an ID. This costs one file write per ID.
            persistedIds.setProperty(key, "" + id);
            storePersistentProperties(persistedIds, ID_PROPS_FILENAME, "Persisted agent IDs");
            uniqueId = id;
        }

        return uniqueId;
    }

    /**
     * Generate a unique data message ID.
     * 
     * @return a unique long value that increases from the last used value
     */
    Long generateUniqueMessageID() {
        return generateUniqueID(MESSAGE_ID_KEY);
    }

    /**
     * Generate a unique data conversation ID.
     * 
     * @return a unique conversation ID string built from an increasing value and the platform name
     */
    public String generateUniqueConversationID() {
        // Produces values such as "conversation:7@" followed by the platform name.
        return "conversation:" + generateUniqueID(CONVERSATION_ID_KEY) + "@"
                + getTransportConfig().getPlatformName();
    }

    /**
     * Retrieves the unique ID given to the message.
     * 
     * @param message the message
     * @return the message ID, or {@code null}
     */
    static Long getMessageId(TransportableMessage message) {
        return (Long) message.getToken(AGENT_TOKEN_MESSAGE_ID);
    }

    /**
     * Store a unique ID for the given message.
     * 
     * @return the set ID
     */
    static Long putMessageId(TransportableMessage message, Long id) {
        // An existing ID is never overwritten; the call returns whichever ID the message holds.
        if (getMessageId(message) == null) {
            message.putToken(AGENT_TOKEN_MESSAGE_ID, id);
        }
        return getMessageId(message);
    }

    /**
     * Store a unique ID for the given message.
     * 
     * @return the set ID
     */
    Long putMessageId(TransportableMessage message) {
        Long id = getMessageId(message);
        if (id == null) {
            id = putMessageId(message, generateUniqueMessageID());
        }
        return id;
    }

    /**
     * Remove unique ID for the given message.
     */
    static void removeMessageId(TransportableMessage message) {
        message.removeToken(AGENT_TOKEN_MESSAGE_ID);
    }

    /**
     * Retrieves the filename that the message is stored in.
     * 
     * @param message the message
     * @return the message filename, or {@code null}
     */
    static String getMessageFilename(TransportableMessage message) {
        return (String) message.getToken(AGENT_TOKEN_MESSAGE_FILE);
    }

    /**
     * Retrieves or creates the filename in which the message may be stored.
     * 
     * @param message the message
     * @param generate whether to generate a filename for the message if one does not exist
     * @return the message filename, or {@code null}
     */
    String getMessageFilename(TransportableMessage message, boolean generate) {
        String filename = getMessageFilename(message);
        if (filename == null && generate) {
            Long id = getMessageId(message);
            if (id != null) {
                // The target directory depends on the message's persistent flag. The filename is
                // null when the message has no ID yet.
                File messageFile = getMessageFile(id, message.isPersistent()
                        ? getMessageDirectory() : getTemporaryDirectory());
                filename = messageFile.toString();
            }
        }
        return filename;
    }

    /**
     * Retrieves or creates the filename in which the message may be stored.
     * 
     * @param message the message
     * @return the message filename, or {@code null}
     */
    String putMessageFilename(TransportableMessage message) {
        String filename = getMessageFilename(message, true);
        putMessageFilename(message, filename);
        return filename;
    }

    /**
     * Stores the given filename for the message.
     * 
     * @param message the message
     * @param filename the filename
     */
    static void putMessageFilename(TransportableMessage message, String filename) {
        message.putToken(AGENT_TOKEN_MESSAGE_FILE, filename);
    }

    /**
     * Removes message filename once deleted
     * 
     * @param message the message
     */
    static void removeMessageFilename(TransportableMessage message) {
        message.removeToken(AGENT_TOKEN_MESSAGE_FILE);
    }

    /**
     * Stores a message, including resolving a unique file name taking into account any persisted data
     * message IDs.
     * 
     * @param msg the message to store.
     * @return the ID of the message, or null if it could not be stored.
     * @throws DiskQuotaExceededException if the message could not be stored because of a disk quota
     *         violation on the store directory.
     */
    Long storeMessage(TransportableMessage msg) throws DiskQuotaExceededException {
        Long id = putMessageId(msg);
        String filename = getMessageFilename(msg, true);
        File messageFile = new File(filename);
        // The message is written to a ".new" file first and then moved into place. This way a
        // crash mid-write never leaves a partial file under the real name.
        File messageTempFile = new File(messageFile + ".new");
        try {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(messageTempFile);
            } catch (FileNotFoundException x) {
                // If the open fails, the parent directories are created and the open is retried
                // once. A second failure propagates.
                File parentFile = messageFile.getParentFile();
                parentFile.mkdirs();
                fout = new FileOutputStream(messageTempFile);
            }
            BufferedOutputStream bout = new BufferedOutputStream(fout);
            try {
                storeMessage(msg, bout, filename);
            } catch (XMLEncodeDecodeException x) {
                // Unwraps the encoder or decoder failure so the catch clauses below classify it by
                // its real cause.
                throw (Exception) x.getCause();
            } finally {
                bout.close();
            }

            // The ".xml" file is moved into place and counted here, so usage includes its length
            // as well as the ".ser" length.
            FileUtils.replaceFile(messageTempFile, messageFile);
            // Update pathname for storing the message file.
            putMessageFilename(msg, messageFile.toString());
            recordMessageFile(messageFile);

            DTMsgCode code = msg.isPersistent() ? DTMsgCode.TRANSPORTER_STORED_PERSISTENT_MESSAGE
                    : DTMsgCode.TRANSPORTER_STORED_NONPERSISTENT_MESSAGE;
            getLogger().log(code, new Object[]{"" + id, messageFile.getName(), new LogString(msg)});
        } catch (DiskQuotaExceededException x) {
            storeFailed(messageFile, id, msg);
            getLogger().log(LogLevel.FINE, "{0}", new Object[]{x.getMessage()});
            // Transition into discard mode.
            needDiscard = true;
            deletesSinceHardLimit = 0;
            throw x;
        } catch (RuntimeException x) {
            storeFailed(messageFile, id, msg);
            throw x;
        } catch (Error x) {
            storeFailed(messageFile, id, msg);
            throw x;
        } catch (Exception x) {
            storeFailed(messageFile, id, msg);
            return null;
        } finally {
            // Always removes the ".new" file. After a successful replace it is normally already
            // gone.
            messageTempFile.delete();
        }

        return id;
    }

    private void storeFailed(File messageFile, Long id, TransportableMessage msg) {
        // Persistence is inferred from which directory the file lives in, not from the message
        // flag.
        boolean persistent = messageFile.getParentFile().equals(getMessageDirectory());
        DTMsgCode code = persistent ? DTMsgCode.TRANSPORTER_FAILED_STORE_PERSISTENT_MESSAGE
                : DTMsgCode.TRANSPORTER_FAILED_STORE_NONPERSISTENT_MESSAGE;
        getLogger().log(code, new Object[]{"" + id, messageFile.getName(), new LogString(msg)});
        maybeDeleteMessage(messageFile, id);
    }

    /**
     * Loads the specified data message from the message store.
     * 
     * @param messageFile the file to load the message from
     * @param id the ID of the message
     * @return the loaded message
     */
    TransportableMessage loadMessage(File messageFile, Long id) {
        Contract.requireNotNull(messageFile);
        boolean persistent = messageFile.getParentFile().equals(getMessageDirectory());
        TransportableMessage message = null;
        try {
            FileInputStream fin = new FileInputStream(messageFile);
            BufferedInputStream bin = new BufferedInputStream(fin);
            try {
                message = loadMessage(bin, messageFile.getPath());
            } catch (XMLEncodeDecodeException x) {
                throw (Exception) x.getCause();
            } finally {
                bin.close();
            }

            putMessageId(message, id);
            // Update pathname for loading the message file.
            putMessageFilename(message, messageFile.toString());

            DTMsgCode code = persistent ? DTMsgCode.TRANSPORTER_LOADED_PERSISTENT_MESSAGE
                    : DTMsgCode.TRANSPORTER_LOADED_NONPERSISTENT_MESSAGE;
            getLogger().log(code, new Object[]{"" + id, new LogString(message)});
        } catch (RuntimeException x) {
            loadFailed(messageFile, id);
            throw x;
        } catch (Error x) {
            loadFailed(messageFile, id);
            throw x;
        } catch (Exception x) {
            loadFailed(messageFile, id);
        }

        return message;
    }

    private void loadFailed(File messageFile, Long id) {
        boolean persistent = messageFile.getParentFile().equals(getMessageDirectory());
        DTMsgCode code = persistent ? DTMsgCode.TRANSPORTER_FAILED_LOAD_PERSISTENT_MESSAGE
                : DTMsgCode.TRANSPORTER_FAILED_LOAD_NONPERSISTENT_MESSAGE;
        getLogger().log(code, new Object[]{"" + id, messageFile.getName()});
        maybeDeleteMessage(messageFile, id);
    }

    /**
     * Get the persistence object for the given message.
     * 
     * @param msg the message to make the persistent object for
     * @return the persistent object, suitable for passing to {@link #storeMessage} or decoding from
     *         {@link #loadMessage}
     */
    Object getPersistObject(TransportableMessage msg) {
        return new PersistedMessage(msg);
    }

    /**
     * Stores a message as a serialized ".ser" file next to the given message filename.
     * 
     * @param msg the message to store
     * @param out the output stream of the message file (not written to)
     * @param fileName the message filename
     * @throws IOException if an I/O exception is raised
     * @throws DiskQuotaExceededException if the current disk usage has reached the quota
     */
    void storeMessage(TransportableMessage msg, OutputStream out, String fileName) throws IOException,
            XMLEncodeDecodeException, DiskQuotaExceededException {
        long quota = getHardDiskLimitBytes();
        long current = getCurrentDiskUsageBytes();
        long componentCount = getTransportConfig().getComponents().size();

        // Rejects the store once the counted usage reaches the limit. The count is only in-process
        // bookkeeping of file lengths, not a query of the disk. It includes both the ".xml" and
        // ".ser" lengths.
        if (quota <= current) {
            throw new DiskQuotaExceededException(quota, current);
        }

        Object toWrite = getPersistObject(msg);

        // Swaps the last three characters of the message filename for "ser", so
        // "0000000000000042.xml" gives "0000000000000042.ser". The message is actually written to
        // this file; the ".xml.new" stream passed in stays empty.
        File serializedVersionFile = new File(fileName.subSequence(0, fileName.length() - 3) + "ser");

        FileOutputStream fileOut = new FileOutputStream(serializedVersionFile);
        ObjectOutputStream objOut = new ObjectOutputStream(fileOut);
        objOut.writeObject(toWrite);

        // The ".ser" length is added before the streams are closed, so buffered bytes not yet
        // flushed are not counted.
        recordSerializedFile(serializedVersionFile);

        objOut.close();
        fileOut.close();
    }

    /**
     * Loads a message from the serialized ".ser" file next to the given message filename.
     * 
     * @param in the input stream of the message file (not read from)
     * @param fileName the message filename
     * @return the loaded message
     */
    TransportableMessage loadMessage(InputStream in, String fileName) throws IOException,
            XMLEncodeDecodeException {
        Object obj = null;
        // Reads the sibling ".ser" file, not the given stream. It assumes the name ends in a
        // three-character extension. A ClassNotFoundException is rethrown as a decode failure.
        FileInputStream fileIn = new FileInputStream(fileName.substring(0, fileName.length() - 3) + "ser");
        ObjectInputStream objIn = new ObjectInputStream(fileIn);
        try {
            obj = objIn.readObject();
        } catch (ClassNotFoundException e) {
            throw new XMLEncodeDecodeException(e);
        } finally {
            objIn.close();
            fileIn.close();
        }

        if (obj instanceof PersistedMessage)
            return ((PersistedMessage) obj).getCompleteMessage();
        return (TransportableMessage) obj;
    }

    /**
     * Persist the specified message.
     * 
     * @param transportableMessage the message to persist
     * @return whether the message was stored
     * @throws DiskQuotaExceededException
     */
    boolean maybePersistMessage(TransportableMessage transportableMessage) throws DiskQuotaExceededException {
        if (transportableMessage == null) {
            getLogger().log(LogLevel.FINE, "Attempt to store null message", new Object[0]);
            return false;
        }

        String filename = getMessageFilename(transportableMessage);
        Long id = getMessageId(transportableMessage);

        // If file exists, ID should be set
        if (filename != null) {
            // A stored filename implies an ID was assigned before it. A file name without an ID
            // violates this rule.
            Contract.assertTrue(id != null);
        }

        return storeMessage(transportableMessage) != null;
    }

    /**
     * Delete the specified message if it has been persisted.
     * 
     * @param transportableMessage the message to possibly delete
     */
    void maybeDeleteMessage(TransportableMessage transportableMessage) {
        if (transportableMessage == null) {
            getLogger().log(LogLevel.FINE, "Attempt to delete null message", new Object[0]);
            return;
        }

        String filename = getMessageFilename(transportableMessage);
        if (filename != null) {
            Long id = getMessageId(transportableMessage);

            maybeDeleteMessage(new File(filename), id);
            // The filename token is cleared even if the file delete failed.
            removeMessageFilename(transportableMessage);
        }
    }

    /**
     * Delete the specified message.
     * 
     * @param messageFile the file to delete
     */
    void maybeDeleteMessage(File messageFile, Long id) {
        if (messageFile != null) {
            boolean persistent = messageFile.getParentFile().equals(getMessageDirectory());
            // The length must be read before the delete, since a deleted file reports 0.
            long messageFileSize = messageFile.length();
            if (messageFile.delete()) {
                // Counters are decremented only when the ".xml" file delete succeeds. The ".ser"
                // length below is subtracted whether or not that delete works.
                forgetMessageFile(messageFile, messageFileSize);
                DTMsgCode code = persistent ? DTMsgCode.TRANSPORTER_DELETED_PERSISTENT_MESSAGE
                        : DTMsgCode.TRANSPORTER_DELETED_NONPERSISTENT_MESSAGE;
                getLogger().log(code, new Object[]{"" + id, messageFile.getName()});
            } else {
                DTMsgCode code = persistent ? DTMsgCode.TRANSPORTER_FAILED_DELETE_PERSISTENT_MESSAGE
                        : DTMsgCode.TRANSPORTER_FAILED_DELETE_NONPERSISTENT_MESSAGE;
                getLogger().log(code, new Object[]{"" + id, messageFile.getName()});
            }
            
            // Derives the ".ser" name by replacing the last three characters. It assumes a
            // three-character extension such as ".xml".
            File serializedFile = new File(messageFile.getPath().substring(0,messageFile.getPath().length() - 3) + "ser");
            long serializedFileSize = serializedFile.length();
            serializedFile.delete();
            forgetSerializedFile(serializedFileSize);
        }
    }

    /**
     * Generate the file name for a message file.
     * 
     * @param id the data message ID
     * @param baseDir the directory to lookup the message file in
     * @return the file
     */
    File getMessageFile(Long id, File baseDir) {
        // IDs are zero-padded to 16 digits. For example, 42 becomes "0000000000000042.xml".
        File messageFile = new File(baseDir, MESSAGE_FILENAME_FORMAT.format(id.longValue()));
        return messageFile;
    }

    /**
     * Stores all of the message IDs that the given platform has not yet acknowledged.
     * 
     * @param platform the agent platform to store under
     * @param acks the set of pending acknoweldgements
     */
    void storePendingAcks(String platform, Set<Long> acks) {
        // The set is built outside the lock, so the caller must not modify acks concurrently.
        StringBuffer sb = new StringBuffer();
        for (Iterator<Long> iter = acks.iterator(); iter.hasNext();) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(iter.next());
        }

        synchronized (TransportPersistence.class) {
            persistedPendingAcks.setProperty(platform, sb.toString());
            storePersistentProperties(persistedPendingAcks, PENDING_ACK_PROPS_FILENAME,
                    "Persisted pending acknowledgements");

            getLogger().log(DTMsgCode.TRANSPORTER_STORED_ACKNOWLEDGEMENTS,
                    new Object[]{AddressUtils.getPlatformAddressKey(platform), acks});
        }
    }

    /**
     * Loads all of the message IDs that the given platform has not yet acknowledged.
     * 
     * @param platform the agent platform in question
     * @return a set of pending acknowledgements
     */
    Set<Long> loadPendingAcks(String platform) {
        String value = null;
        synchronized (TransportPersistence.class) {
            value = persistedPendingAcks.getProperty(platform);
        }

        Set<Long> acks = new LinkedHashSet<Long>();
        value = (value == null) ? "" : value;
        // An empty value splits into one empty entry, which is skipped below. So no stored value
        // gives an empty set.
        String[] ids = value.split(",");
        boolean errored = false;

        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            if (id.length() > 0) {
                try {
                    acks.add(Long.valueOf(id));
                } catch (NumberFormatException x) {
                    // Only the first bad entry is logged; any others are dropped silently.
                    if (!errored) {
                        getLogger().log(DTMsgCode.TRANSPORTER_ERROR_PARSING_ACKNOWLEDGEMENT,
                                new Object[]{platform, id});
                        errored = true;
                    }
                }
            }
        }

        getLogger().log(DTMsgCode.TRANSPORTER_LOADED_ACKNOWLEDGEMENTS,
                new Object[]{AddressUtils.getPlatformAddressKey(platform), acks});

        return acks;
    }

    /**
     * Stores the connection status for the given platform.
     * 
     * @param platform the agent platform to store under
     * @param status the connection status
     */
    void storeConnectionStatus(String platform, PlatformStatus status) {
        Contract.requireNotNull(status);

        synchronized (TransportPersistence.class) {
            persistedConnectionStatus.setProperty(platform, status.toString());
            storePersistentProperties(persistedConnectionStatus, CONNECTION_STATUS_PROPS_FILENAME,
                    "Persisted connection state");

            getLogger().log(DTMsgCode.TRANSPORTER_STORED_CONNECTION_STATE,
                    new Object[]{AddressUtils.getPlatformAddressKey(platform), status});
        }
    }

    /**
     * Loads the connection status for the given platform.
     * 
     * @param platform the agent platform in question
     * @return status the connection status, {@link PlatformStatus#CONNECTION_ENABLED} if none is stored
     */
    PlatformStatus loadConnectionStatus(String platform) {
        String value = null;
        synchronized (TransportPersistence.class) {
            value = persistedConnectionStatus.getProperty(platform);
        }

        PlatformStatus status = null;
        if (value != null) {
            try {
                // Unknown names are logged and fall back to CONNECTION_ENABLED below.
                status = Enum.valueOf(PlatformStatus.class, value);
            } catch (IllegalArgumentException x) {
                getLogger().log(DTMsgCode.TRANSPORTER_ERROR_PARSING_CONNECTION_STATE, new Object[]{platform, value});
            }
        }

        if (status == null) {
            status = PlatformStatus.CONNECTION_ENABLED;
        }

        getLogger().log(DTMsgCode.TRANSPORTER_LOADED_CONNECTION_STATE,
                new Object[]{AddressUtils.getPlatformAddressKey(platform), status});

        return status;
    }

    /**
     * Recursively deletes a file or directory.
     */
    private void delete(File entry) {
        // listFiles() returns null for a plain file or a missing path. Deletion then falls through
        // to delete the entry itself, which is a no-op when the path is missing.
        File[] contents = entry.listFiles();
        if (contents != null) {
            for (File f : contents) {
                delete(f);
            }
        }

        entry.delete();
    }
}
