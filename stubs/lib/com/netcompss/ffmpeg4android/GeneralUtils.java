// Stand-in for ffmpeg4android's GeneralUtils: command-line splitting and the vk.log file helpers.
package com.netcompss.ffmpeg4android;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralUtils {
    public static final String LOG_NAME = "vk.log";
    /** The line LoadJNI ends vk.log with, followed by ffmpeg's return code. */
    public static final String RETURN_CODE_MARK = "ffmpeg4android return code: ";

    public static String[] utilConvertToComplex(String command) {
        return command.trim().split("\\s+");
    }

    public static void deleteFileUtil(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Copies the file into the folder; a missing file or folder copies nothing.
     */
    public static void copyFileToFolder(String filePath, String folderPath) {
        if (filePath == null || folderPath == null) {
            return;
        }
        File source = new File(filePath);
        File folder = new File(folderPath);
        if (!source.isFile() || !folder.isDirectory()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(new File(folder, source.getName()));
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "Transcoding Status: Finished OK" when the run in the log returned 0, otherwise a status
     * naming the failure.
     */
    public static String getReturnCodeFromLog(String logPath) {
        Integer returnCode = readReturnCode(logPath);
        if (returnCode == null) {
            return "Transcoding Status: Unknown (no return code in " + logPath + ")";
        }
        return returnCode == 0 ? "Transcoding Status: Finished OK" : "Transcoding Status: Failed with return code " + returnCode;
    }

    static Integer readReturnCode(String logPath) {
        File log = new File(logPath);
        if (!log.isFile()) {
            return null;
        }
        Integer returnCode = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(log));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(RETURN_CODE_MARK)) {
                        returnCode = Integer.valueOf(line.substring(RETURN_CODE_MARK.length()).trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
        return returnCode;
    }
}
