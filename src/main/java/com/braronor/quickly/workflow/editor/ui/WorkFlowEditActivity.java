/*
 * An activity that only sets activity_work_flow_edit as its content view in onCreate. It has no
 * other behavior and keeps no state.
 */
package com.braronor.quickly.workflow.editor.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braronor.quickly.R;

public class WorkFlowEditActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_work_flow_edit);
    }

}
