package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * Static helpers for listing, zipping, copying and reading files.
 */
public class FileUtil
{
    static final int BUFFER = 2048;

    /**
     * <p> This method will return list of files present in the specified
     * directory.</p>
     *
     * @param path Path of a directory
     * @param filter Pattern that need to be used for filtering the files.
     * e.g. "abc.txt"
     * @param subDirectories Indicates whether or not to traverse sub
     * directories or not.
     * @return filesInDir List of filepaths in a directory
     */
    public static ArrayList listFilesInADir (File path,
                                                    String filter, 
                                                    boolean subDirectories)
    {
        File[] files = null;
        ArrayList filesInDir = new ArrayList ();

        if (TextUtil.isEmpty (filter))
        {
            // listFiles returns null for a path that is not a readable directory, and the sort
            // below then throws NullPointerException.
            files = path.listFiles (); // No filter
        }
        else
        {
            // MyFilter matches names containing the text anywhere, for example "abc" matches
            // "xabcx.log".
            MyFilter filt = new MyFilter (filter);
            files = path.listFiles (filt);
        }
        // Sort the files maintain order
        Arrays.sort(files);

        int n = files.length;
        for (int i = 0; i < n; i++)
        {
            if (!files[i].isDirectory())
            {
                // add it
                filesInDir.add (files[i].toString ());
            }
            else
            {
                // should this directory be searched?
                if (subDirectories)
                {
                    // The filter is applied to directory names too, so a subdirectory whose name
                    // does not match is never entered.
                    filesInDir.addAll (listFilesInADir(files[i],
                                                             filter,
                                                             true));
                }
            }
        }
        return (filesInDir);
    }

    /**
     * Same as the three-argument version, but with wildcard matching such as "*.xml" and a choice
     * of case rule.
     */
    public static ArrayList listFilesInADir (File path,
                                             String filter,
                                             boolean subDirectories,
                                             boolean casesensitive)
    {
        File[] files = null;
        ArrayList filesInDir = new ArrayList ();

        if (TextUtil.isEmpty (filter))
        {
            files = path.listFiles ();  // No filter
        }
        else
        {
            IOCase iocase = casesensitive ? IOCase.SENSITIVE : IOCase.INSENSITIVE;
            FileFilter filt = new WildcardFileFilter(filter,iocase);
            files = path.listFiles (filt);
        }
        // Sort the files maintain order
        Arrays.sort(files);

        int n = files.length;
        for (int i = 0; i < n; i++)
        {
            if (!files[i].isDirectory())
            {
                // add it
                filesInDir.add (files[i].toString ());
            }
            else
            {
                // should this directory be searched?
                if (subDirectories)
                {
                    // Deeper levels keep the wildcard and the case rule; as in the three-argument
                    // version, a subdirectory whose name does not match is never entered.
                    filesInDir.addAll (listFilesInADir(files[i],
                                                             filter,
                                                             true,
                                                             casesensitive));
                }
            }
        }
        return (filesInDir);
    }

    /**
     * <p> This method will return list of files present in the specified
     * directory.</p>
     *
     * @param path Path of a directory
     * @param regex Pattern that need to be used for filtering the
     * files
     * @return filesInDir List of filepaths in a directory
     */
    public static ArrayList listFilesInADir (File path,
                                             String regex)
    {
        File[] files = null;
        ArrayList filesInDir = new ArrayList ();

        if (TextUtil.isEmpty (regex))
        {
            files = path.listFiles (); // No filter
        }
        else
        {
            // The regex must match the whole file name, as String.matches does.
            MyFilterRegex filt = new MyFilterRegex (regex);
            files = path.listFiles (filt);
        }
        // Sort the files maintain order
        Arrays.sort(files);

        int n = files.length;
        for (int i = 0; i < n; i++)
        {
            if (!files[i].isDirectory())
            {
                // add it
                filesInDir.add (files[i].toString ());
            }
            // We are not concerned with searching directories in this API!
        }
        return (filesInDir);
    }

