package com.obvivio.tw.app.cutw;

import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;

public class MainActivity extends BaseAppCompatActivity {
}
