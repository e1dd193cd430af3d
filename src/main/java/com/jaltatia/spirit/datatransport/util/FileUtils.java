package com.jaltatia.spirit.datatransport.util;

import java.io.File;

/**
 * Utility for manipulation files.
 */
public final class FileUtils
{
   static final String OLD_SUFFIX = ".old";

   private FileUtils()
   {
      // Prevent instantiation
   }
   /**
    * Replaces the file with a new one. If the target exists
    * it destroys the old file and replaces it with the
    * new one.
    * @param src The source file to copy, must not be null.
    * @param dest The destination file to copy to, must not be null.
    * @return True if the copy was successful, failure otherwise.
    */
   public static boolean replaceFile(final File src, final File dest)
   {
      if(dest.isDirectory())
      {
         return false;
      }
      File renameTempFile = getTemporaryOldFile(dest);
     
      // A plain rename is tried first, since on some platforms it fails when the destination
      // already exists.
      if(!src.renameTo(dest))
      {
         // The old destination is moved aside to "<dest>.old" so it can be restored if the second
         // rename fails.
         if(!dest.renameTo(renameTempFile))
         {
            return false;
         }
         else
         {
            if(!src.renameTo(dest))
            {
               // This restore is best effort; if it fails too, the original survives only as the
               // .old file.
               renameTempFile.renameTo(dest);
               return false;
            }
            else
            {
               // A failed delete of the .old file is ignored, since the replacement itself has
               // succeeded.
               renameTempFile.delete();
               return true;
            }
         }
      }
      else
      { 
         return true;
      }
   }
   
   static File getTemporaryOldFile(File dest)
   {
      return new File(dest + OLD_SUFFIX);
   }
}
