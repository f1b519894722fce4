/*
 * Provides a metadata loader that runs its work on a background thread, and exposes a
 * HostComponent taken from ServiceHost for the stored context. The constructor chooses how the
 * context is stored based on mode. Each call to load builds a new executor for a LoadTask.
 * getMetadataRepo passes the component to ServiceHost.checkInitialized before returning it.
 */
package app.emoji;

import service.HostComponent;
import service.ServiceHost;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements MetadataLoader {
    public final Context appContext;

    public EmojiInitializer(Context context, int mode) {
        // Mode 1 stores the application context. Mode 3 first checks the context is not null. Any
        // other mode stores the context as given.
        if (mode != 1) {
            if (mode == 3) {
                Preconditions.checkNotNull(context);
                this.appContext = context;
                return;
            }
            this.appContext = context;
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void load(LoaderCallback callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // With zero core threads and an unbounded queue, tasks run one at a time on at most one
        // thread, and that thread exits after 15 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new LoadTask(this, callback, threadPoolExecutor, 0));
    }

    public final HostComponent getMetadataRepo() {
        HostComponent component = ServiceHost.getInstance(this.appContext, null, null).component;
        ServiceHost.checkInitialized(component);
        return component;
    }
}
