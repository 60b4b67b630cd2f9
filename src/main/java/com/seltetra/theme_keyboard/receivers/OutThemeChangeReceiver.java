/*
 * Applies a theme chosen outside the app: the broadcast names the theme's package in the
 * folderName extra and supplies font and color extras. onReceive resets a group of customization
 * flags in PreferenceManager and records the package name under several keys and in Utils. It then
 * loads that package's resources to read its app name and saves a ThemeSaveModel built from those
 * values through ThemePrefrenceManager. Last, it starts DownloadAdTask, which posts the package
 * name and app version code to allURL.USERHIT in the background and only logs the reply.
 */
package com.seltetra.theme_keyboard.receivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class OutThemeChangeReceiver extends BroadcastReceiver {
    
	/**
	 * Fields hold the latest broadcast's context and intent; the inner task reads context after
	 * onReceive has returned.
	 */
	public Context context;
	public Intent intent;
	public Context appContext;
	
	
	@TargetApi(9)
	@Override
	public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
		Log.w("msg","OutThemeChangeReceiver onReceive");
		// Sets the static font flag and the preference flags below to fixed values before the new
		// theme is recorded; from_font is set to "online" as the source.
		Utils.isFontStyle=false;
		
		PreferenceManager.saveData(context,"isColorCodeChange",true);
		PreferenceManager.saveData(context,"DiyActivity.key",false);
		PreferenceManager.saveData(context,"menu_color_check_save",false);
		PreferenceManager.saveData(context,"from_font","online");
    	PreferenceManager.saveData(context,"custom_theme",false);
    	PreferenceManager.saveData(context,PreferenceKeys.IMAGE_PREVIEW_COLOR,false);
    	PreferenceManager.saveData(context,"text_shadow",false);
    	PreferenceManager.saveData(context,"menu_color_check",false);
    	PreferenceManager.saveData(context,"menu_color_check_save",false);
    	
		// for storing shared preferences.
		appContext=this.context;


		String folderName = this.intent.getStringExtra("folderName");
		 // fontStyle falls back to "Default" when the extra is missing.
		 String fontStyle = "Default";
		try {
			fontStyle = this.intent.getStringExtra("fontstyle");
			Log.w("msg", "fontStyle=" + fontStyle);
			if (fontStyle == null) {
				fontStyle = "Default";
			}
		} catch (Exception ex) {
			fontStyle = "Default";
		}
		// One package name is written under evdaLix, packName and folderName and mirrored in
		// Utils, so code reading any of these sees the new theme.
		PreferenceManager.saveData(this.context,"evdaLix",this.intent.getStringExtra("folderName"));
		Utils.onlineSelectedThemePackageName = this.intent.getStringExtra("folderName");
		PreferenceManager.saveData(this.context,"evdaLixSelected",true);
		PreferenceManager.saveData(this.context,"packName",folderName);
		PreferenceManager.saveData(this.context,"folderName",folderName);

		// apply() has already updated the in-memory map, so this returns the folderName just
		// saved; a null folderName also comes back null, because saving null removes the key and
		// the default is that same value.
		Utils.onlineSelectedThemePackageName = PreferenceManager.getStringData(this.context,"folderName",folderName);

		Log.w("msg",
				"OutThemeChangeReceiver.onlineSelectedThemePackageName"
						+ Utils.onlineSelectedThemePackageName);
		Utils.evdaLixSelected = true;

		PreferenceManager.saveData(appContext, "onlineSelectedThemePackageName",
				Utils.onlineSelectedThemePackageName);

		Utils.setPhotoFromEvdaLix(appContext,
				Utils.onlineSelectedThemePackageName);
		try {
			Resources res;
			PackageManager manager = context.getPackageManager();

			// Throws NameNotFoundException when no package of that name is installed; the catch
			// below then skips saving the theme, but the network task still runs.
			res = manager.getResourcesForApplication(Utils.onlineSelectedThemePackageName);

			String app_name = res.getString(res.getIdentifier(
					"app_name", "string", Utils.onlineSelectedThemePackageName));
			
			String imagePath = PreferenceManager.getStringData(context,
					"keyboard_bg_path", "");
		
			// The font path joins Data.file_path, Data.font_file_path and the style name, e.g.
			// ending in "Default" when no fontstyle extra was sent.
			String keyFontStyle = Data.file_path+ Data.font_file_path + fontStyle;
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a malformed string
			// throws IllegalArgumentException and a missing extra a NullPointerException, both
			// caught below.
			int keyHintColor = Color.parseColor(intent.getStringExtra("hintColorCode"));
			int keyTextColor = Color.parseColor(intent.getStringExtra("textColorCode"));
			boolean isAISelected = PreferenceManager.getBooleanData(context,
					"effect_on", false);
			boolean isAIPreviewSelected =
					PreferenceManager.getBooleanData(context,
							"prevEnable", true);
			int keyButtonColor = -1;

			boolean alpha_selected = false;
			boolean alpha_number_selected = false;
			boolean alpha_symbol_selected = false;
			int buttonNameTextColor = -1;
			int alphaButtonTextColor = 255;
			// Sound choice and volume keep the values already stored rather than coming from the
			// broadcast.
			int selectedSountID = PreferenceManager.getIntData(this.context,
					"selectedSountID", 0);
			int volume = PreferenceManager.getIntData(this.context,
					"effect_pos", 0);
			int fontSize = 14;
			int numAlpha = 50;
			String iconPath = "";
			String mp3Path = "";
			String oggPath = "";

			String effectFolderLocPath = PreferenceManager.getStringData(context,
					"effect_path", "");
			int keyTextAlpha = Utils.KeyboardHeight;

			// The model is also kept in the static Utils.themeSaveModel, where other code can read
			// it after this receiver returns.
			Utils.themeSaveModel = new ThemeSaveModel(context,
					app_name, imagePath,
					alpha_selected, "online", Utils.onlineSelectedThemePackageName,
					keyTextColor, keyHintColor, keyFontStyle,
					false, false, alpha_number_selected, isAISelected,
					isAIPreviewSelected, Color.WHITE, keyButtonColor,
					alphaButtonTextColor, selectedSountID, volume, numAlpha, fontSize,
					buttonNameTextColor, iconPath, mp3Path, oggPath,
					effectFolderLocPath, keyTextAlpha);

			ThemePrefrenceManager.setTheme(context,
					Utils.themeSaveModel, true, true);

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		
		// Starts whether or not the theme save above succeeded.
		DownloadAdTask downloadAdTask = new DownloadAdTask();  
		downloadAdTask.execute(allURL.USERHIT);
	
	
	}

	/**
	 * Posts the selected package and app version with 5-second socket and connect timeouts, and
	 * returns the trimmed response body, or null when there is no entity or a request error is
	 * caught.
	 */
	public class DownloadAdTask extends AsyncTask<String, String, String> {

		
		private DownloadAdTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			String response = null;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpEntityEnclosingRequestBase httpPost = new HttpPost(params[0]);
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			
			
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
			// Reads the static Utils.onlineSelectedThemePackageName when the task runs, so a later
			// broadcast that changed it first would have the newer name sent.
			Log.w("msg","pkg_name-=-"+Utils.onlineSelectedThemePackageName);
			pairs.add(new BasicNameValuePair("pkg_id", ""+ Utils.onlineSelectedThemePackageName));
			// The version comes through getStringData's APP_VERSION_CODE path, which gives an
			// empty string on a read error or a null context.
			pairs.add(new BasicNameValuePair("version", ""+ PreferenceManager.getStringData(context,PreferenceKeys.APP_VERSION_CODE)));
			
			try {
				// UrlEncodedFormEntity sends the pairs as a form-encoded body, e.g.
				// pkg_id=...&version=...
				httpPost.setEntity(new UrlEncodedFormEntity(pairs));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity entity = httpResponse.getEntity();
				if (entity == null) {
					return null;
				}
				response = EntityUtils.toString(entity).trim();
				Log.v("msg", "Response: " + response);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);

			// A non-null reply is only logged; nothing else acts on it.
			if (result != null) {

				String response = result;
				Log.w("msg",""+ response);

			}
		}
	}
}