    /**
     * This method accepts an input file list and creates the zip file of all
     * those files in the list
     * @param filesToZip list containing filepaths
     * @param zipFile File object containing path of zip file to be created
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void zipFiles (ArrayList filesToZip, File zipFile)
                        throws FileNotFoundException, IOException
    {
        BufferedInputStream origin = null;
        FileOutputStream dest = null;
        ZipOutputStream out = null;
        FileInputStream fin = null;

        try
        {
            byte[] buffer = new byte[BUFFER];

            File inputFile;
            ZipEntry ze;

            dest = new FileOutputStream(zipFile.getAbsolutePath());
            out = new ZipOutputStream(new BufferedOutputStream(dest));

            // Loop through the input file list and add each file to the zip file
            Iterator iterator =  filesToZip.iterator();
            while (iterator.hasNext())
            {
                int bytesRead;
                inputFile = new File ((String) iterator.next ());
                fin = new FileInputStream(inputFile);
                origin = new BufferedInputStream(fin, BUFFER);
                // The entry name is the path exactly as given, so absolute or ../ paths are stored
                // as they are.
                ze = new ZipEntry(inputFile.getPath());
                // Each entry must be started before its data is written.
                out.putNextEntry(ze);
                while ((bytesRead = origin.read(buffer, 0, BUFFER)) != -1)
                {
                    out.write(buffer, 0, bytesRead);
                }
                // Each input is closed after its entry so open handles do not pile up over a long
                // list.
                origin.close();
                fin.close();
                }
        }
        finally
        {
            // Close resources
            if (origin != null)
                origin.close();

            if (fin != null)
                fin.close();

            // Closing the ZipOutputStream writes the central directory; without it the archive is
            // unreadable.
            if (out != null)
                out.close();

            if (dest != null)
                dest.close();
        }
    }

    //Unzip the archive, writing each entry to the path named by the entry,
    //relative to the working directory
    public void unZip(String fileName) throws FileNotFoundException, IOException {
    	// This local value hides the class constant of the same number.
    	int BUFFER = 2048;
    	BufferedOutputStream dest = null;
        BufferedInputStream is = null;
        FileOutputStream fos = null; 
    	ZipFile zipfile = null;

    	try
        {
	    	zipfile = new ZipFile(fileName);
	    	// The canonical working directory is the base that every entry must stay inside.
	    	File baseDir = new File(".").getCanonicalFile();
	    	Enumeration e = zipfile.entries();
	    	while(e.hasMoreElements()) {
	    		ZipEntry entry = (ZipEntry) e.nextElement();
		        File currentFile = new File(entry.getName());
		        // Rejects entries such as "../x" whose resolved path would leave the base
		        // directory.
		        if (!isInsideDir(baseDir, currentFile)) {
		            throw new IOException("Zip entry outside of target directory: " + entry.getName());
		        }
	            // The absolute form has a parent for a top-level entry too: the working directory.
	            File destDir = currentFile.getAbsoluteFile().getParentFile();
	            destDir.mkdirs();
	    		is = new BufferedInputStream
	    		(zipfile.getInputStream(entry));
	    		int count;
	    		byte[] data = new byte[BUFFER];
                fos = new FileOutputStream(currentFile);
 	    		dest = new BufferedOutputStream(fos,BUFFER);
	    		while ((count = is.read(data, 0, BUFFER))
	    				!= -1) {
	    			dest.write(data, 0, count);
	    		}
	    		// Each entry's streams are closed here; finally closes them again (a no-op) or
	    		// those of an entry that failed.
	    		dest.close();
	    		is.close();
	    	}
        }
        finally
        {
            // Close resources
            if (fos != null)
                    fos.close();

            if (dest != null)
                    dest.close();

            if (is != null)
                    is.close();

            if (zipfile != null)
                    zipfile.close();
        }
    }

    /**
     * The trailing separator stops "/base" from counting "/base2/x" as inside it.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }


    /**
     * @param inFile
     * @param selectedTargetDirectory
     * @param altFileName
     * @throws IOException
     */
    public void copyFile (String inFile,
                          File selectedTargetDirectory,
                          String altFileName)
                           throws IOException
    {
        File inputFile = new File (inFile);
        File outputFile = null;
        if (TextUtil.isEmpty (altFileName))
        {
            //Destination is derived from
            //the selected target directory and incoming filename
            outputFile = new File (selectedTargetDirectory, inFile);
        }
        else
        {
            //Alternate name under the selected target directory
            //is used for destination
            outputFile = new File (selectedTargetDirectory, altFileName);
        }

        copyFile(inputFile, outputFile);

    }
    
    public void copyStringToFile(String inputString, File selectedTargetDirectory, String altFileName) throws IOException
    {
        File outputFile = null;
        outputFile = new File(selectedTargetDirectory, altFileName);
    	// FileWriter uses the platform default charset and replaces any existing file.
    	FileWriter to = new FileWriter(outputFile);
    	try
        {
            to.write(inputString);
        }
        finally
        {
            if (to != null)
                    to.close();
        }
    }

