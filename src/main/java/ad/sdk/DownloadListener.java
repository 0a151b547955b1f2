/*
 * Receives the progress of ad-driven downloads. Start and finish carry a download id, while a
 * failure carries only the URL and an error.
 */
package ad.sdk;

public interface DownloadListener {
    void onDownloadStart(long downloadId, String fileUrl, String fileName);
    
    void onDownloadFinished(long downloadId, String fileUrl, String savePath);
    
    void onDownloadFailed(String fileUrl, String error);
}
