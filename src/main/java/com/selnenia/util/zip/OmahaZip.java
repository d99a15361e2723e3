package com.selnenia.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *  This class provides functionality to create ZIP files.
 * 
 * <p>Title: OmahaZip</p>
 * <p>Description: Utility to create ZIP archive.</p>
 */

public class OmahaZip {
    private Vector m_filelist = null;
    private String m_zipfilename= null;
    private int m_compressionLevel = -1;
    // TODO: e: error handling to be added

    /**
     * Default Constructor
     */
    public OmahaZip() {
        m_filelist = new Vector();
    }

    /**
     * Overloaded Constructor
     * @param zipFileName specify the name of the file to create
     */
    public OmahaZip(String zipFileName) {
        m_filelist = new Vector();
        // A null name throws NullPointerException here.
        m_zipfilename = new String(zipFileName);
    }

    /**
     *  Set the name of the zip file to create
     * @param zipFileName specify the name of the file to create
     */
    public void setZipFileName(String zipFileName) {
        m_zipfilename = new String(zipFileName);
    }

    /**
     * Set the size of the compression. Default is -1.
     * @param level compression level
     *         0 default compression
     *         1 to 9 compression
     *         9 to highest compression
     */
    public void setCompressionLevel(int level) {
        // An out-of-range level is reported and ignored, so the previously set level stays in
        // effect.
        if(level < 0 || level >9) {
            System.out.println("Error in setting compression level");
            return;

        }
        m_compressionLevel = level;
    }

    /**
     * Add a file to the list of files that need to be added to the archive
     * @param fileName
     */
    public void addFile(String fileName) {
        m_filelist.addElement(fileName);
    }

    /**
     * Remove a file to be archived from the list
     * @param fileName
     */
    public void removeFile(String fileName) {
        // Only the first matching name is removed.
        int index = m_filelist.indexOf(fileName);
        if(index != -1) {
            m_filelist.remove(index);
        }

    }

    /**
     * Archive the files in the list. Write the files to the archive to
     * the file 'm_zipfilename'. If no compression level was set then
     * defaults to the default compression lelvel of ZipOutputStream.
     * @throws IOException
     */
    public void createZipFile() throws IOException {
        // With an empty list no archive file is created and no exception is thrown.
        if (m_filelist.size() == 0) {
            System.out.println("OmahaZip.createZipFile(): No Files to add to the archive!!");
            return;
        }
        byte[] buffer = new byte[512];
        FileOutputStream zipos = null;
        FileInputStream fis = null;
        ZipOutputStream zippedout = null;
        try {
            zipos = new FileOutputStream(m_zipfilename);
            zippedout = new ZipOutputStream(zipos);
        } catch (IOException ioe) {
            System.out.println("OmahaZip.createZipFile(): Couldn't Create output File :< " +
                               m_zipfilename + ">" + ioe.toString());
            // The failure is logged and then rethrown, so the caller still receives it.
            throw ioe;
        }

        // If a compression level has been set
        if(m_compressionLevel > -1) { // -1 indicates; use default compression level
            // Only 0 to 9 can reach here because the setter rejects other values, and 0 stores
            // entries uncompressed.
            zippedout.setLevel(m_compressionLevel);
        }

        // Add each of the files to the Archive
        Enumeration e = m_filelist.elements();
        while (e.hasMoreElements()) {
            String filetobeadded = (String) e.nextElement();
            fis = null;
            try {
                fis = new FileInputStream(filetobeadded);
            } catch (java.io.FileNotFoundException fnfe) {
                System.out.println(
                        "OmahaZip.createZipFile(): File Not Found. Couldn't add File :< " +
                        filetobeadded + ">" + fnfe.toString());
                // A file that cannot be opened is logged and skipped, and the archive is still
                // written with the remaining files.
                continue;
            }
            // The entry name is the path exactly as given, with the platform separator turned into
            // '/', so "dir\a.txt" on Windows is stored as "dir/a.txt".
            zippedout.putNextEntry(new ZipEntry(filetobeadded.replace(File.separatorChar, '/')));
            int len = 0;
            // read returns fewer bytes than the buffer holds near the end of a file, so only len
            // bytes are written.
            while ( (len = fis.read(buffer)) != -1) {
                zippedout.write(buffer, 0, len);
            }
            fis.close();
            zippedout.closeEntry();
        }
        // Closing the ZipOutputStream writes the archive's central directory.
        zippedout.close();
        zipos.close();
    }

    /**
     * Destructor
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        m_filelist = null;
        m_zipfilename = null;
    }
    // Unit test
    public static void unitTest(String[] args) {
        System.out.println("OmahaZip:Main() called");
        OmahaZip za = new OmahaZip();
        if(args.length == 0) {
            System.out.println("Usage: java com.selnenia.util.OmahaZip file1 file2....");
            System.exit(0);
        }
        za.setZipFileName("OmahaZip.zip");
        for (int index = 0; index < args.length; index++) {
            System.out.println("Adding File: " + args[index]);
            za.addFile(args[index]);
        }
        try {
            za.createZipFile();
        }catch (IOException ioe) {
            System.out.println(ioe.toString());
        }
    }
}
