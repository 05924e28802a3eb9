package com.syvetor.basis.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activity base. Smallest version: the account-deletion page needs nothing more yet. */
public class BaseActivity extends AppCompatActivity {
}
