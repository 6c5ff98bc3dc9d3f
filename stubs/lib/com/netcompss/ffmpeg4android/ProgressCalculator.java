// Stand-in for ffmpeg4android's ProgressCalculator: percent done from ffmpeg's last "time=" in vk.log against the input's Duration.
package com.netcompss.ffmpeg4android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressCalculator {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private final String vkLogPath;
    private double durationSeconds = -1;

    public ProgressCalculator(String vkLogPath) {
        this.vkLogPath = vkLogPath;
    }

    /**
     * 0 until ffmpeg has reported the input's duration, 100 once the run has returned 0, and the
     * share of the duration encoded so far (at most 99) in between.
     */
    public int calcProgress() {
        String log = read();
        if (log == null) {
            return 0;
        }
        Integer returnCode = GeneralUtils.readReturnCode(vkLogPath);
        if (returnCode != null && returnCode == 0) {
            return 100;
        }
        if (durationSeconds <= 0) {
            Matcher duration = DURATION.matcher(log);
            if (!duration.find()) {
                return 0;
            }
            durationSeconds = seconds(duration);
            if (durationSeconds <= 0) {
                return 0;
            }
        }
        Matcher time = TIME.matcher(log);
        double done = -1;
        while (time.find()) {
            done = seconds(time);
        }
        if (done < 0) {
            return 0;
        }
        return (int) Math.min(99, Math.max(0, done * 100 / durationSeconds));
    }

    public void initCalcParamsForNextInter() {
        durationSeconds = -1;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    private String read() {
        File log = new File(vkLogPath);
        if (!log.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(log);
            try {
                byte[] bytes = new byte[(int) log.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(bytes, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