    /**
     * @param inputFile
     * @param outputFile
     * @throws IOException
     */
    public void copyFile (File inputFile, File outputFile) throws IOException
    {
        FileInputStream from = null;
        FileOutputStream to = null;
        
        try
        {
            from = new FileInputStream(inputFile);
            // An existing output file is truncated and overwritten.
            to = new FileOutputStream(outputFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
    
            while ((bytesRead = from.read(buffer)) != -1)
            {
                to.write(buffer, 0, bytesRead);
            }
        }
        finally
        {
            if (from != null)
                    from.close();
            if (to != null)
                    to.close();
        }
    }

    /**
     * This function will copy the contents of a text file to a string.
     * 
     * @param filePath
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    public static String getFileAsString(String filePath) throws IOException, FileNotFoundException
    {
        String result = "";
        String line = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        
        try
        {
            fileReader = new FileReader (filePath);
            bufferedReader = new BufferedReader (fileReader);
            while ( ( line = bufferedReader.readLine () ) != null )
            {
                // Every line ends with "\n", whatever line endings the file used, and the last
                // line gets one even if the file had none.
                result = result + line + ( "\n" );
            }
            bufferedReader.close();
            fileReader.close();
        }
        catch (FileNotFoundException ex)
        {
            SPIRITAgentLogger.getDebugLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.FILE_ACCESS_ERROR, new Object[] {filePath, ex.getMessage ()}));
            throw ex;
        }
        catch (Exception ex)
        {
            SPIRITAgentLogger.getDebugLogger().error(
                            new SPIRITCodedMsg(SPIRITAgentMsgCode.FILE_ACCESS_ERROR,
                                            new Object[] {filePath, ex.getMessage ()}));
            // If the FileReader itself failed, bufferedReader is still null and this throws
            // NullPointerException, hiding the first error.
            bufferedReader.close();
            fileReader.close();
            throw new IOException(ex.getMessage());
        }
        return ( result );
    }
    
    
    /**
     * This function will copy the contents of a text file to a list of string.
     * 
     * @param filePath
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    public static List<String> getFileAsStringList(String filePath) throws IOException, FileNotFoundException
    {
        List<String> list = new ArrayList<String>();
        BufferedReader myReader = null;
        try {
            myReader = new BufferedReader(new FileReader(new File(filePath)));
            String line = null;
            boolean keepGoing = true;
            while (keepGoing) {
                line = myReader.readLine();
                if (line == null) {
                    keepGoing = false;
                    break;
                } else {
                    list.add(line); 
                }
            }
        } catch (Throwable e) {
            if (myReader != null) {
                myReader.close();
            }
            return list;
        }
        myReader.close();
        return list;
    }


    /**
     * This function will copy the contents of a text file to a array of string.
     * 
     * @param filePath
     * @throws IOException
     * @throws FileNotFoundException
     */
    public static String[] getFileAsStringArray(String filePath) throws IOException, FileNotFoundException
    {
        List<String> myList = getFileAsStringList(filePath);
        String[] getFileAsStringArray = new String[myList.size()];
        return myList.toArray(getFileAsStringArray);
    }
    
    /**
     * <p>This method provides the ability to delete the contents of a directory
     * and optionally the directory itself (root).</p>
     * 
     * @param dir   Specifies the directory that contents are to be deleted.
     * @param delete_dir    Indicates whether the directories that are
     *                      encountered should be deleted.
     * @param delete_root   Indicates whether root should be deleted.
     * @throws FileNotFoundException
     * @throws IllegalArgumentException
     */
    public static void deleteDirTree(File dir,
                                     boolean delete_dir,
                                     boolean delete_root)
                       throws FileNotFoundException, IllegalArgumentException
    {
        File[] filelist = dir.listFiles();
        File tmpFile = null;

        // listFiles returns null for a non-directory, which makes this loop throw
        // NullPointerException.
        for (int i = 0; i < filelist.length; i++)
        {
            tmpFile = filelist[i];
            if (tmpFile.isDirectory ())
            {
                // Subdirectories are always asked to delete themselves, but that still only
                // happens when delete_dir is true.
                deleteDirTree(tmpFile, delete_dir, true);
            }
            else
            {
                if (tmpFile.isFile ())
                {
                    tmpFile.delete ();
                }
            }
        }
        // The root is removed only when both flags are set; delete results are not checked.
        if (delete_dir && delete_root)
        {
            dir.delete ();
        }
    }

    
    public void runCommand(String fqCommand) throws Exception
    {
        // The string is split on whitespace as exec does, so quoted arguments are not kept together.
        // The output is discarded, so a command that writes a lot cannot fill the pipe and block.
        Process proc = new ProcessBuilder(fqCommand.trim().split("[ \t\n\r\f]+"))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the process ends.
        proc.waitFor ();
    }

}
