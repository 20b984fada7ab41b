/*
 * Hosts one support-library fragment named by the launching intent's "fragmentClassName" extra:
 * onCreate inflates the container layout, loads that class through the activity's class loader,
 * builds it with its public no-argument constructor, hands it every intent extra as its arguments
 * and adds it to the container view.
 */
package com.taobao.tao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taobao.taobaocompat.R;

import java.lang.reflect.Constructor;

public class ContainerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_container_layout);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		String fragmentClassName = getIntent().getStringExtra(
				"fragmentClassName");
		if (fragmentClassName != null && fragmentClassName.length() > 0) {
			try {
				Class fragmentClass = getClassLoader().loadClass(fragmentClassName);
				Constructor constructor = fragmentClass.getConstructor();
				Fragment fragment = (Fragment) constructor.newInstance();
				fragment.setArguments(getIntent().getExtras());
				fragmentTransaction.add(R.id.abc_fragment_container, fragment);
				fragmentTransaction.commit();
			} catch (Exception e) {
				// Any failure, such as an unknown class, no public no-argument constructor or a
				// class that is not a Fragment, is only printed, and the container stays empty.
				e.printStackTrace();
			}
		}
	}
}
