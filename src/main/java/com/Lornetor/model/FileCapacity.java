/*
 * Holds a storage total and a used amount read from JSON and turns them into display text,
 * switching between GB and MB. The available amount is the total minus used, floored at zero.
 */
package com.Lornetor.model;

import com.Lornetor.utils.CLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;

@Data
public class FileCapacity implements Serializable {
    /**
     * Byte divisors; GB is 1073741824, which still fits in an int.
     */
    private final int MB = 1024 * 1024;
    private final int GB = 1024 * 1024 * 1024;

    @SerializedName("total")
    private float totalCapacity;

    @SerializedName("used")
    private float usedCapacity;

    public String getTotal() {
        if (totalCapacity <= 0) {
            return "0MB";
        }

        float totalGB = totalCapacity / GB;
        // Anything above 0.9 GB is shown in GB with one decimal, so 1610612736 gives 1.5GB;
        // smaller totals fall through to whole MB.
        if (totalGB > 0.9f) {
            return String.format(Locale.US, "%.1f", totalGB) + "GB";
        }

        float totalMB = totalCapacity / MB;
        return String.format(Locale.US, "%.0f", totalMB) + "MB";
    }

    /**
     * Uses the same thresholds as getTotal but on total minus used, so a used value above the
     * total shows 0MB.
     */
    public String getAvailble() {
        float availableSize = getTotalCapacity() - getUsedCapacity();
        if (availableSize <= 0) {
            return "0MB";
        }

        float totalGB = availableSize / GB;
        if (totalGB > 0.9f) {
            return String.format(Locale.US, "%.1f", totalGB) + "GB";
        }

        float totalMB = availableSize / MB;
        return String.format(Locale.US, "%.0f", totalMB) + "MB";
    }

    public float getAvailableSize() {
        float availableSize = getTotalCapacity() - getUsedCapacity();

        CLog.e("total size : " + getTotalCapacity());
        CLog.e("used size : " + getUsedCapacity());
        CLog.e("available size : " + availableSize);

        if (availableSize >= 0) {
            return availableSize;
        } else {
            return 0;
        }
    }
}
