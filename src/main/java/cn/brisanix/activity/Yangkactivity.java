/*
 * Only sets the activity_yangka layout after the BaseActivity setup, with no other behaviour.
 */
package cn.brisanix.activity;

import android.os.Bundle;

import cn.brisanix.R;

public class Yangkactivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_yangka);
    }
}
