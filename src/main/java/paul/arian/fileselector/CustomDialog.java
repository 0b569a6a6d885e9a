/*
 * Wraps an Android Dialog with no title bar, built from the my_dialog layout, with setters for the
 * title, body and button texts plus show and dismiss. The constructor builds the dialog and looks
 * up its views at once, so the setters work before or after dialogShow. The yes and no buttons
 * only forward to the listener and do not close the dialog; the listener has to call
 * dialogDismiss.
 */
package paul.arian.fileselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CustomDialog {

		/**
		 * The context of this instance; each dialog keeps its own.
		 */
		private Context context;
		private OnDialogClickListener mListener;
		private TextView title, content;
		private Button yes, no;
		EditText folder;
        private Dialog dialog;

		public CustomDialog(Context c, OnDialogClickListener listener) {
	        context = c;
	        mListener = listener;

	        // Has to run in the constructor, because every setter, dialogShow and dialogDismiss
	        // read the fields it assigns.
	        myDialog();
	    }

	    public void myDialog() {
	        dialog = new Dialog(context);
			// requestWindowFeature must come before setContentView, because Dialog rejects feature
			// requests once content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.my_dialog);

	        title = dialog.findViewById(R.id.dialog_title);
			content = dialog.findViewById(R.id.dialog_content);
	        yes = dialog.findViewById(R.id.yes_button);
	        no = dialog.findViewById(R.id.no_button);
			folder = dialog.findViewById(R.id.tv_my_folder);

	        yes.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                mListener.onYesButtonClick();
	            }
	        });

	        no.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                mListener.onNoButtonClick();
	            }
	        });

	    }
		
		 /**
		  * Called from the yes and no click handlers; the listener passed to the constructor must
		  * be non-null by the time a button is tapped.
		  */
		 public interface OnDialogClickListener {
		        public void onYesButtonClick();
		        public void onNoButtonClick();
		    }

		 
		 public void setTitleText(String mTitle){
			 title.setText(mTitle);
		 }

		public void setContentText(String mContent){
			content.setText(mContent);
		}
		 
		 public void setYesButtonText(String yesText){
			 yes.setText(yesText);
		 }
		 
		 public void setNoButtonText(String noText){
			 no.setText(noText);
		 }
		 
		 public void dialogShow(){
			 dialog.show();
		 }
		 
		 public void dialogDismiss(){
			 dialog.dismiss();
		 }
		 
	}
