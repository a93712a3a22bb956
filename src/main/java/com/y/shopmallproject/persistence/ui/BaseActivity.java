/*
 * Activity base whose onCreate only delegates to AppCompatActivity, so subclasses get plain
 * AppCompat behavior.
 */
package com.y.shopmallproject.persistence.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
