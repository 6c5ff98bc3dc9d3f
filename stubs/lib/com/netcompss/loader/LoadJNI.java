// Stand-in for ffmpeg4android's LoadJNI: runs the command line with Debian's ffmpeg and writes its output and return code to vk.log.
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class LoadJNI {
    static final String FFMPEG = "/usr/bin/ffmpeg";

    private volatile Process process;

    /**
     * Blocks until ffmpeg ends; a non-zero return code (or a stop through fExit) is thrown.
     */
    public void run(String[] args, String workFolder, Context context) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(FFMPEG);
        command.add("-nostdin");
        for (int i = 0; i < args.length; i++) {
            if (i == 0 && "ffmpeg".equals(args[i])) {
                continue;
            }
            command.add(args[i]);
        }
        File log = new File(workFolder, GeneralUtils.LOG_NAME);
        process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                .start();
        int returnCode;
        try {
            returnCode = process.waitFor();
        } finally {
            process = null;
        }
        Writer writer = new FileWriter(log, true);
        try {
            writer.write("\n" + GeneralUtils.RETURN_CODE_MARK + returnCode + "\n");
        } finally {
            writer.close();
        }
        if (returnCode != 0) {
            throw new IOException("ffmpeg ended with return code " + returnCode + ", see " + log);
        }
    }

    /**
     * Stops a running ffmpeg.
     */
    public void fExit(Context context) {
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }
}
