// Stand-in for the Hermes IPC library (not served by Maven Central): the service classes a connection is named by; they bind nothing.
package joke.library.hermes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HermesService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class HermesService0 extends HermesService {
    }

    public static class HermesService2 extends HermesService {
    }
}
