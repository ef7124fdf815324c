package app.ads.model;

/**
 * What ReportSender.sendReport answers once a report is sent or has failed.
 */
public interface ReportListener {
}
