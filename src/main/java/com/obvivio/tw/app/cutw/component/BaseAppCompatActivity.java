/*
 * Base activity that registers the FontAwesome icon module with Iconify on every create, after the
 * AppCompat setup runs.
 */
package com.obvivio.tw.app.cutw.component;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class BaseAppCompatActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Iconify.with(new FontAwesomeModule());
	}
}
