/*
 * Edits one text and hands it back through setResult. onCreate fills the field and cursor from the
 * launching intent. OK, Cancel and Back each lead to done or cancel, which both end with finish,
 * so every exit sets a result first.
 */
package com.belnetor.photolab.doubleexposureeffect.msl.textmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belnetor.photolab.doubleexposureeffect.R;

/**
 * The text editor. It shows the "text" extra for editing. OK returns every extra it was given,
 * with "text" set to the edited text and "bgDrawable" as a String; empty text, Cancel and Back
 * return RESULT_CANCELED.
 */
public class TextActivity extends Activity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        editText = (EditText) findViewById(R.id.edit_text);
        String text = getIntent().getStringExtra("text");
        if (text != null) {
            editText.setText(text);
            // Places the cursor after the last character so typing appends.
            editText.setSelection(text.length());
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routed through cancel so the result is set explicitly before the activity closes.
        cancel();
    }

    private void done() {
        String text = editText.getText().toString();
        // Whitespace-only text counts as empty, so "   " cancels and returns no data.
        if (text.trim().isEmpty()) {
            cancel();
            return;
        }
        Bundle extras = getIntent().getExtras();
        Object bgDrawable = extras.get("bgDrawable");
        // Copies every incoming extra so the caller gets its own keys back.
        Intent data = new Intent().putExtras(extras);
        data.putExtra("text", text);
        // Any value type becomes a String, so an Integer 5 returns "5"; a missing value returns
        // "0".
        data.putExtra("bgDrawable", bgDrawable == null ? "0" : String.valueOf(bgDrawable));
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
