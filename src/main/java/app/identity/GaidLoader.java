/*
 * Background task that fetches identifier info using the manager's context and completes the
 * promise with that info's field a.
 */
package app.identity;

import app.identity.async.AsyncHandler;
import app.identity.async.Promise;
import app.identity.async.Task;

import java.io.IOException;

/**
 * Class presenting a task to load GAID in background
 */
public class GaidLoader implements Task<String> {
    public final IdentityManager manager;

    public GaidLoader(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(Promise<String> promise) {
        b.e.a.b.a.a.a_2.a_3 advertisingIdInfo = null;
        try {
            // Any exception thrown here is printed and leaves the info null.
            advertisingIdInfo = b.e.a.b.a.a.a_2.b(manager.context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (b.e.a.b.c.e_2 e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        // With no info, or with flag b set, the task ends without completing, and AsyncHandler's
        // posted wrapper then calls fail.
        if (advertisingIdInfo == null) {
            return;
        }
        if (advertisingIdInfo.b) {
            return;
        }
        String gaid = advertisingIdInfo.a;

        ((AsyncHandler<String>) promise).complete(gaid);
    }
}
