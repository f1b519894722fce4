package app.download;

import com.telnobex.application.services.DownloadService;

import listener.DownloadListener;

/**
 * kind selects the outcome: 0 sends 998, 2 sends 999 and keeps running, and 1 or any other value
 * sends 997 and stops the service. Both callback arguments are ignored.
 */
public final class DownloadCallback
implements DownloadListener {
    public final int kind;
    public final DownloadService service;

    public DownloadCallback(DownloadService downloadService, int n) {
        this.kind = n;
        this.service = downloadService;
    }

    @Override
    public final void onDownloadFinished(String string, boolean bl) {
        int n = this.kind;
        DownloadService downloadService = this.service;
        if (n == 0) {
            downloadService.sendDisplayMessage(2, 998);
            return;
        }
        if (n != 1) {
            if (n != 2) {
                downloadService.sendDisplayMessage(2, 997);
                downloadService.stopSelf();
                return;
            }
            downloadService.sendDisplayMessage(2, 999);
            return;
        }
        downloadService.sendDisplayMessage(2, 997);
        downloadService.stopSelf();
    }
}
