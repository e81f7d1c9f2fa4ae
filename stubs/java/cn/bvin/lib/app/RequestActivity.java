// Stand-in for the cn.bvin.lib base activity, which no registry serves: records each live activity with AppManager.
package cn.bvin.lib.app;

import android.app.Activity;
import android.os.Bundle;

public abstract class RequestActivity<T> extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
