/*
 * Static helpers shared across the app: a network check, a numeric test, two styled UI pieces and
 * two string functions. One UI piece fills a dialog with a spinning image and a message; the other
 * shows a custom toast. One string function can redirect an outside URL to a configured endpoint;
 * the other capitalises text. None of them keeps state between calls.
 */
package com.ixvatra.chatbot.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatra.chatbot.R;

/**
 * Classe di utilità
 */
public class Util {
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the result is false, and a connection still being set up already
		// counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	public static boolean isNum(String strNum) {
		boolean result = false;
	    try {
	        @SuppressWarnings("unused")
			double d = Double.parseDouble(strNum);
	        result=true;
	    } 
	    catch(NumberFormatException nfe) {
	    	result=false;
	    }
	    return result;
	}
	
	public static void cbDialog(String message, Dialog dialog) {
		// Android requires window features to be requested before setContentView, so these two
		// lines cannot be swapped.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cbdialog);
		//Transparent background
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		//Animation
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ImageView iv = (ImageView)dialog.getWindow().findViewById(R.id.ivDialog); 
		anim.setDuration(900);
		anim.setRepeatCount(Animation.INFINITE);
		iv.startAnimation(anim);
		
		//Message
		TextView tv = (TextView)dialog.getWindow().findViewById(R.id.tvDialog); 
		tv.setText(message);
	}
	
	/**
	 * Mostra un toast personalizzato cb dalla durata breve
	 * @param message Il messaggio da mostrare
	 * @param context L'activity associata al toast
	 */
	public static void cbToast(String message, Context context) {    
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        View layout = li.inflate(R.layout.cbtoast, (ViewGroup) ((Activity)context).findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.tvToast);
        text.setText(message);
        
        Toast toast = new Toast(context);
        // Centred vertically, shifted 20 pixels down from the centre.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 20);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
	}
	
	/**
	 * Mostra un toast personalizzato cb dalla durata lunga
	 * @param message Il messaggio da mostrare
	 * @param context L'activity associata al toast
	 */
	public static void cbLongToast(String message, Context context) {    
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same inflation as cbToast; only the duration below differs.
        View layout = li.inflate(R.layout.cbtoast, (ViewGroup) ((Activity)context).findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.tvToast);
        text.setText(message);
        
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
	}
	
	/**
	 * With the system property talbot.endpoint set (e.g. http://127.0.0.1:8089), the outside URL
	 * https://host/path?query is requested as endpoint/host/path?query; unset, the URL stays.
	 */
	public static String endpointUrl(String url) {
		String endpoint = System.getProperty("talbot.endpoint");
		// An empty property counts as unset.
		if (endpoint == null || endpoint.equals(""))
			return url;
		return endpoint + "/" + url.substring(url.indexOf("://") + 3);
	}

	public static String capitalize(String text) { 
        // "hELLO" becomes "Hello", using the default locale for case; an empty string throws
        // StringIndexOutOfBoundsException from substring(0,1).
        return text.substring(0,1).toUpperCase() + 
               text.substring(1, text.length()).toLowerCase(); 
    } 
}
