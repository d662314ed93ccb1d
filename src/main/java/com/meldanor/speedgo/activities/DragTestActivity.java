/*
 * Shows twenty numbered rows in a vertical list whose items can be rearranged by touch. onCreate
 * fills contentList and passes it to DragRecyclerViewAdapter. It then attaches an ItemTouchHelper
 * driven by a SimpleItemTouchHelperCallback that wraps that same adapter, so the gestures the
 * helper detects reach the adapter holding the list.
 */
package com.meldanor.speedgo.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.DragRecyclerViewAdapter;
import com.meldanor.speedgo.adapters.SimpleItemTouchHelperCallback;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.util.ArrayList;

public class DragTestActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recycler_view;
    CustomProgressDialog progressDialog;
    private Constants _constants = Constants.getInstance();

    ArrayList<String> contentList = new ArrayList<>();

    /**
     * The loop covers 1 to 20 inclusive and adds the strings "1" through "20". It appends without
     * clearing, so each extra call would add another twenty rows.
     */
    private void setDragData() {
        for (int i=1;i<21;i++){
            contentList.add(""+i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_test);

        recycler_view = findViewById(R.id.recycler_view);
        setDragData();

        DragRecyclerViewAdapter dragRecyclerViewAdapter = new DragRecyclerViewAdapter(DragTestActivity.this, contentList);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(dragRecyclerViewAdapter);
        // The callback receives the adapter instance the RecyclerView already uses, so drag events
        // act on the list being displayed.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dragRecyclerViewAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycler_view);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The dialog is created only on first use and reused afterwards, with a transparent window
     * background and back-key cancel turned off.
     */
    private void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Any showing progress dialog is closed before the activity is torn down.
        dismissProgressDialog();
        super.onDestroy();
    }
}
