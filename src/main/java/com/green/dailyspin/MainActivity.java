package com.green.dailyspin;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Home screen: hosts MessageFragment, opened by StartActivity once the user record has loaded.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MessageFragment())
                    .commit();
        }
    }
}
