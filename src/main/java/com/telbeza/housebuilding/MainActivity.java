package com.telbeza.housebuilding;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

/**
 * Launcher activity: puts the shipped database in place on first run and opens it.
 */
public class MainActivity extends Activity {

    DatabaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new DatabaseHelper(this);
        try {
            helper.createDataBase();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        helper.openDataBase();
    }

    @Override
    protected void onDestroy() {
        helper.close();
        super.onDestroy();
    }
}
