package com.dorrorel.manager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ServiceActivity extends AppCompatActivity
{

    public ServiceActivity()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
    }
}
