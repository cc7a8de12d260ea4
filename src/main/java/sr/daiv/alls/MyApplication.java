package sr.daiv.alls;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The copied database lives in the app's own database directory.
        AppConfig2.dbDir = getDatabasePath(AppConfig2.dbFileName).getParent();
    }
}
