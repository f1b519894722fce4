/*
 * Turns a download outcome into a DownloadService display message by kind and ignores both
 * arguments. Kind 0 sends 998 and kind 2 sends 999. Kind 1, or any other kind, sends 997 and stops
 * the service.
 */
package app.download;

import com.telnobex.application.services.DownloadService;

import listener.DownloadListener;

public final class DownloadCallback
implements DownloadListener {
    /**
     * Set once at construction and chooses the reaction.
     */
    public final int kind;
    public final DownloadService service;

    public DownloadCallback(DownloadService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onDownloadFinished(String language, boolean success) {
        if (this.kind == 0) {
            this.service.sendDisplayMessage(2, 998);
            return;
        }
        if (this.kind != 1) {
            if (this.kind != 2) {
                this.service.sendDisplayMessage(2, 997);
                this.service.stopSelf();
                return;
            }
            this.service.sendDisplayMessage(2, 999);
            return;
        }
        this.service.sendDisplayMessage(2, 997);
        this.service.stopSelf();
    }
}
