package com.Lornetor.view.report;

/**
 * Listener between activity and footer
 */
public interface ReportListener {
    /**
     * Receives the footer's free text. The activity uses it only when the last reason is chosen.
     */
    void onClickReport(String etcString);
}
