/*
 * Titleless alert dialog built on custom_alert_dialog. Callers store a title and message, may
 * reveal a preset icon with changeIcon, then call displayDialog. displayDialog fills the texts and
 * shows either a single OK button or a yes/no pair. Each click passes the stored context to
 * OnCustomAlertDialogClickListener and then dismisses the dialog. The listener comes from the
 * first constructor or from setOnDialogClickListener.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;

public class CustomAlertDialog extends Dialog 
{
	private ImageView   icon,successIcon,errorIcon,warningIcon,logoutIcon;
	private OnCustomAlertDialogClickListener interfaceObject;
	/**
	 * Passed to the listener callbacks, and cast to Activity to finish it and to start the
	 * uninstall request, so it must be an Activity when that path runs.
	 */
	private Context context;
	private String title,message;
	private static final String TAG = "CustomAlertDialog";
	
	
	/**
	 * This overload of Dialog.setTitle only stores the text; displayDialog later puts it in
	 * commonDialogTitle, because the window title bar is removed.
	 */
	public void setTitle(String title)
	{
		this.title=title;
	}
	
	public void setMessage(String message)
	{
		this.message=message;
	}
	
	
	/**
	 * Leaves the dialog cancelable until displayDialog runs, unlike the other constructor.
	 */
	public CustomAlertDialog(Context context,OnCustomAlertDialogClickListener interfaceObject)
	{
			super(context);
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.interfaceObject=interfaceObject;
	        this.context=context;
	        
	        setContentView(R.layout.custom_alert_dialog);
	        
	        icon        =   (ImageView) findViewById(R.id.icon);
			successIcon =   (ImageView) findViewById(R.id.successicon);
			errorIcon   =   (ImageView) findViewById(R.id.erroricon);
			warningIcon =   (ImageView) findViewById(R.id.warningicon);
			logoutIcon  =   (ImageView)	findViewById(R.id.logoutIcon);
	}
	
	/**
	 * No listener is set here, so clicks only dismiss unless setOnDialogClickListener runs before
	 * a button is pressed; the listener is read at click time.
	 */
	public CustomAlertDialog(Context context) 
	{
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context=context;
        setContentView(R.layout.custom_alert_dialog);
        
        this.setCancelable(false);
        
		this.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				
				// Returning true consumes MENU; every other key returns false and gets the default
				// handling.
				boolean ret_val = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					DratevanLogger.info("SyncTask", "** MENU Pressed progressDialog ");
					ret_val = true;
					// do nothing
				}
				return ret_val;
			}
		});
		
		
        
        icon        =   (ImageView) findViewById(R.id.icon);
		successIcon =   (ImageView) findViewById(R.id.successicon);
		errorIcon   =   (ImageView) findViewById(R.id.erroricon);
		warningIcon =   (ImageView) findViewById(R.id.warningicon);
		logoutIcon  =   (ImageView)	findViewById(R.id.logoutIcon);
    }
	
	public void setOnDialogClickListener(OnCustomAlertDialogClickListener interfaceObject)
	{
		this.interfaceObject=interfaceObject;
	}
	
	public void displayDialog(boolean isPositiveButton,String positiveButtonText,boolean isNegativeButton,String negativeButtonText)
	{ 
		// Every shown dialog is made non-cancelable, whichever constructor built it.
		this.setCancelable(false);
		TextView descriptiontext = (TextView) findViewById(R.id.displayedText);
		TextView titletext = (TextView) findViewById(R.id.commonDialogTitle);
		Button yes = (Button) findViewById(R.id.yesButton);
		Button No =  (Button) findViewById(R.id.noButton);
		Button yesButtonOk=(Button) findViewById(R.id.yesButtonOk);
		// title and message must be set before this call, as they are read only here.
		titletext.setText(title);	    
		descriptiontext.setText(message);	    
		
		// Positive alone uses yesButtonOk, and both together use the yes and no pair; negative
		// alone or neither makes no button visible.
		if((isPositiveButton==true)&&(isNegativeButton==false))
		{
			yesButtonOk.setVisibility(View.VISIBLE);
			yesButtonOk.setText(positiveButtonText);
			yesButtonOk.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View view) 
				{
					if(interfaceObject!=null)
					{
					    interfaceObject.positiveButtonOnClick(context);
					    // On a device flagged as rooted, this click finishes the host activity and
					    // asks the system to uninstall this package. That happens only when a
					    // listener is set.
					    if(Constants.isRootedDevie)
					    {
					    	((Activity)(context)).finish();
					    	uninstallApp();
					    }
					}
		            
					dismiss();
				}
				
				private void uninstallApp()
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_DELETE);
				         intent.setData(Uri.parse("package:"+"com.dratevan.android.broadcast.inscape"));
				         ((Activity)(context)).startActivity(intent);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		if(isPositiveButton==true&&isNegativeButton==true)
		{
			if(isPositiveButton)
			{
				yes.setVisibility(View.VISIBLE);
				yes.setText(positiveButtonText);
				yes.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View view) 
					{
						if(interfaceObject!=null)
						   interfaceObject.positiveButtonOnClick(context);
			            
						dismiss();
					}
				});
			}
			
			if(isNegativeButton)
			{
				No.setVisibility(View.VISIBLE);
				No.setText(negativeButtonText);
				No.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View view) 
					{
						if(interfaceObject!=null)
						   interfaceObject.negativeButtonOnClick(context);
			            
						dismiss();	
					}
				});
			}
			
		}
		 
		show();           
	}
	
	/**
	 * Takes a drawable id and reveals the matching preset ImageView; an id not listed changes
	 * nothing, and icons shown earlier stay visible.
	 */
	public void changeIcon(int iconvalue)
	{
		switch (iconvalue)
		{
			case R.drawable.error:
			
			DratevanLogger.debug(TAG,"Entered in icon == R.drawable.error "+errorIcon);
			
										errorIcon.setVisibility(View.VISIBLE);
										break;												
			case R.drawable.success:
										successIcon.setVisibility(View.VISIBLE);													
										break;													
			case R.drawable.warning:
										warningIcon.setVisibility(View.VISIBLE);    
										break;												
			case R.drawable.logout:
										logoutIcon.setVisibility(View.VISIBLE);	
										break;													
			case R.drawable.icon:
										icon.setVisibility(View.VISIBLE);													
										break;													
			default:
												
		}
	}

}
