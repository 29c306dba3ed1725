package co.weldevia.activity;

import android.os.Bundle;

/**
 * Every screen builds its views in initViews, which onCreate calls.
 */
public abstract class ScanBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
    }

    protected abstract void initViews(Bundle savedInstanceState);
}
