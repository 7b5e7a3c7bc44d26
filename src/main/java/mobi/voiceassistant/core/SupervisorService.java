package mobi.voiceassistant.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The bound service of the assistant core (bound by the supervisor URI); its binder is the core. */
public class SupervisorService extends Service {

    private AssistantCore core;

    @Override
    public void onCreate() {
        super.onCreate();
        core = new AssistantCore(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return core;
    }
}
