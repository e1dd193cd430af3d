/*
 * Loads X.509 CRLs from the folder named by the revocation.properties.crlLocation system property
 * and keeps them in one static copy-on-write list, then watches that folder so the list follows
 * file changes. getInstance creates a single instance on first call, and its constructor runs the
 * first load, registers a WatchService on the folder and starts a daemon CRLMonitor thread. That
 * thread blocks on the watcher and calls loadCRLs again whenever a .crl entry changes. Callers of
 * getLoadedCRLs receive the live list, so they see each reload without asking again.
 */
package com.jaltatia.mgmt.trust;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.mgmt.trust.logging.LogEventCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class contains the CRLHolder to load and monitor the CRLs from the location specified in the
 * revocation.properties.crlLocation system property.
 */
public class CRLHolder
{

    private static Logger logger = LogEventCode.getLogger();

    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the finished constructor's writes.
     */
    private static volatile CRLHolder instance;

    /**
     * Static and copy-on-write because the monitor thread replaces its contents while callers read
     * it; callers get this same live list, and each iteration sees one consistent snapshot.
     */
    private static CopyOnWriteArrayList<CRL> cRLList = new CopyOnWriteArrayList<CRL>();

    private String CRLFolder;

    private WatchService watcher;

    private CRLHolder() throws IOException
    {
        if (System.getProperty("revocation.properties.crlLocation") != null)
        {
            this.CRLFolder = System.getProperty("revocation.properties.crlLocation");
        }
        else
        {
            // With no property set, the folder name is empty; loadCRLs only reads files when this
            // names an existing directory, and otherwise logs an error.
            this.CRLFolder = "";
        }
        // The first load runs before the watcher and thread start, so the list is filled by the
        // time getInstance returns.
        loadCRLs();
        try
        {
            registerCRLFolderForMonitor();
        }
        catch (IOException e)
        {
            logger.error("Unable to register CRL folder for monitoring", e);
            // Rethrowing makes getInstance fail and leaves instance null, so a later call tries
            // construction again; CRLs already loaded stay in the static list.
            throw e;
        }
        CRLMonitor monitor = new CRLMonitor();
        Thread thread = new Thread(monitor, "CRLMonitor");
        // As a daemon thread, the monitor's endless loop does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * This method returns the instance of CRLHolder
     * @return CRLHolder object
     * @throws IOException
     */
    protected static CRLHolder getInstance() throws IOException
    {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two racing threads from both constructing.
        if (instance == null)
        {
            synchronized (CRLHolder.class)
            {
                if (instance == null)
                {
                    instance = new CRLHolder();
                    logger.info("Created new instance of CRLHolder");
                }
            }
        }
        return instance;
    }

    /**
     * This method loads the CRLs from the given location
     */
    private void loadCRLs()
    {
        // The CRLs are collected in a fresh local list, so a file that fails to open or parse is
        // only logged and skipped, and the rest still load.
        ArrayList<CRL> cRLs = new ArrayList<CRL>();
        try
        {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            logger.fine("Loading CRLs from location: " + CRLFolder);

            if (CRLFolder != null)
            {
                File folder = new File(CRLFolder);
                if (folder.exists() && folder.isDirectory())
                {
                    for (final File fileEntry : folder.listFiles())
                    {
                        // The suffix test is case-sensitive, so a file ending in ".CRL" is
                        // skipped.
                        if (fileEntry.isFile() && fileEntry.getAbsolutePath().endsWith(".crl"))// check if it is a file and
                                                                                               // the file is of .crl type
                        {
                            InputStream inStream = null;
                            try
                            {
                                logger.error("Loading CRL file: " + fileEntry.getAbsolutePath());
                                inStream = new FileInputStream(fileEntry);
                                CRL cRL = cf.generateCRL(inStream);
                                cRLs.add(cRL);
                            }
                            catch (FileNotFoundException e)
                            {
                                logger.error("Unable to find file: " + fileEntry.getAbsolutePath());
                            }
                            catch (CRLException e)
                            {
                                logger.error("Unable to parse file to a CRL entry: " + fileEntry.getAbsolutePath());
                            }
                            finally
                            {
                                if (inStream != null)
                                {
                                    try
                                    {
                                        inStream.close();
                                    }
                                    catch (IOException e)
                                    {
                                        logger.error("Unable to close file: " + fileEntry.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                    logger.fine("Number of CRLs loaded: " + cRLs.size());
                    // The new CRLs are added before the stale ones are removed, so a reader never
                    // sees an empty list between them.
                    cRLList.addAllAbsent(cRLs);
                    // Example: with [A, B] loaded and [B, C] read now, addAllAbsent gives [A, B,
                    // C] and retainAll leaves [B, C].
                    cRLList.retainAll(cRLs);
                }
                else
                {
                    // When the folder is missing, the list keeps whatever the last successful load
                    // put in it.
                    logger.error("Unable to find CRL location: " + folder.getAbsolutePath());
                }
            }
            else
            {
                logger.error("CRL Location is null");
            }

        }
        catch (CertificateException e1)
        {
            logger.error("Unable to find the X.509 CertificateFactory", e1);
        }
    }

    /**
     * Only direct entries of the folder are watched. Each call makes a new WatchService and
     * replaces the field, which the monitor thread uses on its next take.
     */
    private void registerCRLFolderForMonitor() throws IOException
    {
        Path path = FileSystems.getDefault().getPath(CRLFolder);
        this.watcher = FileSystems.getDefault().newWatchService();
        path.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_DELETE);
    }

    /**
     * This method is used for returning the currently loaded CRLs
     * @return List<CRL> - list of currently loaded CRLs
     */
    protected List<CRL> getLoadedCRLs()
    {
        // Returns the shared list itself, not a copy, so later reloads show through this same
        // reference.
        return cRLList;
    }

    private class CRLMonitor implements Runnable
    {

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    // take blocks until the folder's key has pending events.
                    WatchKey wk = watcher.take();
                    boolean valid;
                    try
                    {
                        for (WatchEvent<?> event : wk.pollEvents())
                        {
                            Path modified = (Path) event.context();
                            logger.info("Modified file: " + modified + " Modification type: " + event.kind().name());
                            // A null context, as an OVERFLOW event carries, also forces a reload.
                            // Each matching event reloads the whole folder, so three .crl events
                            // in one batch mean three reloads.
                            if (modified == null || modified.toString().endsWith(".crl"))
                            {
                                logger.info("Reloading CRLs");
                                loadCRLs();
                            }
                        }
                    }
                    finally
                    {
                        // Resetting in finally re-arms the key even when a reload throws. A false
                        // result means the key is no longer valid, for example when the folder is
                        // gone.
                        valid = wk.reset();
                    }
                    if (!valid)
                    {
                        logger.error("Something went wrong with the watcher service. Trying to re-register CRL Monitor");
                        registerCRLFolderForMonitor();
                    }
                    // Events that arrive during this five-second pause queue on the key and are
                    // handled in the next pass.
                    Thread.sleep(5000);
                }
                catch (Exception e)
                {
                    // Catching Exception, InterruptedException included, keeps the loop running
                    // after any failure.
                    logger.error("Error while polling for changes in CRL Folder", e);
                }

            }
        }

    }

}
