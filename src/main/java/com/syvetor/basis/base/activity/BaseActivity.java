package com.syvetor.basis.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base. */
public class BaseActivity extends AppCompatActivity {
}
