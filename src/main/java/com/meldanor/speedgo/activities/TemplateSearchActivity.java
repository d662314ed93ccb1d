/*
 * Collects a search keyword and a yes/no choice and returns them to the activity that started this
 * one for a result. onCreate binds the views. The search icon, the search text and the keyboard's
 * search action all go through search(), while the back icon and the cancel text just finish. A
 * progress dialog is built lazily and is dismissed when the activity is destroyed.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.CustomProgressDialog;

public class TemplateSearchActivity extends AppCompatActivity implements View.OnClickListener {
	private Constants _constants = Constants.getInstance();
	
	CustomProgressDialog progressDialog;
	ImageButton image_button_back;
	ImageButton image_button_search;
	RadioButton radio_button_yes;
	RadioButton radio_button_no;
	TextView text_view_search;
	TextView text_view_cancel;
	
	EditText edit_text_keyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_search);
		
		image_button_back = (ImageButton) findViewById(R.id.image_button_back);
		image_button_search = (ImageButton) findViewById(R.id.image_button_search);
		radio_button_yes = (RadioButton) findViewById(R.id.radio_button_yes);
		radio_button_no = (RadioButton) findViewById(R.id.radio_button_no);
		text_view_search = (TextView) findViewById(R.id.text_view_search);
		text_view_cancel = (TextView) findViewById(R.id.text_view_cancel);
		edit_text_keyword = (EditText) findViewById(R.id.edit_text_keyword);
		
		image_button_back.setOnClickListener(this);
		image_button_search.setOnClickListener(this);
		text_view_search.setOnClickListener(this);
		text_view_cancel.setOnClickListener(this);
		edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView returnValue, int action, KeyEvent event) {
				//키보드의 검색 버튼 입력 시
				boolean handled = false;
				// Only the IME search action is consumed; returning false for any other action
				// leaves its default handling, such as Done or Next, in place.
				if(action == EditorInfo.IME_ACTION_SEARCH) {
					search();
					handled = true;
				}
				return handled;
			}
		});
	
	}
	
	/**
	 * Packs the keyword as "subject" and the radio state as "defaultSet", which is "1" when yes is
	 * checked and an empty string otherwise, so the no button is never read. It then finishes with
	 * RESULT_OK; an empty keyword is still returned as an empty string.
	 */
	private void search(){
		Intent i = new Intent();
		i.putExtra("subject", edit_text_keyword.getText().toString());
		i.putExtra("defaultSet", radio_button_yes.isChecked() ? "1" : "");
		setResult(RESULT_OK, i);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Finishing without setResult gives the caller RESULT_CANCELED, so back and cancel
			// discard the input.
			case R.id.image_button_back:{
				finish();
			} break;
			case R.id.image_button_search:{
				search();
			} break;
			case R.id.text_view_search:{
				search();
			} break;
			case R.id.text_view_cancel:{
				finish();
			} break;
		}
	}
	
	/**
	 * Builds the dialog once and reuses it afterwards; the transparent window background leaves
	 * only the custom content visible, and it cannot be cancelled by the back key or outside taps.
	 */
	private void showProgressDialog(){
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    private void dismissProgressDialog(){
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
	
	@Override
	public void onDestroy() {
		// Dismissing a still-showing dialog before the activity goes away keeps its window from
		// outliving the activity.
		dismissProgressDialog();
		super.onDestroy();
	}
}
