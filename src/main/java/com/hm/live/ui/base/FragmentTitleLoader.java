/*
 * Hosts one fragment named by an intent extra under a title bar. onNewIntent2 reads the class
 * name, the argument bundle and the title. initViews sets the title, finishes the activity if no
 * class name was read, and otherwise reuses the fragment tagged with that name or instantiates it
 * with the bundle and adds it to fragment_container. getFragments returns the one-element array,
 * or null until initViews has filled it.
 */
package com.hm.live.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hm.live.R;

import app.base2.TitleBarBaseActivity;

import app.model3.IntentKey;

public class FragmentTitleLoader extends TitleBarBaseActivity {
    private String className;
    private Bundle arguments;
    private Fragment[] fragments;
    private String title;

    @Override
    public void onCreate2() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_titlebar_fragment_loader;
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
        title = intent.getStringExtra(IntentKey.title.getKey());
    }

    @Override
    protected void initViews() {
        // The title is set before the class-name check, so it is applied even when the activity
        // then finishes.
        getTitleBar().setTitleTag(title);
        if (className == null) {
            finish();
            return;
        }
        fragments = new Fragment[1];
        // A fragment already registered under this tag is reused, so it is not added twice.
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
