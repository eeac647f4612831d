/*
 * A full-screen activity with one edit box and a bottom-aligned confirm button, used to type text
 * for the native game. It starts from s_strText and s_MutilLine, which GameApp sets just before
 * launching it. The confirm button, the keyboard's done or enter action, and the back key each
 * hide the soft keyboard and pass the current text to GameApp.SendImeText. Confirm and the editor
 * actions also finish the activity. onPause copies the text back into s_strText, and onResume
 * reapplies it.
 */
package cn.Draremex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class InputView extends Activity  {
	 /**
	  * GameApp writes these just before starting this activity, and onPause keeps the typed text.
	  * onCreate and onResume both read them.
	  */
	 static String s_strText = "";
	 static boolean s_MutilLine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Used below to size the edit box: with a 1280 px tall screen it gets 1280 - 100 = 1180 px
        // from the top. That leaves the bottom 100 px for the button aligned to the parent's
        // bottom.
        int height = metric.heightPixels;
        
	      // The framework requires window features to be requested before setContentView, which
	      // comes later in this method.
	      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      
	      RelativeLayout rootLayout = new RelativeLayout(this);
	      
	      RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

	        inputEditText = new EditText(InputView.this);
	        inputEditText.setEms(10);
	      
	        
	        RelativeLayout.LayoutParams editLayout = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.MATCH_PARENT, height - 100);

	        Button okButton = new Button(this);
	        okButton.setText("确定");
	        RelativeLayout.LayoutParams okButtonLayout = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        
	        okButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

	        rootLayout.addView(okButton, okButtonLayout);
	        
	        rootLayout.addView(inputEditText, editLayout);  
	        
	        setContentView(rootLayout,rootLayoutParams);

	        inputEditText.setVisibility(View.VISIBLE);
	        inputEditText.setOnEditorActionListener(editorListener);
	        // Single-line when s_MutilLine is false; that also makes the enter key end editing
	        // instead of adding a newline.
	        inputEditText.setSingleLine(s_MutilLine?false:true);
	        
	        inputEditText.setText(s_strText);
	        
	        inputEditText.setFocusable(true);
	        inputEditText.setFocusableInTouchMode(true);
	        inputEditText.requestFocus();
	        
	        // show the soft keyboard once the layout is up
	        Timer timer = new Timer();
	        // The keyboard is requested 300 ms after onCreate, on the Timer's own thread. cancel()
	        // inside run ends that thread after this single run.
	        timer.schedule(new TimerTask()
	        {
	        	public void run() 
	            {
	        		 InputMethodManager inputManager =  
                 	        (InputMethodManager)inputEditText.getContext()
                             .getSystemService(Context.INPUT_METHOD_SERVICE);
		        	inputManager.showSoftInput(inputEditText, 0);	            
		        	timer.cancel();
	            }
	        }, 300);
	        
	        okButton.setOnClickListener(new Button.OnClickListener(){
	            public void onClick(View v) {
	            	ImeClose();
	            }
	        });
    }

	/**
	 * Back sends whatever text is in the box, after hiding the keyboard, and then lets the default
	 * back handling go on. Other keys only go to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager inputMethodManager = 
					(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								inputEditText.getWindowToken(),0);
	        GameApp.SendImeText(inputEditText.getText().toString());	
		}
		return super.onKeyDown(keyCode, event);
	} 
    /**
     * IME_NULL with ACTION_UP is the enter key released; IME_ACTION_DONE is the keyboard's done
     * action. Both close the screen. Returning true consumes every action, including ones that do
     * nothing here.
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_NULL
                  && event.getAction() == KeyEvent.ACTION_UP) {
            	ImeClose();
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            	ImeClose();
            }
            return true;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the typed text in the static, so onResume, or the next instance, shows it instead
        // of the original value.
        s_strText = inputEditText.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied here so a resumed instance shows the values from the latest ShowIme, or the
        // text typed before it paused.
        inputEditText.setSingleLine(s_MutilLine?false:true);
        inputEditText.setText(s_strText);
    }
    /**
     * Finishes without hiding the keyboard or sending any text to native code.
     */
    void ImeCancel() {
        finish();
    }
    /**
     * The text is read and sent before finish(), while the edit box still holds it. The keyboard
     * is hidden first, using the box's window token.
     */
    void ImeClose()
    {
		 InputMethodManager inputMethodManager = 
 	        	(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
 		 		inputMethodManager.hideSoftInputFromWindow(
 		    			inputEditText.getWindowToken(),0);
 	        GameApp.SendImeText(inputEditText.getText().toString());
 	        finish();
    }
    
    /**
     * Created in onCreate; onPause, onResume and the key and editor handlers all assume it exists.
     */
    private EditText inputEditText;
}
