/*
 * Hosts one fragment named by an intent extra. onNewIntent2 reads the class name and the argument
 * bundle, and getStrategy then places that fragment in fragment_container under the class name as
 * its tag. If no name was read, the activity finishes. getFragments returns the one-element array,
 * or null until getStrategy has filled it.
 */
package com.hm.live.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hm.live.R;

import app.base2.BaseActivity2;

import app.model3.IntentKey;

public class FragmentLoader extends BaseActivity2 {
    private String className;
    private Bundle arguments;
    private Fragment[] fragments;

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_fragment_loader;
    }


    @Override
    public void getId() {
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
        className = intent.getStringExtra(IntentKey.className.getKey());
        arguments = intent.getBundleExtra(IntentKey.bundle.getKey());
    }

    @Override
    public void getStrategy() {
        if (className == null) {
            finish();
            return;
        }
        fragments = new Fragment[1];
        // Looking up by tag first means a fragment already known to the manager under this name is
        // reused instead of being added a second time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(className);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, className, arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, className).show(fragment).commit();
        }
        fragments[0] = fragment;
    }

    @Override
    protected Fragment[] getFragments() {
        return fragments;
    }

}
